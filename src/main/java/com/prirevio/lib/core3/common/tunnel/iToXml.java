package com.prirevio.lib.core3.common.tunnel;

/**
 * Implementations return a bare element fragment with no XML declaration, ready to concatenate.
 */
public interface iToXml {
	// transform an object to XML-base representation. It returns the fragment of XML that represents
	// this object as a string
	public abstract String toXml();
}
