/*
 * Holds a single Promocion as a Dto, set and read through plain accessors.
 */
package com.prirevio.ubika3.dto;

import com.prirevio.lib.core3.common.dto.Dto;
import com.prirevio.ubika3.model.Promocion;

public class PromocionDetalleDto extends Dto{
	private Promocion promocion;

	public Promocion getPromocion() {
		return promocion;
	}

	public void setPromocion(Promocion promocion) {
		this.promocion = promocion;
	}

}
