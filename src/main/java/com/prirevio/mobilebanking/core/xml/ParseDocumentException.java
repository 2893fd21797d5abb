/*
 * Checked exception that carries only a descriptive message string, nothing else.
 */
package com.prirevio.mobilebanking.core.xml;

public class ParseDocumentException extends Exception
{

	private static final long serialVersionUID = -328594850093702476L;

	public ParseDocumentException(String msg) 
	{
		super(msg);
	}
}
