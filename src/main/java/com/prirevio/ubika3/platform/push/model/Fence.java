package com.prirevio.ubika3.platform.push.model;

import android.location.Location;

import java.util.Date;

/**
 * A fence around a region. Represents a fence sent from the BO, and contains a fence entity.
 * 
 *
 */
public class Fence extends Entity {
	
	/**
	 * Fence is serializable through Entity. Keep this value unless older serialized fences must
	 * stop loading.
	 */
	private static final long serialVersionUID = -2775502744076017668L;
	
	private Double latitude;
	private Double longitude;
	private Double radius;
	private String description;
	private Date lastModification;
	private Date lastUpdate;
	private Date lastNotificationUpdateSent;
	private String action;
	private TimeActivityStatus activityStatus;
	
	/**
	 * Returns the distance from this fence center to a location (i.e. the device
	 * location), minus the fence radius. If the location is inside the fence,
	 * returns 0.
	 * 
	 * @param deviceLocation location to compare
	 * @return 0 if it is inside the fence. Otherwise, meters to fence
	 */
	public Double distanceTo(Location deviceLocation) {
		// Only latitude and longitude are set on this location. Latitude, longitude and radius
		// must be non-null, since unboxing a null one throws.
		Location fenceLocation = new Location("");
		fenceLocation.setLatitude(latitude);
		fenceLocation.setLongitude(longitude);
		
		// Example: a center 300 m away with radius 100 gives 200; a center 80 m away gives -20,
		// which becomes 0.
		double distance = fenceLocation.distanceTo(deviceLocation) - radius;
		
		return distance < 0 ? 0 : distance;
	}

	/**
	 * Returns whether the mobile location is inside the fence range.
	 * 
	 * @param deviceLocation location to compare
	 * @return true if it is inside the fence
	 */
	public boolean contains(Location deviceLocation) {
		// An exact comparison is reliable here because distanceTo returns exactly 0 for every
		// point inside the radius.
		return distanceTo(deviceLocation) == 0;		
	}

	/**
	 * Marks the fence as just notified, which starts its banning period.
	 */
	public void enable() {
		lastNotificationUpdateSent = new Date();
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Double getRadius() {
		return radius;
	}

	public String getDescription() {
		return description;
	}

	public Date getLastModification() {
		return lastModification;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public String getAction() {
		return action;
	}
	
	public TimeActivityStatus getActivityStatus(){
		return activityStatus;
	}

	/**
	 * Returns true only if the fence is enabled to be triggered. This is false while
	 * the banning period since the last notification has not elapsed. 
	 *
	 * @param banningPeriodMilliseconds number of milliseconds that define the minimum period 
	 * to start notifying again
	 */
	public boolean isEnabled(long banningPeriodMilliseconds) {
		// A fence that was never notified is enabled. Example: sent at time t with a period of
		// 600000 ms, it is enabled again only strictly after t plus 10 minutes.
		return (lastNotificationUpdateSent == null) ||
	    (lastNotificationUpdateSent.getTime() + banningPeriodMilliseconds < System.currentTimeMillis());
	}

	public void setLastNotificationUpdateSent(Date lastNotificationUpdateSent) {
		this.lastNotificationUpdateSent = lastNotificationUpdateSent;
	}

	public Date getLastNotificationUpdateSent() {
		return lastNotificationUpdateSent;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActivityStatus(TimeActivityStatus activityStatus) {
		this.activityStatus = activityStatus;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLastModification(Date lastModification) {
		this.lastModification = lastModification;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setRadius(Double radius) {
		this.radius = radius;
	}

	/**
	 * Requires activityStatus to be set. It is checked against the clock at call time.
	 */
	public boolean isFenceValid() {
		return activityStatus.isActive();
	}
	
}
