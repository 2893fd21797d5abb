/*
 * Holds position coordinates and cell network codes as strings and serializes them as a location
 * XML element. The no-argument constructor sets latitude and longitude to "0.0" and leaves mcc,
 * mnc and lac null, which createTextNode then writes as the text null.
 */
package com.prirevio.lib.core3.common.tunnel;

import com.prirevio.util.location.Position;

public class Location implements iToXml {

	private String latitude;
	private String longitude;
	private String mcc;
	private String mnc;
	private String lac;
	private String cellId;

	public Location() {
		this.latitude = "0.0";
		this.longitude = "0.0";
	}

	public Location(Position position) {
		this.latitude =  String.valueOf(position.getLat());
		this.longitude = String.valueOf(position.getLng());
		this.mcc = String.valueOf(position.getMcc());
		this.mnc = String.valueOf(position.getMnc());
		this.lac = String.valueOf(position.getLac());
	}

	public String toXml() {

		StringBuffer sb = new StringBuffer();

		sb.append("<location>");

		createTextNode(sb, "latitud", this.latitude);
		createTextNode(sb, "longitud", this.longitude);
		createTextNode(sb, "mcc", this.mcc);
		createTextNode(sb, "mnc", this.mnc);
		createTextNode(sb, "lac", this.lac);
		// The cellId element always carries the literal 0.
		createTextNode(sb, "cellId", "0");

		sb.append("</location>");

		return sb.toString();
	}

	protected StringBuffer createTextNode(StringBuffer sb, String tagName,
			String value) {
		sb.append("<" + tagName + ">");
		sb.append(value);
		sb.append("</" + tagName + ">");
		return sb;
	}
}
