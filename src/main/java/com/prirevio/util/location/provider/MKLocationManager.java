/*
 * Keeps one shared list of location providers and turns their latest samples into a single
 * Position. Providers are registered with addProvider, and start and stop switch them all on and
 * off in registration order. getLocations polls each provider's current sample, and
 * getCombinedLocation folds those samples into one Position. The instance is created lazily by
 * getInstance, and every caller shares its provider list. The LocationListener callbacks and the
 * latitude and longitude fields are not used by the other methods.
 */
package com.prirevio.util.location.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.prirevio.util.location.GPSLocation;
import com.prirevio.util.location.ILocation;
import com.prirevio.util.location.ILocationFilter;
import com.prirevio.util.location.ILocationProvider;
import com.prirevio.util.location.Position;
import com.prirevio.util.location.RadioLocation;
import com.prirevio.util.location.StartException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Singleton that manages a set of location providers and combines their last locations.
 */
public class MKLocationManager implements LocationListener {

    /**
     * Holds ILocationProvider objects, which are cast back on each use; their order decides the
     * start order and which sample wins when combining.
     */
    private Vector<Object> _providers = new Vector<Object>();
    /**
     * Set only when every provider started; stop does not clear it.
     */
    private boolean _started = false;

    public boolean isStarted() {
        return _started;
    }

    private static MKLocationManager instance;

    /**
     * Created on the first call, without locking.
     */
    public static MKLocationManager getInstance() {
        if (instance == null) {
            instance = new MKLocationManager();
        }
        return instance;
    }

    public Position getCombinedLocation() {
        Vector<Object> positions = getLocations();
        Position pos;
        // No samples gives the shared EMPTY_POSITION constant rather than a new object.
        if (positions.size() == 0) {
            pos = Position.EMPTY_POSITION;
        } else {
            pos = new Position();
            // The time stamp is when the samples were combined, not when they were taken.
            pos.setTimeStamp(System.currentTimeMillis());
            Enumeration<?> elements = positions.elements();
            // Later samples overwrite latitude and longitude. With [GPS, radio] the position takes
            // the radio coordinates and cell fields; with [radio, GPS] it keeps the cell fields
            // but takes the GPS coordinates. Samples of other ILocation types are ignored.
            while (elements.hasMoreElements()) {
                ILocation loc = (ILocation) elements.nextElement();
                if (loc instanceof GPSLocation) {
                    GPSLocation gpsLoc = (GPSLocation) loc;
                    pos.setLat(gpsLoc.getLat());
                    pos.setLng(gpsLoc.getLng());
                } else if (loc instanceof RadioLocation) {
                    RadioLocation radioLoc = (RadioLocation) loc;
                    pos.setLat(radioLoc.getLat());
                    pos.setLng(radioLoc.getLng());
                    pos.setIdRadio(radioLoc.getCellId());
                    pos.setLac(radioLoc.getLAC());
                    pos.setMcc(radioLoc.getMCC());
                    pos.setMnc(radioLoc.getMNC());
                }
            }
        }
        return pos;
    }

    /**
     * Try to turn on all the location sources. Errors of the providers that fail to start are collected and thrown together.
     *
	 */
    public void start(Context context) throws StartException {
        StartException err = null;
        ILocationProvider provider = null;
        // Keeps going after a failure so every provider gets a start attempt, and all failures end
        // up in one StartException.
        for (int i = 0; i < _providers.size(); i++) {
            try {
                provider = (ILocationProvider) _providers.elementAt(i);
                provider.start(context);
            } catch (Exception e) {
                if (err == null) {
                    err = new StartException();
                }
                err.appendError(provider, e);
            }
        }
        if (err != null) {
            // Thrown after the loop, so _started stays false while the providers that did start
            // keep running.
            throw err;
        }
        _started = true;
    }

    /**
     * Shut down all the location sources.
     */
    public void stop() {
        // An exception from a provider's stop is not caught, so the providers after it are not
        // stopped.
        for (int i = 0; i < _providers.size(); i++) {
            ILocationProvider provider = (ILocationProvider) _providers.elementAt(i);
            provider.stop();
        }
    }

    public Vector<Object> getLocations() {
        return getLocations(null);
    }

    /**
     * Retrieve a list of the last collected locations that match the filter.
     *
     * @param filter (optional)
     * @return the matching locations
     */
    public Vector<Object> getLocations(ILocationFilter filter) {
        Vector<Object> ret = new Vector<Object>();
        for (int i = 0; i < _providers.size(); i++) {
            ILocationProvider provider = (ILocationProvider) _providers.elementAt(i);
            ILocation loc = provider.getCurrentLocation();
            // A provider with no sample yet adds nothing.
            if (loc == null) {
                continue;
            }
            // A null filter keeps every sample.
            if (filter == null || filter.matches(loc)) {
                ret.addElement(loc);
            }
        }
        return ret;
    }

    /**
     * Register a new source of location. An ILocationProvider is responsible for collecting and providing location samples when asked.
     *
     * @param provider
     * @return the index of the provider.
     */
    public int addProvider(ILocationProvider provider) {
        // contains uses equals, so re-adding a provider changes nothing and returns its existing
        // index; for example, adding provider A twice to an empty list returns 0 both times.
        if (!_providers.contains(provider)) {
            _providers.addElement(provider);
        }
        return _providers.indexOf(provider);
    }

    public void onLocationChanged(Location location) {
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public double latitude, longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
