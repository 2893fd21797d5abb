/*
 * Holds product, subproduct, version and service identifiers and serializes them as a servicio XML
 * element, with the child elements in this fixed order and the values appended without escaping.
 * Because setServiceId can change the service id after construction, every later toXml call writes
 * the new value.
 */
package com.prirevio.lib.core3.common.tunnel;

public class Service implements iToXml {

	private String productId;
	private String subProductId;

	private String version;
	private String serviceId;

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public Service(String productId, String subProductId, String version, String serviceId) {
		this.productId = productId;
		this.subProductId = subProductId;
		this.version = version;
		this.serviceId = serviceId;
	}

	public String toXml() {
		StringBuffer sb = new StringBuffer();

		sb.append("<servicio>");

		createTextNode(sb, "idProducto", this.productId);
		createTextNode(sb, "idSubProducto", this.subProductId);
		createTextNode(sb, "version", this.version);
		createTextNode(sb, "idServicio", this.serviceId);

		sb.append("</servicio>");

		return sb.toString();
	}

	protected StringBuffer createTextNode(StringBuffer sb, String tagName, String value) {
		sb.append("<" + tagName + ">");
		sb.append(value);
		sb.append("</" + tagName + ">");
		return sb;
	}


}
