/*
 * Predicate deciding whether a location is accepted.
 */
package com.prirevio.util.location;

public interface ILocationFilter {
	
	public boolean matches(ILocation location);
}
