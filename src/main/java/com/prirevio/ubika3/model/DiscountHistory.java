/*
 * Read-only record of a discount's id, position hits, favourite mark and rating. The hits Vector
 * is stored by reference, so later changes to it show through getPositionHits.
 */
package com.prirevio.ubika3.model;

import java.util.Vector;

public class DiscountHistory {
	
	int id;
	Vector positionHits;
	boolean favorite;
	int rating;
	
	
	public DiscountHistory(int id, Vector hits, boolean favorite, int rating) {
		this.id = id;
		this.positionHits = hits;
		this.favorite = favorite;
		this.rating = rating;
	}
	
	
	public int getId() {
		return id;
	}
	
	public Vector getPositionHits() {
		return positionHits;
	}
	

	public boolean isFavorite() {
		return favorite;
	}
	
	public int getRating() {
		return rating;
	}

}
