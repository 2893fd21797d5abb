/*
 * RTException subtype that wraps an exception for distinct handling.
 */
package com.prirevio.lib.core3.common.runtime;

public class RTParserConfigurationException extends RTException {

	public RTParserConfigurationException(Exception ex) {
		super(ex);
	}
}
