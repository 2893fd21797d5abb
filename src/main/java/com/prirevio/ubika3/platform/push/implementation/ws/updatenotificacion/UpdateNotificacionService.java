/*
 * Sends a notification status update for one notification. On tunnel success it hands the listener
 * a new, empty UpdateNotificacionDto; on failure it passes the message to onFailed. Each
 * doUpdateNotificacion call sets this object as the service's listener before exec, so results
 * come back through onSuccess or onFailed.
 */
package com.prirevio.ubika3.platform.push.implementation.ws.updatenotificacion;

import com.prirevio.lib.core3.common.tunnel.TunnelResponse;
import com.prirevio.lib.core3.common.ws.ServiceBase;

public class UpdateNotificacionService extends ServiceBase {

	@Override
	public void onSuccess(TunnelResponse res) {
		System.out.println("Tunnel Res: "+res.tunnelRes);
		System.out.println("Tunnel ErrCode: "+res.tunnelErrCode);
		System.out.println("Tunnel ErrDesc: "+res.tunnelErrDesc);

		UpdateNotificacionResponse response = (UpdateNotificacionResponse) res;
		UpdateNotificacionDto dto = new UpdateNotificacionDto();

		_listener.onSuccess(dto);

	}

	@Override
	public void onFailed(String message) {
		_listener.onFailed(message);
	}

	public void doUpdateNotificacion(String regId, String notificationId, String status) {
		UpdateNotificacionRequest req = new UpdateNotificacionRequest(regId, notificationId, status);
		UpdateNotificacionResponse res = new UpdateNotificacionResponse();

		service.setListener(this);
		service.exec(req, res);
	}

}
