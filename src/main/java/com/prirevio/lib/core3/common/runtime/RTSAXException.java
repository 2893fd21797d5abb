/*
 * Distinct RTException subtype; its message comes from the wrapped exception.
 */
package com.prirevio.lib.core3.common.runtime;

public class RTSAXException extends RTException {

	public RTSAXException(Exception ex) {
		super(ex);
	}
}
