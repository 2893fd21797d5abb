/*
 * Records one hit on a promotion: the promotion id, a long date, latitude and longitude, and four
 * cell identifiers (mcc, mnc, lac, cellId). It can be built from typed values or from strings, and
 * the string constructor parses each field.
 */
package com.prirevio.catalogo.model;

public class Hit {

	private int idPromocion;
	private long date;
	private double lat;
	private double lng;
	
	private int mcc;
	private int mnc;
	private int lac;
	private int cellId;
	
	
	public Hit() {
	}
	
	public Hit(int id, long date, double lat, double lng, int mcc, int mnc, int lac,
			int cellId) {
		super();
		this.idPromocion = id;
		this.date = date;
		this.lat = lat;
		this.lng = lng;
		this.mcc = mcc;
		this.mnc = mnc;
		this.lac = lac;
		this.cellId = cellId;
	}
	
	/**
	 * Each argument goes through the matching parse method, so lat "-34.6" becomes -34.6. A null
	 * or malformed string throws NumberFormatException.
	 */
	public Hit(String id, String date, String lat, String lng, String mcc, String mnc, String lac,
			String cellId) {
		super();
		this.idPromocion = Integer.parseInt(id);
		this.date = Long.parseLong(date);
		this.lat = Double.parseDouble(lat);
		this.lng = Double.parseDouble(lng);
		this.mcc = Integer.parseInt(mcc);
		this.mnc = Integer.parseInt(mnc);
		this.lac = Integer.parseInt(lac);
		this.cellId = Integer.parseInt(cellId);
	}
	
	public int getIdPromocion() {
		return idPromocion;
	}
	/**
	 * Named setId but writes idPromocion, the field read by getIdPromocion.
	 */
	public void setId(int id) {
		this.idPromocion = id;
	}
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	/**
	 * Returns lat; the setter for the same field is setLat.
	 */
	public double getLatitude() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLongitude() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public int getMcc() {
		return mcc;
	}
	public void setMcc(int mcc) {
		this.mcc = mcc;
	}
	public int getMnc() {
		return mnc;
	}
	public void setMnc(int mnc) {
		this.mnc = mnc;
	}
	public int getLac() {
		return lac;
	}
	public void setLac(int lac) {
		this.lac = lac;
	}
	public int getCellId() {
		return cellId;
	}
	public void setCellId(int cellId) {
		this.cellId = cellId;
	}
	
}
