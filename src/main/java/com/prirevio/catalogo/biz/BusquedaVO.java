/*
 * A plain holder with no logic: the setters store each value as given, with no checks, so null is
 * accepted for any object field. The ints default to 0, singleSearch to false, and the object
 * fields other than location to null until they are set.
 */
package com.prirevio.catalogo.biz;

import com.prirevio.ubika3.core.ws.PromocionesV2Request;
import com.prirevio.util.location.Position;

import java.util.Vector;

/**
 * The parameters of a promotions search, as the filter screen, the lists and the push fences set
 * them.
 */
public class BusquedaVO {

	/**
	 * The same Vector instance is stored and returned, not copied, so a change made through either
	 * reference is seen through the other.
	 */
	private Vector<Integer> clasificadoresValor;
	private String textBuscar;
	private String promocionId;
	private String sucursalId;
	private String order;
	/**
	 * orderBy, groupBy, page and viewType are plain ints with no range check, and each is 0 until
	 * it is set.
	 */
	private int orderBy;
	private int groupBy;
	private int page;
	private int viewType;
	private boolean singleSearch;
	/**
	 * Stored and returned by reference, and null until setFiltroPromocion is called.
	 */
	private PromocionesV2Request.FiltroPromocion filtroPromocion;
	/**
	 * Starts as EMPTY_POSITION, never null: the search cases compare it without a null check.
	 */
	private Position location = Position.EMPTY_POSITION;

	public Vector<Integer> getClasificadoresValor() {
		return clasificadoresValor;
	}

	public void setClasificadoresValor(Vector<Integer> clasificadoresValor) {
		this.clasificadoresValor = clasificadoresValor;
	}

	public String getTextBuscar() {
		return textBuscar;
	}

	public void setTextBuscar(String textBuscar) {
		this.textBuscar = textBuscar;
	}

	public String getPromocionId() {
		return promocionId;
	}

	public void setPromocionId(String promocionId) {
		this.promocionId = promocionId;
	}

	public String getSucursalId() {
		return sucursalId;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public int getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}

	public int getGroupBy() {
		return groupBy;
	}

	public void setGroupBy(int groupBy) {
		this.groupBy = groupBy;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public boolean isSingleSearch() {
		return singleSearch;
	}

	public void setSingleSearch(boolean singleSearch) {
		this.singleSearch = singleSearch;
	}

	public PromocionesV2Request.FiltroPromocion getFiltroPromocion() {
		return filtroPromocion;
	}

	public void setFiltroPromocion(PromocionesV2Request.FiltroPromocion filtroPromocion) {
		this.filtroPromocion = filtroPromocion;
	}

	public Position getLocation() {
		return location;
	}

	/**
	 * Stores the argument as given, which replaces the EMPTY_POSITION start value.
	 */
	public void setLocation(Position location) {
		this.location = location;
	}
}
