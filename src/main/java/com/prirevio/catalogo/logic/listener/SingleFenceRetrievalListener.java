/*
 * Callback that receives a single retrieved fence.
 */
package com.prirevio.catalogo.logic.listener;

import com.prirevio.catalogo.model.Fence;

public interface SingleFenceRetrievalListener
{
	void onSingleFenceRetrieved(Fence fence);
}
