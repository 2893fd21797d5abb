package com.prirevio.util.location.geocoder;

/**
 * A geocoder result: the formatted address and its point.
 */
public class GooglePlaceMark {

    private String name;
    private double latitude;
    private double longitude;

    public GooglePlaceMark() {
    }

    /**
     * The flag is not kept: nothing reads it.
     */
    public GooglePlaceMark(String name, double latitude, double longitude, boolean favorite) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Takes "lng,lat", e.g. "-58.38,-34.60".
     */
    public void setCoordinates(String coordinates) {
        int comma = coordinates.indexOf(',');
        this.longitude = Double.parseDouble(coordinates.substring(0, comma));
        this.latitude = Double.parseDouble(coordinates.substring(comma + 1));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The autocomplete list shows the name.
     */
    public String toString() {
        return name;
    }
}
