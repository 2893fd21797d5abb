/*
 * Callback for the outcome of a fence retrieval: a result, or an error.
 */
package com.prirevio.catalogo.logic.listener;

import com.prirevio.catalogo.ws.FenceResult;

public interface OnFencesRetrievedListener
{
	void onFencesRetrieved(FenceResult result);
	void onFencesRetrievalError(String fenceId, Throwable cause);
}
