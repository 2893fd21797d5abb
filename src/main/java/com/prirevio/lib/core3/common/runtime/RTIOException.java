/*
 * Wraps another exception as an unchecked RTException subtype with the same message.
 */
package com.prirevio.lib.core3.common.runtime;

public class RTIOException extends RTException {

	public RTIOException(Exception ex) {
		super(ex);
	}
}
