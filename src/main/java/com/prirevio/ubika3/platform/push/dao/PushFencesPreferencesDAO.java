/*
 * Persists push and geofence state in a private SharedPreferences file, one key per value, and
 * reads it back with typed getters. The constructor seeds default settings on first use only. Two
 * locations are stored as latitude and longitude strings plus a validity flag. Dates are stored as
 * epoch milliseconds, where 0 or a missing key means no date. One pending notification is stored
 * as separate string fields plus an expiration date. Every setter commits synchronously, so a
 * value is on disk before the call returns.
 */
package com.prirevio.ubika3.platform.push.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.prirevio.ubika3.platform.push.model.Notification;

import java.util.Date;

public class PushFencesPreferencesDAO {
    /**
     * These strings are the stored key names; renaming one makes values already saved under the
     * old name unreachable.
     */
    private static final String CURRENT_LOCATION_VALID = "CurrentLocation.valid";
	private static final String CURRENT_LOCATION_LATITUDE = "CurrentLocation.latitude";
	private static final String CURRENT_LOCATION_LONGITUDE = "CurrentLocation.longitude";

    private static final String FENCES_LOCATION_VALID = "FencesLocation.valid";
    private static final String FENCES_LOCATION_LATITUDE = "FencesLocation.latitude";
    private static final String FENCES_LOCATION_LONGITUDE = "FencesLocation.longitude";
	
	private static final String FENCES_SERVER_TIME = "FencesServerTime";
	private static final String FENCES_MOBILE_TIME = "FencesMobileTime";

	private static final String PUSH_FENCES_MOBILE_PERIOD = "Push.Fences.Mobile.Period";
    private static final String PUSH_FENCES_BANNING_PERIOD = "Push.Fences.BanningPeriod";

	private static final String PUSH_FENCES_MOBILE_RETRY = "Push.Fences.Mobile.Retry";

    private static final String PUSH_FENCES_MOBILE_DISTANCE = "Push.Fences.Mobile.Distance";
	
	private static final String NOTIFICATION_STATUS = "Notification.Status";
	
	private static final String NOTIFICATION_ID = "Notification.ID";
	private static final String NOTIFICATION_TYPE = "Notification.Type";
	private static final String NOTIFICATION_ACTION = "Notification.Action";
	private static final String NOTIFICATION_VALUE = "Notification.Value";
	private static final String NOTIFICATION_EXPIRATION = "Notification.Expiration";
	
	private static final String LAST_NOTIFICATION_ID = "Last.Notification.Id";
	
    private static final String INITIALIZED = "Initialized";

    private static final String USER_OPT_IN = "User.OptIn";

    private static final String LAST_SERVER_OPT_IN = "Last.Server.OptIn";

    private static final String USER_OPT_IN_FENCES = "User.OptIn.Fences";

    private static final String USER_TOKEN_GCM = "User.Token.GCM";

    private static final String USER_TOKEN_GCM_VERSION = "User.Token.GCM.Version";

	private SharedPreferences sharedPreferences;
	
	public PushFencesPreferencesDAO(Context context) {
		// The constructor must assign the preferences before initialize runs, since initialize
		// reads and writes through this field.
		this.sharedPreferences = context.getSharedPreferences("PushFencesPreferencesDAO", Context.MODE_PRIVATE);
        this.initialize();
	}

    private void initialize(){
        // The INITIALIZED key is written in the same commit as the defaults, so the defaults are
        // written once and later constructions keep any values set since. FENCES_MOBILE_TIME is
        // seeded as 0, which getDate reads back as null.
        if(!this.sharedPreferences.contains(INITIALIZED)){
            this.sharedPreferences.edit()
                .putFloat(PUSH_FENCES_MOBILE_DISTANCE, 10f)
                .putLong(PUSH_FENCES_MOBILE_PERIOD, 1l)
                .putLong(PUSH_FENCES_BANNING_PERIOD, 3l)
                .putInt(PUSH_FENCES_MOBILE_RETRY, 5)
                .putLong(FENCES_MOBILE_TIME, 0l)
                .putBoolean(INITIALIZED, true)
                .putBoolean(USER_OPT_IN, true)
                .commit();
        }
    }

    /// CURRENT LOCATION
    
    public void setCurrentLocation(Location location){
        this.setLocation(CURRENT_LOCATION_VALID, CURRENT_LOCATION_LATITUDE, CURRENT_LOCATION_LONGITUDE, location);
    }

