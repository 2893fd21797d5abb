/*
 * Callback that receives a promotion detail, overloaded for the catalogo and ubika3 Promocion
 * models.
 */
package com.prirevio.catalogo.biz;

import com.prirevio.catalogo.model.Promocion;

public interface IPromoDetalleRequest {

	public void onDone(Promocion promoDetail);

	public void onDone(com.prirevio.ubika3.model.Promocion promoDetail);
}
