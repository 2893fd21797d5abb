package com.prirevio.ubika3.core.ws;

import com.prirevio.lib.core3.common.tunnel.TunnelRequest;

/**
 * Base of the service requests: the same SOAP-wrapped xml, with a header naming the service and
 * its version, that MKRequestC writes.
 */
public abstract class Request extends TunnelRequest {

	protected abstract String getRequestBody();

	protected abstract String getServiceName();

	protected String getVersion() {
		return "1.0";
	}

	protected String getRequest() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:body><xml>");
		sb.append("<header><service>" + getServiceName() + "</service><version>" + getVersion() + "</version></header>");
		sb.append("<body>" + getRequestBody() + "</body>");
		sb.append("</xml></soap:body></soap:Envelope>");
		return sb.toString();
	}
}
