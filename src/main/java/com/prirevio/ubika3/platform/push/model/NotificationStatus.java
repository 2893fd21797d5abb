package com.prirevio.ubika3.platform.push.model;

/**
 * The states of a push notification that the server is told about (updateNotificacion's estado).
 */
public enum NotificationStatus {

	RECEIVED, SHOWN, OPEN, EXECUTED;

	/**
	 * The code sent as estado: the state's name, e.g. "RECEIVED".
	 */
	public String getCode() {
		return name();
	}
}
