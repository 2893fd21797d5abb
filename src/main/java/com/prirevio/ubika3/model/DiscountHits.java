/*
 * Pairs an id with a Vector of position hits. The one-argument constructor starts with an empty
 * Vector, and sorting through ComparableByInt uses the id.
 */
package com.prirevio.ubika3.model;

import com.prirevio.ubika3.common.ComparableByInt;

import java.util.Vector;

public class DiscountHits implements ComparableByInt {

	private int id;
	private Vector positionsHits;
	
	public DiscountHits(int id) {
		this.id = id;
		this.positionsHits = new Vector();
	}
	
	public DiscountHits(int id, Vector positions) {
		this.id = id;
		this.positionsHits = positions;
	}
	
	public int getId() {
		return id;
	}

	/**
	 * @return the positions hits
	 */
	public Vector getPositionsHits() {
		return positionsHits;
	}

	public int getAttrToCompare() {
		return id;
	}
}
