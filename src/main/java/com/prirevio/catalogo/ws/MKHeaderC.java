/*
 * Abstract XML parser base that holds request header fields: text fields start empty, platform id
 * starts at 4, device, product, subproduct and service ids at 1, and cell and coordinate fields at
 * 0.
 */
package com.prirevio.catalogo.ws;

import com.prirevio.mobilebanking.core.xml.MKXMLParser;

public abstract class MKHeaderC extends MKXMLParser {

	protected String token = "";
	protected String deviceModel = "";
	protected String version = "";
	
	protected String session = "";
	
	protected int idPlataforma	= 4;
	protected int deviceId = 1;
	protected int productId = 1;
	protected int subProductId = 1;
	protected int serviceId = 1;
	
	protected int mcc;
	protected int mnc;
	protected int lac;
	protected int cellId;
	protected int latitud;
	protected int longitud;
}
