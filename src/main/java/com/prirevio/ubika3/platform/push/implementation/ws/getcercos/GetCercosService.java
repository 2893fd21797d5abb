/*
 * Runs the fence query and turns the reply into a GetCercosDto for the listener. doGetCercos makes
 * a fresh dto on each call, and onSuccess fills it from the response. A "0" result and the
 * "CER_GET" error code both count as success; any other code goes to onFailed with the error
 * description.
 */
package com.prirevio.ubika3.platform.push.implementation.ws.getcercos;

import android.location.Location;

import com.prirevio.lib.core3.common.tunnel.TunnelResponse;
import com.prirevio.lib.core3.common.ws.ServiceBase;

import java.util.Date;

public class GetCercosService extends ServiceBase {

	private GetCercosDto dto;
	
	@Override
	public void onSuccess(TunnelResponse res) {
		System.out.println("Tunnel Res: "+res.tunnelRes);
		System.out.println("Tunnel ErrCode: "+res.tunnelErrCode);
		System.out.println("Tunnel ErrDesc: "+res.tunnelErrDesc);
		
		GetCercosResponse response = (GetCercosResponse) res;
		
		dto.setFences(response.fences);

		if(response.wsRes.equals("0")) {
			_listener.onSuccess(dto);
		}else {
			if(response.wsErrCode.equals("CER_GET")) {
				// For CER_GET the listener receives null as the fence list, not an empty list.
				dto.getFences().fences = null;
				_listener.onSuccess(dto);
			}else {
				_listener.onFailed(response.wsErrDesc);
			}
		}

	}

	@Override
	public void onFailed(String message) {
		_listener.onFailed(message);
	}

	public void doGetCercos(Long cerco, Date fechaCercos, Location location) {
		GetCercosRequest req = new GetCercosRequest(cerco, fechaCercos, location);
		GetCercosResponse res = new GetCercosResponse();
		
		dto = new GetCercosDto();

		dto.setSingleFence(cerco != null);

		service.setListener(this);
		service.exec(req, res);
	}
	
}
