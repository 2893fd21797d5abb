/*
 * Orders two locations; the sign convention is left to implementations.
 */
package com.prirevio.util.location;

public interface ILocationComparator {
	int compare(ILocation loc1, ILocation loc2);
}
