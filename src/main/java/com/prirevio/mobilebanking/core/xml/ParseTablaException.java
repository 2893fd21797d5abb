/*
 * Checked exception that carries only a descriptive message string, nothing else.
 */
package com.prirevio.mobilebanking.core.xml;

public class ParseTablaException extends Exception
{

	private static final long serialVersionUID = -3498674116444833338L;

	public ParseTablaException(String msg) 
	{
		super(msg);
	}
}
