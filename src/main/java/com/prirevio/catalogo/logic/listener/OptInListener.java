/*
 * Callback that receives the yes-or-no answer to an opt-in request.
 */
package com.prirevio.catalogo.logic.listener;

public interface OptInListener
{
	void onOptInResponseReceived(boolean optIn);
}
