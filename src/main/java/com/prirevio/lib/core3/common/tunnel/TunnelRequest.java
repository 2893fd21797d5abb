package com.prirevio.lib.core3.common.tunnel;

import com.prirevio.lib.core3.common.configuration.URLEnviroment;
import com.prirevio.lib.core3.common.ws.IWsRequest;

/**
 * Tunnel envelope around a service request, in the layout mobilebanking.core.ws.TunnelRequest
 * writes: header (access, device, service, location), then the catalogue's url and the request
 * itself inside CDATA.
 */
public abstract class TunnelRequest implements IWsRequest {

	/**
	 * Goes into the header's idServicio.
	 */
	protected abstract String getServiceId();

	/**
	 * The request that the tunnel forwards to the catalogue. It must not contain "]]>".
	 */
	protected abstract String getRequest();

	/**
	 * Sets the service id on the shared TunnelDescriptor.SERVICE before the header is written.
	 */
	public String toXml() {
		TunnelDescriptor.SERVICE.setServiceId(getServiceId());

		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><xml xsi:noNamespaceSchemaLocation=\"request.xsd\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><header>");
		sb.append(new TunnelHeader().toXml());
		sb.append("</header><body><serverUrl>");
		sb.append(URLEnviroment.CATALOG_URL);
		sb.append("</serverUrl><request><![CDATA[");
		sb.append(getRequest());
		sb.append("]]></request></body></xml>");
		return sb.toString();
	}
}
