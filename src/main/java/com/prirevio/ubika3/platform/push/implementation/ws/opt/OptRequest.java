/*
 * Builds the body of the "registerPushOptIn" call, whose service id is "51". It sends the device
 * id, the program id, the push registration id as "tokenp" and the opt choice.
 */
package com.prirevio.ubika3.platform.push.implementation.ws.opt;

import com.prirevio.lib.core3.common.tunnel.TunnelDescriptor;
import com.prirevio.lib.core3.common.util.StringUtils;
import com.prirevio.ubika3.core.ws.Request;

public class OptRequest extends Request {

	private String regId;
	private boolean opt;

	public OptRequest(String regId, boolean opt) {
		super();
		this.regId = regId;
		this.opt = opt;
	}

	@Override
	protected String getRequestBody() {
		StringBuffer sb = new StringBuffer();

		StringUtils.createTextNode(sb, "token", TunnelDescriptor.DEVICE.deviceId);
		StringUtils.createTextNode(sb, "programa", ""+TunnelDescriptor.ID_PROGRAMA);
		StringUtils.createTextNode(sb, "tokenp", this.regId);
		// A true flag is sent as "IN" and a false flag as "OUT".
		StringUtils.createTextNode(sb, "opt", (this.opt ? "IN" : "OUT"));

		return sb.toString();
	}

	@Override
	protected String getServiceName() {
		return "registerPushOptIn";
	}

	@Override
	protected String getServiceId() {
		return "51";
	}

}
