/*
 * RTException subtype marking a wrapped failure for separate catching.
 */
package com.prirevio.lib.core3.common.runtime;

public class RTIOCancelledException extends RTException {
	
	public RTIOCancelledException(Exception ex) {
		super(ex);
	}
}
