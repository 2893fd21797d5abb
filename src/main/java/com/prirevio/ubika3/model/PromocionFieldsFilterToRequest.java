/*
 * Builds the field-selection part of a promotion request. Each boolean marks one field, and
 * toString turns every marked field into a text node through StringUtils.createTextNode. The value
 * written for each node is the same for the whole object, "1" or "0", as fixed by the
 * constructor's include argument. Callers create the object, switch on the fields they want with
 * the setters, then call toString; nothing can be read back except through that string.
 */
package com.prirevio.ubika3.model;

import com.prirevio.lib.core3.common.util.StringUtils;

public class PromocionFieldsFilterToRequest {
	/**
	 * Each flag starts false, so a field is left out unless its setter is called with true.
	 */
	private boolean name;
	private boolean address;
	private boolean description;
	private boolean description2;
	private boolean typeIcon;
	private boolean numberIcon;
	private boolean distance;
	private boolean latitude;
	private boolean longitude;
	private boolean discountValue;
	private boolean thumbnailSmall;
	private boolean thumbnailBig;
	private boolean descHtml;
	private boolean destaque;
	private boolean legal;
	private boolean socialStyle;

	private boolean image1;
	private boolean align;
	private boolean destaqueImg;
	private boolean promoURL;
	private boolean patternSet;
	
	/**
	 * Set only by the constructor; no setter exists, so one instance writes a single value for all
	 * its nodes.
	 */
	private boolean include;
	
	public void setName(boolean name) {
		this.name = name;
	}
	public void setAddress(boolean address) {
		this.address = address;
	}
	public void setDescription(boolean description) {
		this.description = description;
	}
	public void setDescription2(boolean description2) {
		this.description2 = description2;
	}
	public void setTypeIcon(boolean typeIcon) {
		this.typeIcon = typeIcon;
	}
	public void setNumberIcon(boolean numberIcon) {
		this.numberIcon = numberIcon;
	}
	public void setDistance(boolean distance) {
		this.distance = distance;
	}
	public void setLatitude(boolean latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(boolean longitude) {
		this.longitude = longitude;
	}
	public void setDiscountValue(boolean discountValue) {
		this.discountValue = discountValue;
	}
	public void setThumbnailSmall(boolean thumbnailSmall) {
		this.thumbnailSmall = thumbnailSmall;
	}
	public void setThumbnailBig(boolean thumbnailBig) {
		this.thumbnailBig = thumbnailBig;
	}
	public void setDescHtml(boolean descHtml) {
		this.descHtml = descHtml;
	}
	public void setDestaque(boolean destaque) {
		this.destaque = destaque;
	}
	public void setLegal(boolean legal) {
		this.legal = legal;
	}
	public void setSocialStyle(boolean socialStyle) {
		this.socialStyle = socialStyle;
	}
	public void setImage1(boolean image1) {
		this.image1 = image1;
	}
	public void setAlign(boolean align) {
		this.align = align;
	}
	public void setDestaqueImg(boolean destaqueImg) {
		this.destaqueImg = destaqueImg;
	}
	public void setPromoURL(boolean promoURL) {
		this.promoURL = promoURL;
	}
	public void setPatternSet(boolean patternSet) {
		this.patternSet = patternSet;
	}

	/**
	 * Walks the flags in a fixed order and appends one node per true flag, so the output order
	 * never depends on the order of the setter calls. With no flag set the buffer stays empty and
	 * an empty string is returned. Example: include true with setName(true) and setLegal(true)
	 * gives the node nombre and then legales, both with value "1". Several tag names differ from
	 * the field names, such as discountValue to valor, legal to legales, image1 to imagen1 and
	 * align to alineacion.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if(name) StringUtils.createTextNode(sb, "nombre", include?"1":"0");
		if(address) StringUtils.createTextNode(sb, "direccion", include?"1":"0");
		if(description) StringUtils.createTextNode(sb, "descripcion", include?"1":"0");
		if(description2) StringUtils.createTextNode(sb, "descripcion2", include?"1":"0");
		if(typeIcon) StringUtils.createTextNode(sb, "iconoTipo", include?"1":"0");
		if(numberIcon) StringUtils.createTextNode(sb, "iconoNumero", include?"1":"0");
		if(distance) StringUtils.createTextNode(sb, "distancia", include?"1":"0");
		if(latitude) StringUtils.createTextNode(sb, "latitud", include?"1":"0");
		if(longitude) StringUtils.createTextNode(sb, "longitud", include?"1":"0");
		if(discountValue) StringUtils.createTextNode(sb, "valor", include?"1":"0");
		if(thumbnailSmall) StringUtils.createTextNode(sb, "thumbnailSmall", include?"1":"0");
		if(thumbnailBig) StringUtils.createTextNode(sb, "thumbnailBig", include?"1":"0");
		if(descHtml) StringUtils.createTextNode(sb, "descHtml", include?"1":"0");
		if(destaque) StringUtils.createTextNode(sb, "destaque", include?"1":"0");
		if(legal) StringUtils.createTextNode(sb, "legales", include?"1":"0");
		if(socialStyle) StringUtils.createTextNode(sb, "socialStyle", include?"1":"0");
		if(image1) StringUtils.createTextNode(sb, "imagen1", include?"1":"0");
		if(align) StringUtils.createTextNode(sb, "alineacion", include?"1":"0");
		if(destaqueImg) StringUtils.createTextNode(sb, "destaqueImagen", include?"1":"0");
		if(promoURL) StringUtils.createTextNode(sb, "promoUrl", include?"1":"0");
		if(patternSet) StringUtils.createTextNode(sb, "patternSet", include?"1":"0");
		return sb.toString();
	}
	
	// include selects the value written for each flagged field: "1" or "0"
	public PromocionFieldsFilterToRequest(boolean include) {
		this.include = include;
	}
}
