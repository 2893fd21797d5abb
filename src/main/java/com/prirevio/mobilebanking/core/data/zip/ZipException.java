package com.prirevio.mobilebanking.core.data.zip;

import java.io.IOException;

/**
 * Subclass of IOException, so callers that catch IOException also catch zip failures.
 */
public class ZipException extends IOException 
{
	private static final long serialVersionUID = 8000196834066748623L;
	public ZipException() { super(); }
	public ZipException(String msg) { super(msg); }
}
