package com.prirevio.catalogo.model;

import android.location.Location;

import com.prirevio.ubika3.platform.push.model.Entity;

import java.util.Date;

/**
 * A circular geofence with an activity schedule and a wait period between notifications.
 */
public class Fence extends Entity {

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
     * Distancia en metros a la geocerca. 0 en caso que las coordenadas del punto se encuentre dentro
     * del area de cobertura de la geocerca Sino devuelve la distancia de los límites del área de
     * cobertura de la misma al punto (coordenadas)
     */
    public Double distanceTo(Location location) {
        // The empty provider string is fine because this Location only carries coordinates. A null
        // latitude or longitude throws NullPointerException when unboxed.
        Location fence = new Location("");
        fence.setLatitude(this.latitude);
        fence.setLongitude(this.longitude);
        // Si la distancia de la geocerca al punto es <= que el radio de la geocerca el punto entra
        // en el area de cobertura de la geocerca. En caso contrario la distancia es la distancia a
        // los límites del area de cobertura
        double distance = fence.distanceTo(location) - this.radius;
        if (distance < 0) {
            distance = 0;
        }
        return distance;
    }

    /**
     * True if contains the specified location
     */
    public boolean contains(Location location) {
        Double distance = distanceTo(location);
        // The exact comparison with 0 holds for every inside point because distanceTo clamps those
        // to exactly 0.
        return distance == 0 ? true : false;
    }

    /**
     * Registra el momento actual como fecha del último envío de notificación
     */
    public void enable() {
        // This starts the wait period that isEnabled checks.
        this.lastNotificationUpdateSent = new Date();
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
        return this.action;
    }

    public TimeActivityStatus getActivityStatus() {
        return this.activityStatus;
    }

    /**
     * Enabled when no notification was ever sent, or once the period has fully passed. Example:
     * sent at t with a period of 600000 gives true only after t + 600000, strictly later.
     */
    public boolean isEnabled(long banningPeriodMilliseconds) {
        return this.lastNotificationUpdateSent == null
                || this.lastNotificationUpdateSent.getTime() + banningPeriodMilliseconds < System
                        .currentTimeMillis();
    }


    public void setLastNotificationUpdateSent(Date lastUpdate) {
        this.lastNotificationUpdateSent = lastUpdate;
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
     * Delegates to the schedule. A null activityStatus throws, and the Boolean result is unboxed.
     */
    public boolean isFenceValid() {
        return this.activityStatus.isActive();
    }

}
