/*
 * Exception that gathers (source, exception) pairs appended by callers, kept in append order in a
 * Vector.
 */
package com.prirevio.util.location;

import java.util.Vector;

public class StartException extends Exception {

	private static final long serialVersionUID = -6055226047485009853L;

	/**
	 * Inner, not static, so each entry also references its enclosing StartException.
	 */
	public class StartError {
		public Object source;
		public Exception e;
	}
	
	private Vector<StartError> errors = new Vector<StartError>();
	
	public void appendError(Object source, Exception e) {
		StartError er = new StartError();
		er.source = source;
		er.e = e;
		errors.addElement(er);
	}

	public Vector<StartError> getErrors() {
		return errors;
	}
}
