/*
 * Carries device identification and writes it as a device XML element through createTextNode.
 * Values are appended without escaping, so markup characters in them reach the output as they are,
 * and a null field is written as the text null.
 */
package com.prirevio.lib.core3.common.tunnel;

public class Device implements iToXml {

	public String deviceId;
	public String idPlatform;
	public String manufacturer;
	public String deviceModel;

	public Device(String deviceId, String idPlatform,
			String manufacturer, String deviceModel) {
		this.deviceId = deviceId;
		this.idPlatform = idPlatform;
		this.manufacturer = manufacturer;
		this.deviceModel = deviceModel;
	}

	public String toXml() {

		StringBuffer sb = new StringBuffer();

		sb.append("<device>");


		createTextNode(sb, "token", this.deviceId);
		createTextNode(sb, "idPlataforma", this.idPlatform);
		createTextNode(sb, "deviceId", this.deviceId);
		createTextNode(sb, "deviceModel", this.deviceModel);

		sb.append("</device>");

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
