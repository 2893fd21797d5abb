/*
 * Tells the listener which choice the last opt request sent: true for in, false for out.
 */
package com.prirevio.ubika3.platform.push.implementation.ws.opt;

import com.prirevio.lib.core3.common.dto.Dto;

public class OptDto extends Dto {

	private boolean lastOptInSent;

	public boolean getLastOptInSent() {
		return lastOptInSent;
	}

	public void setLastOptInSent(boolean lastOptInSent) {
		this.lastOptInSent = lastOptInSent;
	}

}
