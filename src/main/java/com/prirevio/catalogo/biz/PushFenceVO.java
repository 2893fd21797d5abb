/*
 * Mutable carrier of registration, notification status, timing and current location for a push
 * fence request.
 */
package com.prirevio.catalogo.biz;

import android.location.Location;

import java.util.Date;

public class PushFenceVO {
	public String regId;
	public Long id;
	public boolean option;
	public Date lastUpdateTime;
	public String notificationId;
	public String notificationStatus;
	public Location currentLocation;
}