    public Location getCurrentLocation(){
        return getLocation(CURRENT_LOCATION_VALID, CURRENT_LOCATION_LATITUDE, CURRENT_LOCATION_LONGITUDE);
    }

    /// FENCES LOCATION

    public void setFencesLocation(Location location){
        this.setLocation(FENCES_LOCATION_VALID, FENCES_LOCATION_LATITUDE, FENCES_LOCATION_LONGITUDE, location);
    }

    public Location getFencesLocation(){
        return getLocation(FENCES_LOCATION_VALID, FENCES_LOCATION_LATITUDE, FENCES_LOCATION_LONGITUDE);
    }

    /**
     * The location must be non-null. SharedPreferences has no double type, so each coordinate is
     * kept as Double.toString text to preserve full precision; for example -34.6037 is stored as
     * "-34.6037".
     */
    private void setLocation(String validTag, String latitudeTag, String longitudeTag, Location location){
        Double dLatitude = location.getLatitude();
        Double dLongitude =  location.getLongitude();
        this.sharedPreferences.edit().putBoolean(validTag, true)
                .putString(latitudeTag, dLatitude.toString())
                .putString(longitudeTag, dLongitude.toString())
                .commit();
    }

    private Location getLocation(String validTag, String latitudeTag, String longitudeTag){
        Location location = null;
        // Only the validity key is checked, and nothing in this class removes it, so once a
        // location has been set this always returns a Location. The provider name is empty.
        if(this.sharedPreferences.contains(validTag)){
            location = new Location("");
            // Double.valueOf parses the stored text back; a missing coordinate falls back to "0",
            // giving 0.0.
            location.setLatitude(Double.valueOf(this.sharedPreferences.getString(latitudeTag, "0")));
            location.setLongitude(Double.valueOf(this.sharedPreferences.getString(longitudeTag, "0")));
        }
        return location;
    }
	
	public void setFencesServerTime(Date date){
		this.putDate(FENCES_SERVER_TIME, date);
	}
	
	public void setFencesMobileTime(Date date){
		this.putDate(FENCES_MOBILE_TIME, date);
	}
	
	public Date getFencesMobileTime(){
		return this.getDate(FENCES_MOBILE_TIME);
	}

	public Date getFencesServerTime(){
		return this.getDate(FENCES_SERVER_TIME);
	}
	
	public void setPushFencesMobilePeriod(long value){
		this.putLong(PUSH_FENCES_MOBILE_PERIOD, value);
	}
	
	public Long getPushFencesMobilePeriod(){
		// The constructor seeds 1, so the 0 default is returned only when the key is absent.
		return this.sharedPreferences.getLong(PUSH_FENCES_MOBILE_PERIOD, 0l);
	}

	public void setPushFencesBanningPeriod(long value){
		this.putLong(PUSH_FENCES_BANNING_PERIOD, value);
	}

	public Long getPushFencesBanningPeriod(){
		// The constructor seeds 3 for this key, so 0 is returned only when the key is absent.
		return this.sharedPreferences.getLong(PUSH_FENCES_BANNING_PERIOD, 0l);
	}

	public Integer getPushFencesMobileRetry(){
		return this.sharedPreferences.getInt(PUSH_FENCES_MOBILE_RETRY, 0);
	}

	public void setPushFencesMobileRetry(int value){
		this.sharedPreferences.edit().putInt(PUSH_FENCES_MOBILE_RETRY, value).commit();
	}

    public void setPushFencesMobileDistance(float distance){
        this.sharedPreferences.edit().putFloat(PUSH_FENCES_MOBILE_DISTANCE, distance).commit();
    }

    public Float getPushFencesMobileDistance(){
        return this.sharedPreferences.getFloat(PUSH_FENCES_MOBILE_DISTANCE, 0f);
    }

	/**
	 * A stored 0 and a missing key both give null, so a Date at exactly epoch 0 cannot be read
	 * back.
	 */
	private Date getDate(String tag){
		Date date = null;
		Long time = this.sharedPreferences.getLong(tag, 0l);
		if (time != 0) {
			date = new Date(time);
		}
		return date;
	}

	/**
	 * A null date removes the key, so a later getDate on that tag returns null through the 0
	 * default.
	 */
	private void putDate(String tag, Date date){
		if (date != null) {
			this.putLong(tag, date.getTime());
		}else{
			this.sharedPreferences.edit().remove(tag).commit();
		}
		
	}
	
