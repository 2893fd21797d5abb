/*
 * Carries a fence query result to the listener: the parsed fence set, and a flag that is true when
 * the query asked for one fence by id.
 */
package com.prirevio.ubika3.platform.push.implementation.ws.getcercos;

import com.prirevio.lib.core3.common.dto.Dto;
import com.prirevio.ubika3.platform.push.model.Fences;

public class GetCercosDto extends Dto {

	private Fences fences;
	private boolean isSingleFence;
	
	public Fences getFences() {
		return fences;
	}

	public void setFences(Fences fences) {
		this.fences = fences;
	}

	public boolean isSingleFence() {
		return isSingleFence;
	}

	public void setSingleFence(boolean isSingleFence) {
		this.isSingleFence = isSingleFence;
	}

}
