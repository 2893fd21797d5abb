/*
 * Holds a named point given by latitude and longitude, with a favourite mark, an icon index and a
 * flag for the user's own position. It can travel between Android components as a Parcelable. The
 * shorter constructors fill iconIndex with NO_ICON and isMyLocation with false, and all of them
 * funnel into the six-argument one. equals compares the coordinates, whether a name is present,
 * and isMyLocation. hashCode uses only the coordinates, so equal objects share a hash.
 */
package com.prirevio.ubika3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirevio.ubika3.util.HashCodeUtil;

public class CustomLocation implements Parcelable {

	private static final int NO_ICON = 0;
	public String name;
	public double latitude;
	public double longitude;
	public boolean favorite;
	public int iconIndex;
	public boolean isMyLocation;

	/**
	 * Cached hash, where 0 means not computed yet; a result that happened to be 0 is therefore
	 * recomputed on every call.
	 */
	private int hashCode;

	public CustomLocation(String name, double latitude, double longitude, boolean favorite) {
		this(name, latitude, longitude, favorite, NO_ICON, false);
	}
	
	public CustomLocation(String name, double latitude, double longitude, boolean favorite, int iconIndex) {
		this(name, latitude, longitude, favorite, iconIndex, false);
	}

	public CustomLocation(String name, double latitude, double longitude, boolean favorite, boolean isMyLocation) {
		this(name, latitude, longitude, favorite, NO_ICON, isMyLocation);
	}

	public CustomLocation(String name, double latitude, double longitude, boolean favorite, int iconIndex, boolean isMyLocation) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.favorite = favorite;
		this.iconIndex = iconIndex;
		this.isMyLocation = isMyLocation;
	}
	
	public CustomLocation(CustomLocation customLoc) {
		this(customLoc.name, customLoc.latitude, customLoc.longitude, customLoc.favorite, customLoc.iconIndex, customLoc.isMyLocation);
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public CustomLocation(Parcel in) {
		// Java evaluates arguments left to right, so these reads run in the same order as
		// writeToParcel. Any non-zero byte is read back as true.
		this(in.readString(), in.readDouble(), in.readDouble(), in.readByte() != 0, in.readInt(), in.readByte() != 0);
	}

	public static final Parcelable.Creator<CustomLocation> CREATOR = new Parcelable.Creator<CustomLocation>() {
		public CustomLocation createFromParcel(Parcel in) {
			return new CustomLocation(in);
		}

		public CustomLocation[] newArray(int size) {
			return new CustomLocation[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeByte((byte) (favorite ? 1 : 0));
		dest.writeInt(iconIndex);
		dest.writeByte((byte) (isMyLocation ? 1 : 0));
	}

	/**
	 * True for a location without coordinates (0, 0).
	 */
	public boolean isEmpty() {
		// Uses ==, so -0.0 also counts as zero here, while equals tells 0.0 and -0.0 apart through
		// doubleToLongBits.
		return latitude == 0 && longitude == 0;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final CustomLocation other = (CustomLocation) obj;
		if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(other.latitude)) {
			return false;
		}
		if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(other.longitude)) {
			return false;
		}
		// Names take part only as present or absent, so a renamed favourite still equals its place.
		if ((this.name == null) != (other.name == null)) {
			return false;
		}
		// favorite and iconIndex are not compared, so the same place with a different icon or
		// favourite mark is still equal.
		if (this.isMyLocation != other.isMyLocation) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		if (hashCode == 0) {
			int result = 23;
			// collect the contributions of various fields
			result = HashCodeUtil.hash(result, latitude);
			result = HashCodeUtil.hash(result, longitude);
			
			hashCode = result;
		}
		return hashCode;
	}

}
