/*
 * Checked exception carrying a message and, optionally, the underlying cause for chaining.
 */
package com.prirevio.mobilebanking.core.xml;

public class ParseHeaderException extends Exception
{

	private static final long serialVersionUID = 5881131277345316848L;

	public ParseHeaderException(String msg) 
	{
		super(msg);
	}
	
	public ParseHeaderException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
