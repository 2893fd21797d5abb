/*
 * Exposes a single int value that implementers are compared by.
 */
package com.prirevio.ubika3.common;

public interface ComparableByInt {

	public int getAttrToCompare();

}
