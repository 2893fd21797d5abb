/*
 * One page of results together with the request parameters that produced it. Each field is stored
 * and returned as given, with no checks and no copies. Numbers default to 0 and objects to null
 * until they are set.
 */
package com.prirevio.ubika3.dto;

import com.prirevio.lib.core3.common.dto.Dto;
import com.prirevio.ubika3.core.ws.PromocionesV2Request;
import com.prirevio.ubika3.model.Promocion;
import com.prirevio.util.location.Position;

import java.util.Vector;

/**
 * One page of promotions from PromocionesService, with the parameters of the request that
 * brought it.
 */
@SuppressWarnings("rawtypes")
public class PlaceListDto extends Dto {

	/**
	 * This is a raw Vector, so the element type is not checked when the list is set or read.
	 */
	private Vector placeList;
	private Vector clasificadoresValoresSelected;
	/**
	 * page and totalPages are set independently, and nothing here checks one against the other.
	 */
	private int page;
	private int totalPages;
	private Position position;
	private int requestId;
	/**
	 * groupBy is a String here, while BusquedaVO keeps it as an int; this class does no conversion
	 * between the two.
	 */
	private String groupBy;
	private PromocionesV2Request.FiltroPromocion filtroPromocion;
	/**
	 * The array is stored by reference, so later changes the caller makes to it are seen here.
	 */
	private String[] orderBy;
	private Promocion selectedPromocion;
	/**
	 * This flag is separate from placeList and is not derived from it, so an empty or null list
	 * leaves it unchanged.
	 */
	private boolean tienePromociones;

	/**
	 * The promotions of the page (com.prirevio.ubika3.model.Promocion).
	 */
	public Vector getPlaceList() {
		return placeList;
	}

	public void setPlaceList(Vector placeList) {
		this.placeList = placeList;
	}

	public void setClasificadoresValoresSelected(Vector clasificadoresValoresSelected) {
		this.clasificadoresValoresSelected = clasificadoresValoresSelected;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	public PromocionesV2Request.FiltroPromocion getFiltroPromocion() {
		return filtroPromocion;
	}

	public void setFiltroPromocion(PromocionesV2Request.FiltroPromocion filtroPromocion) {
		this.filtroPromocion = filtroPromocion;
	}

	public void setOrderBy(String[] orderBy) {
		this.orderBy = orderBy;
	}

	public void setSelectedPromocion(Promocion selectedPromocion) {
		this.selectedPromocion = selectedPromocion;
	}

	/**
	 * False until setTienePromociones is called.
	 */
	public boolean tienePromociones() {
		return tienePromociones;
	}

	public void setTienePromociones(boolean tienePromociones) {
		this.tienePromociones = tienePromociones;
	}
}
