/*
 * RTException subtype for catching this wrapped failure on its own.
 */
package com.prirevio.lib.core3.common.runtime;

public class RTUnsupportedEncodingException extends RTException {

	public RTUnsupportedEncodingException(Exception ex) {
		super(ex);
	}

}
