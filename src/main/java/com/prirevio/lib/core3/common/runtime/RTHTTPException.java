/*
 * RTException subtype, so this wrapped failure can be caught separately.
 */
package com.prirevio.lib.core3.common.runtime;

public class RTHTTPException extends RTException {
	
	public RTHTTPException(Exception ex) {
		super(ex);
	}
}
