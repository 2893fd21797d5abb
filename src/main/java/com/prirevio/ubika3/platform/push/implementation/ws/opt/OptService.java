/*
 * Sends an opt-in or opt-out request. On any tunnel success it hands the listener a dto that
 * records which choice was sent; the reply's own content is not examined. Tunnel failures pass
 * their message on to onFailed.
 */
package com.prirevio.ubika3.platform.push.implementation.ws.opt;

import com.prirevio.lib.core3.common.tunnel.TunnelResponse;
import com.prirevio.lib.core3.common.ws.ServiceBase;

public class OptService extends ServiceBase {

	private OptDto dto;

	@Override
	public void onSuccess(TunnelResponse res) {
		System.out.println("OptService-Tunnel Res: " + res.tunnelRes);
		System.out.println("OptService-Tunnel ErrCode: "
				+ res.tunnelErrCode);
		System.out.println("OptService-Tunnel ErrDesc: "
				+ res.tunnelErrDesc);

		OptResponse response = (OptResponse) res;
		_listener.onSuccess(dto);

	}

	@Override
	public void onFailed(String message) {
		_listener.onFailed(message);
	}

	public void doOpt(String regId, boolean opt) {
		OptRequest req = new OptRequest(regId, opt);
		
		dto = new OptDto();
		// The choice is stored before exec so that onSuccess can report it.
		dto.setLastOptInSent(opt);
		
		OptResponse res = new OptResponse();

		service.setListener(this);
		service.exec(req, res);
	}

}
