/*
 * Runtime exception that wraps another exception and reports its message, or its string form when
 * that message is null or empty.
 */
package com.prirevio.lib.core3.common.runtime;

public class RTException extends RuntimeException {

	private Exception	_exception;

	public RTException(Exception ex) {
		_exception = ex;
	}

	public String getMessage() {

		String ret = null;

		ret = _exception.getMessage();
		if (ret == null || ret.equals(""))
			ret = _exception.toString();

		return ret;
	}
}
