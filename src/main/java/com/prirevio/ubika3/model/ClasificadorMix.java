package com.prirevio.ubika3.model;

/**
 * Links a classifier value to a filter classifier and a value of that filter.
 */
public class ClasificadorMix {
	/**
	 * Not final, so it can be reassigned at runtime.
	 */
	public static int NO_VALUE = -1;
	/**
	 * These fields start at 0, not at NO_VALUE. NO_VALUE must be set explicitly.
	 */
	private int idClasificadorValor;
	private int idClasificadorFiltro;
	private int idClasificadorValorFiltro;
	
	/**
	 * @return the idClasificadorValor
	 */
	public int getIdClasificadorValor() {
		return idClasificadorValor;
	}
	/**
	 * @param idClasificadorValor the idClasificadorValor to set
	 */
	public void setIdClasificadorValor(int idClasificadorValor) {
		this.idClasificadorValor = idClasificadorValor;
	}
	/**
	 * @return the idClasificadorFiltro
	 */
	public int getIdClasificadorFiltro() {
		return idClasificadorFiltro;
	}
	/**
	 * @param idClasificadorFiltro the idClasificadorFiltro to set
	 */
	public void setIdClasificadorFiltro(int idClasificadorFiltro) {
		this.idClasificadorFiltro = idClasificadorFiltro;
	}
	/**
	 * @return the idClasificadorValorFiltro
	 */
	public int getIdClasificadorValorFiltro() {
		return idClasificadorValorFiltro;
	}
	/**
	 * @param idClasificadorValorFiltro the idClasificadorValorFiltro to set
	 */
	public void setIdClasificadorValorFiltro(int idClasificadorValorFiltro) {
		this.idClasificadorValorFiltro = idClasificadorValorFiltro;
	}
	
	
}
