/*
 * Holds one promotion's display data as a mutable bean, plus a string of '0'/'1' flags in
 * socialStyle that decides which social actions it offers. allowSocialStyle reads the character at
 * a position and setAllowSocialStyle rewrites it in place. The ranking, favorite, details and
 * share helpers map fixed positions 0 to 8 onto those two methods. Identity is the id alone:
 * equals and hashCode ignore every other field.
 */
package com.prirevio.ubika3.model;

import com.prirevio.mobilebanking.core.common.Functions;

import java.util.Vector;

public class Promocion 
{
	/**
	 * Named values for destaque; setDestaque stores any int without checking it against them.
	 */
	public static final int DESTAQUE_NONE = 0;
	public static final int DESTAQUE_HALF_WIDTH = 1;
	public static final int DESTAQUE_FULL_WIDTH = 2;

	/**
	 * Named values for alineacion; setAlineacion likewise stores any int unchecked.
	 */
	public static final int ALIGN_NONE = 0;
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_RIGHT = 2;

	/**
	 * Positions in the socialStyle flag string. These three are private, so callers reach them
	 * through allowRanking, allowFavorite and allowDetails.
	 */
	private static final int SOCIAL_STYLE_RANKING = 0;
	private static final int SOCIAL_STYLE_FAVORITE = 1;
	private static final int SOCIAL_STYLE_DETAILS = 2;
	
	/**
	 * Share positions, public so a caller can test one channel through allowSocialStyle;
	 * allowShare checks all six.
	 */
	public static final int SOCIAL_STYLE_SHARE_EMAIL = 3;
	public static final int SOCIAL_STYLE_SHARE_SMS = 4;
	public static final int SOCIAL_STYLE_SHARE_FACEBOOK = 5;
	public static final int SOCIAL_STYLE_SHARE_TWITTER = 6;
	public static final int SOCIAL_STYLE_SHARE_BBM = 7;
	public static final int SOCIAL_STYLE_SHARE_BBM_GROUP = 8;

	protected int id;
	protected String name;
	protected String description;
	protected String description2;
	/**
	 * Starts at -1.0 and stays there until setDistance is called.
	 */
	protected double distance = -1.0;
	protected String image1;
	protected String imagenFullUrl;
	protected String imagenHalfUrl;
	protected int cantidad;
	protected int discountValue;
	protected String descripcionValor;
	protected int prioridad;
	protected Sucursal sucursal;

	protected Vector valores;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription2() {
		return description2;
	}
	public void setDescription2(String description2) {
		this.description2 = description2;
	}
	
	/**
	 * Integer rather than int, so an unset value stays null; numberIcon and patternSet behave the
	 * same way.
	 */
	protected Integer typeIcon; 
	public Integer getTypeIcon() {
		return typeIcon;
	}
	public void setTypeIcon(Integer typeIcon) {
		this.typeIcon = typeIcon;
	}
	protected Integer numberIcon;
	public Integer getNumberIcon() {
		return numberIcon;
	}
	public void setNumberIcon(Integer numberIcon) {
		this.numberIcon = numberIcon;
	}

	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getDiscountValue() {
		return discountValue;
	}
	public void setDiscountValue(int discountValue) {
		this.discountValue = discountValue;
	}

	protected String thumbnailSmall;
	public String getThumbnailSmall() {
		return thumbnailSmall;
	}
	public void setThumbnailSmall(String thumbnailSmall) {
		this.thumbnailSmall = thumbnailSmall;
	}
	protected String thumbnailBig;
	public String getThumbnailBig() {
		return thumbnailBig;
	}
	public void setThumbnailBig(String thumbnailBig) {
		this.thumbnailBig = thumbnailBig;
	}

	protected String descHtml;
	public String getDescHtml() {
		return descHtml;
	}
	public void setDescHtml(String descHtml) {
		this.descHtml = descHtml;
	}
	protected int destaque;
	public int getDestaque() {
		return destaque;
	}
	public void setDestaque(int destaque) {
		this.destaque = destaque;
	}
	protected String legal;
	public String getLegal() {
		return legal;
	}
	public void setLegal(String legal) {
		this.legal = legal;
	}

	/**
	 * Flag string with one character per position; only the character "1" counts as allowed.
	 */
	protected String socialStyle;
	public String getSocialStyle() {
		return socialStyle;
	}
	public void setSocialStyle(String socialStyle) {
		this.socialStyle = socialStyle;
	}

	protected int alineacion;
	public int getAlineacion(){
		return alineacion;
	}
	public void setAlineacion(int align){
		this.alineacion = align;
	}

