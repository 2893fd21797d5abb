/*
 * Builds the body of the "updateNotificacion" call, whose service id is "52", reporting a status
 * for one notification. This request identifies the device only by the push registration id as
 * "tokenp"; no device-id node is sent.
 */
package com.prirevio.ubika3.platform.push.implementation.ws.updatenotificacion;

import com.prirevio.lib.core3.common.tunnel.TunnelDescriptor;
import com.prirevio.lib.core3.common.util.StringUtils;
import com.prirevio.ubika3.core.ws.Request;

public class UpdateNotificacionRequest extends Request {

	private String regId;
	private String status;
	private String notificationId;
	
	/**
	 * The constructor takes notificationId before status. Both are sent as given, in the
	 * "notificacion" and "estado" nodes.
	 */
	public UpdateNotificacionRequest(String regId, String notificationId, String status) {
		super();
		this.regId = regId;
		this.notificationId = notificationId;
		this.status = status;
	}
	
	@Override
	protected String getRequestBody() {
		StringBuffer sb = new StringBuffer();

		StringUtils.createTextNode(sb, "tokenp", this.regId);
		StringUtils.createTextNode(sb, "programa", ""+TunnelDescriptor.ID_PROGRAMA);
		StringUtils.createTextNode(sb, "notificacion", this.notificationId);
		StringUtils.createTextNode(sb, "estado", this.status);
		
		return sb.toString();
	}

	@Override
	protected String getServiceName() {
		return "updateNotificacion";
	}

	@Override
	protected String getServiceId() {
		return "52";
	}

}