	private void putLong(String tag, long value){
		this.sharedPreferences.edit().putLong(tag, value).commit();
	}
	
	public Boolean getNotificationStatus(){
		return this.sharedPreferences.getBoolean(NOTIFICATION_STATUS, false);
	}
	
	public void setNotificationStatus(boolean status){
		this.sharedPreferences.edit().putBoolean(NOTIFICATION_STATUS, status).commit();
	}
	
	/**
	 * The strings and the expiration are saved in two separate commits.
	 */
	public void setNotification(Notification notification){
		// set notification to null
		if (notification == null) {
			// In SharedPreferences, putting a null string removes the key, so after this
			// getNotification finds no ID and returns null.
			this.sharedPreferences.edit()
				.putString(NOTIFICATION_ID, null)
				.putString(NOTIFICATION_ACTION, null)
				.putString(NOTIFICATION_VALUE, null)
				.putString(NOTIFICATION_TYPE, null)
				.commit();
			this.putDate(NOTIFICATION_EXPIRATION, null);
		
		// set notification
		}else{
			// The action is stored in its toString form, so getAction must not return null.
			this.sharedPreferences.edit()
				.putString(NOTIFICATION_ID, notification.getId())
				.putString(NOTIFICATION_ACTION, notification.getAction().toString())
				.putString(NOTIFICATION_VALUE, notification.getValue())
				.putString(NOTIFICATION_TYPE, notification.getType())
				.commit();
			this.putDate(NOTIFICATION_EXPIRATION, notification.getExpiration());
		}
	}
	
	public Notification getNotification(){
		Notification notification = null;
		// Presence of the ID alone decides whether a notification exists; the other fields may
		// come back null.
		if (this.getString(NOTIFICATION_ID) != null) {
			notification = new Notification(this.getString(NOTIFICATION_ID),
					this.getString(NOTIFICATION_ACTION),
					this.getString(NOTIFICATION_VALUE),
					this.getString(NOTIFICATION_TYPE));
			// The expiration is null when none was stored.
			notification.setExpiration(this.getDate(NOTIFICATION_EXPIRATION));
		}
		return notification;
	}
	
	private String getString(String tag){
		return this.sharedPreferences.getString(tag, null);
	}
	
	public String getLastNotificationId(){
		return this.sharedPreferences.getString(LAST_NOTIFICATION_ID, null);
	}
	
	public void setLastNotificationId(String id){
		this.sharedPreferences.edit()
			.putString(LAST_NOTIFICATION_ID, id)
			.commit();
	}

    public void setUserOptIn(boolean optIn){
        this.sharedPreferences.edit()
                .putBoolean(USER_OPT_IN, optIn)
                .commit();
    }

    public boolean getUserOptIn(){
        // Defaults to true, matching the value seeded on first construction.
        return this.sharedPreferences.getBoolean(USER_OPT_IN, true);
    }

    public void setLastServerOptIn(boolean optIn){
        this.sharedPreferences.edit()
                .putBoolean(LAST_SERVER_OPT_IN, optIn)
                .commit();
    }

    public boolean getLastServerOptIn(){
        // Defaults to false until a value has been set.
        return this.sharedPreferences.getBoolean(LAST_SERVER_OPT_IN, false);
    }

    public void setUserOptInFences(boolean optIn){
        this.sharedPreferences.edit()
                .putBoolean(USER_OPT_IN_FENCES, optIn)
                .commit();
    }

    public boolean getUserOptInFences(){
        return this.sharedPreferences.getBoolean(USER_OPT_IN_FENCES, true);
    }

    public String getUserTokenGCM(){
        return this.sharedPreferences.getString(USER_TOKEN_GCM, null);
    }

    public void setUserTokenGCM(String token){
        this.sharedPreferences.edit().putString(USER_TOKEN_GCM, token).commit();
    }

    public int getUserTokenGCMVersion(){
        // Integer.MIN_VALUE is returned when no version has been stored, so callers can tell it
        // apart from any saved version.
        return this.sharedPreferences.getInt(USER_TOKEN_GCM_VERSION, Integer.MIN_VALUE);
    }

    public void setUserTokenGCMVersion(int version){
        this.sharedPreferences.edit().putInt(USER_TOKEN_GCM_VERSION, version).commit();
    }
	
}