	protected String destaqueImg;
	public String getDestaqueImg() {
		return destaqueImg;
	}
	public void setDestaqueImg(String destaqueImg) {
		this.destaqueImg = destaqueImg;
	}

	protected String promoURL;
	public String getPromoURL() {
		return promoURL;
	}
	public void setPromoURL(String promoURL) {
		this.promoURL = promoURL;
	}
	protected Integer patternSet;
	public Integer getPatternSet() {
		return patternSet;
	}
	public void setPatternSet(Integer patternSet) {
		this.patternSet = patternSet;
	}

	
	/**
	 * Returns true only when socialStyle is non-empty by Functions.isEmpty, is longer than index,
	 * and holds "1" at that position. Example: with "101", indexes 0 and 2 give true, index 1
	 * gives false, and index 3 is past the end and gives false. The index must not be negative.
	 */
	public boolean allowSocialStyle(int index) {
		boolean toReturn = false;
		if(!Functions.isEmpty(socialStyle) && socialStyle.length() > index) {
			toReturn = socialStyle.substring(index, index+1).equals("1");
		}
		return toReturn;
	}

	/**
	 * Replaces the single character at index with "1" or "0" and keeps the rest. A string that
	 * Functions.isEmpty reports as empty, or one of length index or less, is left unchanged, so a
	 * flag cannot be appended this way. Example: "101" with index 2 and false becomes "100".
	 */
	private void setAllowSocialStyle(int index, boolean newValue) {
		if(!Functions.isEmpty(socialStyle) && socialStyle.length() > index) {
			socialStyle = socialStyle.substring(0, index)+(newValue?"1":"0")+socialStyle.substring(index+1);
		}
	}

	public boolean allowRanking() {		
		return allowSocialStyle(SOCIAL_STYLE_RANKING);
	}

	public boolean allowFavorite() {		
		return allowSocialStyle(SOCIAL_STYLE_FAVORITE);
	}

	public boolean allowDetails() {		
		return allowSocialStyle(SOCIAL_STYLE_DETAILS);
	}

	/**
	 * Has an effect only when socialStyle already reaches position 2; otherwise allowDetails keeps
	 * returning false.
	 */
	public void setAllowDetails(boolean isAllowed) {		
		setAllowSocialStyle(SOCIAL_STYLE_DETAILS, isAllowed);
	}

	/**
	 * instanceof lets a subclass instance equal a Promocion with the same id; hashCode returns id
	 * to match.
	 */
	public boolean equals(Object obj) {
		boolean areEquals = false;
		if(obj instanceof Promocion) {
			Promocion promo = (Promocion)obj;
			areEquals = promo.id == id;
		}
		
		return areEquals;
	}

	public int hashCode() {
		return id;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	/**
	 * True when any share position from 3 to 8 holds "1"; evaluation stops at the first hit.
	 * Example: "000001000" is true through position 5.
	 */
	public boolean allowShare(){
		return allowSocialStyle(SOCIAL_STYLE_SHARE_EMAIL)
				|| allowSocialStyle(SOCIAL_STYLE_SHARE_SMS)
				|| allowSocialStyle(SOCIAL_STYLE_SHARE_FACEBOOK)
				|| allowSocialStyle(SOCIAL_STYLE_SHARE_TWITTER)
				|| allowSocialStyle(SOCIAL_STYLE_SHARE_BBM)
				|| allowSocialStyle(SOCIAL_STYLE_SHARE_BBM_GROUP);
	}
	
	public void setImagenFullUrl(String url) {
		imagenFullUrl =url;
	}
	
	public String getImagenFullUrl() {
		return this.imagenFullUrl;
	}
	
	public void setImagenHalfUrl(String url) {
		imagenHalfUrl =url;
	}
	
	public String getImagenHalfUrl() {
		return this.imagenHalfUrl;
	}
	public void setDescripcionValor(String d) {
		this.descripcionValor = d;
	}
	public String getDescripcionValor() {
		return descripcionValor;
	}
	
	public void setPrioridad(int prioridad) {
		this.prioridad = prioridad;
	}
	
	public int getPrioridad() {
		return prioridad;
	}
	
	public void setSucursal(Sucursal s) {
		this.sucursal = s;
	}
	
	public Sucursal getSucursal() {
		return this.sucursal;
	}

	public void setCantidad(int c) {
		this.cantidad = c;
	}
	
	public int getCantidad() {
		return cantidad;
	}

	public Vector getValores() {
		return valores;
	}

	public void setValores(Vector valores) {
		this.valores = valores;
	}
	
	
}
