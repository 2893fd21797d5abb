/*
 * RTException subtype that wraps an exception; getMessage is inherited unchanged.
 */
package com.prirevio.lib.core3.common.runtime;

public class RTWsConnRefused extends RTException {

	public RTWsConnRefused(Exception ex) {
		super(ex);
	}
}
