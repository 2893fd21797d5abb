/*
 * Carries one parsed page. page, pages and the promotions Vector are fixed by the constructor, and
 * placeListDto can be attached later through its setter.
 */
package com.prirevio.catalogo.biz;

import com.prirevio.ubika3.dto.PlaceListDto;

import java.util.Vector;

/**
 * One page of search results, with the page number and the page count.
 */
public class PromocionesResultVO {

	private int page;
	private int pages;
	@SuppressWarnings("rawtypes")
	private Vector promociones;
	private PlaceListDto placeListDto;

	/**
	 * Keeps the Vector reference as given, without copying it, so getPromociones returns that same
	 * instance.
	 */
	@SuppressWarnings("rawtypes")
	public PromocionesResultVO(int page, int pages, Vector promociones) {
		this.page = page;
		this.pages = pages;
		this.promociones = promociones;
	}

	public int getPage() {
		return page;
	}

	public int getPages() {
		return pages;
	}

	@SuppressWarnings("rawtypes")
	public Vector getPromociones() {
		return promociones;
	}

	public void setPlaceListDto(PlaceListDto placeListDto) {
		this.placeListDto = placeListDto;
	}
}
