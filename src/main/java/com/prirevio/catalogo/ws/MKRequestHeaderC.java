/*
 * Builds a header fragment naming one service, always at version 1.0; toXML writes only the
 * service name and version, none of the inherited header fields.
 */
package com.prirevio.catalogo.ws;

public class MKRequestHeaderC extends MKHeaderC {
	
	public static final String VERSION = "1.0";
	
	private String serviceName;
	private String serviceVersion;
	
	public MKRequestHeaderC(String serviceName) {
		this.serviceName = serviceName;
		serviceVersion = VERSION;
	}
	
	public String toXML() {
		
		String xmlHeader =
			"<header>" +
			"<service>" 	+ serviceName 			+ "</service>" +
			"<version>" 	+ serviceVersion 		+ "</version>" +
			"</header>";
		
		return xmlHeader;
	}

}
