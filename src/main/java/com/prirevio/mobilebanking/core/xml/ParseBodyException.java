/*
 * Checked exception that carries only a descriptive message string.
 */
package com.prirevio.mobilebanking.core.xml;

public class ParseBodyException extends Exception
{

	private static final long serialVersionUID = 4541716321088851181L;

	public ParseBodyException(String msg) 
	{
		super(msg);
	}
}
