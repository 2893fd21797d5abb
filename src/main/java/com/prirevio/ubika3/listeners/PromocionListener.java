/*
 * Callback that receives a batch of promotions starting at startIndex, along with whether more
 * remain.
 */
package com.prirevio.ubika3.listeners;

import java.util.Vector;

public interface PromocionListener {
	void onSuccess(int startIndex, Vector promociones, boolean hasMorePromociones);
}
