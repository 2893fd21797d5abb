/*
 * Holds the rating for one promotion id: a favourite mark, a star ranking, and whether the rating
 * has already been sent.
 */
package com.prirevio.ubika3.model;

public class Valoracion {

	private int idPromocion;
	private boolean favorite;
	private int ranking;
	private boolean sent;
	

	public int getIdPromocion() {
		return idPromocion;
	}

	public void setIdPromocion(int idPromocion) {
		this.idPromocion = idPromocion;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int stars) {
		this.ranking = stars;
	}
	
	public boolean isSent() {
		return sent;
	}
	
	public void setSent(boolean sent) {
		this.sent = sent;
	}
	
	/**
	 * Compares all four fields rather than the id alone, so the same rating counts as different
	 * once sent changes.
	 */
	public boolean equals(Object obj) {
		Valoracion other = (Valoracion) obj;
		return other != null &&
		other.idPromocion == idPromocion &&
		other.ranking == ranking &&
		other.favorite == favorite &&
		other.sent == sent;
	}
}
