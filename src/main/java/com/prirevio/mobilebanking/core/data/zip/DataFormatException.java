package com.prirevio.mobilebanking.core.data.zip;

public class DataFormatException extends Exception {

	/**
	 * A fixed id keeps serialized instances compatible between builds.
	 */
	private static final long serialVersionUID = 2219632870893641452L;

	/**
	 * Create an DataFormatException without message
	 */
	public DataFormatException() {
		super();
	}

	/**
	 * Create an DataFormatException with a message
	 * 
	 * @param s
	 *            message for exception
	 */
	public DataFormatException(String s) {
		super(s);
	}
}
