/*
 * Plain data holder for one push setting: a string id, a string value and an int program id, each
 * with a getter and setter, plus four string constants naming fence settings. The value is kept as
 * text, so any numeric setting must be parsed by whoever reads it.
 */
package com.prirevio.ubika3.platform.push.model;

/**
 * Represents a push configuration setting, as retrieved from the BO.
 * 
 *
 */
public class Configuracion {
	
	public static final String PUSH_FENCES_MOBILE_PERIOD = "Push.Fences.Mobile.Period";
	public static final String PUSH_FENCES_MOBILE_DISTANCE = "Push.Fences.Mobile.Distance";
	public static final String PUSH_FENCES_MOBILE_BANNING_PERIOD = "Push.Fences.Mobile.BanningPeriod";
	public static final String PUSH_FENCES_MOBILE_RETRY = "Push.Fences.Mobile.Retry";

	private String idConfiguracion;
	private String valor;
	/**
	 * Stays 0 until setIdPrograma is called.
	 */
	private int idPrograma;
	
	public String getIdConfiguracion() {
		return idConfiguracion;
	}

	public void setIdConfiguracion(String idConfiguracion) {
		this.idConfiguracion = idConfiguracion;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public int getIdPrograma() {
		return idPrograma;
	}

	public void setIdPrograma(int idPrograma) {
		this.idPrograma = idPrograma;
	}
}
