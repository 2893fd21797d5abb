/*
 * Bundles a promotion id, typed as Object, with the listener to call with its detail.
 */
package com.prirevio.catalogo.biz;

public class GetPromoDetalleAsyncVo {
	public Object idPromocion;
	public IPromoDetalleRequest listener;
}
