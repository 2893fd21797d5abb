/*
 * Unchecked RTException subtype that TunnelResponse.parse throws for parser errors.
 */
package com.prirevio.lib.core3.common.runtime;

public class RTXmlPullParserException extends RTException {

	public RTXmlPullParserException(Exception ex) {
		super(ex);
	}
}
