/*
 * Tracks GPS fixes by starting a worker thread with its own Looper, registering a listener there,
 * and keeping the newest fix as a GPSLocation. getCurrentLocation stays null until a fix arrives
 * after start. stop unregisters the listener and quits the looper so the thread ends. The started
 * flag, the listener and the looper are set on the worker thread.
 */
package com.prirevio.util.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Looper;

import com.prirevio.util.common.CustomThread;
import com.prirevio.util.common.Log;

public class GPSLocationProvider implements ILocationProvider {

	private boolean started = false;
	private GPSLocation lastLocation = null;
	private LocationManager locationManager;
	private GpsConfiguration config;
	private MKLocationListener myLocationListener;
	/** The worker thread's looper, which stop quits so that the thread ends. */
	private volatile Looper looper;
	
	public GPSLocationProvider() {
		config = new GpsConfiguration();
		// Defaults: updates at most every 30000 ms (30 s) and only after moving 10 m.
		config.minDistance = 10.0f;
		config.minTime = 30000;
	}
	
	public GPSLocationProvider(GpsConfiguration config) {
		this.config = config;
	}

	public static boolean isGPSPresent() {
		boolean toRet = false;
		// Presence is judged only from this system property being set, not from LocationManager.
		String vers = System.getProperty("microedition.location.version");
		
		if(vers != null) {
			toRet = true;
		}
		
		return toRet;
	}

	public ILocation getCurrentLocation() {
		return lastLocation;
	}
	
	public void start(final Context context) {

		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);  
		final LocationProvider gpsProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);  
		try {
			// Does nothing once the thread has set started, or on a device with no GPS provider.
			if(!started && gpsProvider != null) {

				final ILocationProvider provider = this;

				Thread thread = new CustomThread("GPSLocationProvider") {
					public void run2() {
						try {							
							Looper.prepare();
							looper = Looper.myLooper();

							myLocationListener = new MKLocationListener(provider);  
							// Passing this thread's looper makes the listener's callbacks run here
							// rather than on the caller's thread.
							locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, config.minTime, config.minDistance, myLocationListener, Looper.myLooper());
							started = true;
							// loop blocks until stop calls looper.quit.
							Looper.loop();
						} catch (Exception e) {
							Log.e("MK", e.getMessage());
						}
					}
				};
				thread.start();
			}
		}		
		catch(Exception ex) {
			started = false;
			throw new RuntimeException("Iniciando GPS: " + ex.toString());
		}
	}
	
	public void stop() {
		if(locationManager != null && myLocationListener != null) {
			locationManager.removeUpdates(myLocationListener);  
			locationManager = null;  
			myLocationListener = null;		
			looper.quit();
		}
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Only position, time and speed are copied; precision and altitude stay 0.
	 */
	public void locationUpdated(Location location) {

		GPSLocation loc = new GPSLocation();
		loc.setLat(location.getLatitude());
		loc.setLng(location.getLongitude());
		loc.setDate(location.getTime());
		loc.setSpeed(location.getSpeed());
		loc.setProvider(this);		

		this.lastLocation = loc;
	}

	public String toString() {
		return "GPS Provider";
	}
}
