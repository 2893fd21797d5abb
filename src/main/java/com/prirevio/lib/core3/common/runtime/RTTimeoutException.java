/*
 * Final RTException subtype that wraps an exception without adding state.
 */
package com.prirevio.lib.core3.common.runtime;

public final class RTTimeoutException extends RTException {

	public RTTimeoutException(Exception ex) {
		super(ex);
	}

}
