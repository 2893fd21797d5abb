/*
 * Callback for loading one promotion's detail: onSuccess gets the result and onFailed signals
 * failure.
 */
package com.prirevio.ubika3.listeners;

import com.prirevio.ubika3.model.Promocion;

public interface DetallePromocionListener {
	void onSuccess(Promocion promocion);
	void onFailed();
}
