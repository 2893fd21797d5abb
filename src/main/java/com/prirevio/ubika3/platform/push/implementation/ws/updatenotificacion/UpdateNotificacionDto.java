/*
 * Empty result handed to the listener after a notification status update.
 */
package com.prirevio.ubika3.platform.push.implementation.ws.updatenotificacion;

import com.prirevio.lib.core3.common.dto.Dto;

public class UpdateNotificacionDto extends Dto {

	public UpdateNotificacionDto() {}
	
}
