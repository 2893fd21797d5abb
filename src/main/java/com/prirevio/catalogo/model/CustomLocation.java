package com.prirevio.catalogo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place chosen for searching: my location, a search result, a recent or a favourite.
 */
public class CustomLocation implements Parcelable {

	public String name;
	public double latitude;
	public double longitude;
	public boolean favorite;
	public int iconIndex;

	public CustomLocation(String name, double latitude, double longitude, boolean favorite, int iconIndex) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.favorite = favorite;
		this.iconIndex = iconIndex;
	}

	public static final Parcelable.Creator<CustomLocation> CREATOR = new Parcelable.Creator<CustomLocation>() {
		@Override
		public CustomLocation createFromParcel(Parcel in) {
			return new CustomLocation(in);
		}

		@Override
		public CustomLocation[] newArray(int size) {
			return new CustomLocation[size];
		}
	};

	/**
	 * Reads in the order writeToParcel writes: name, latitude, longitude, favorite, iconIndex.
	 */
	public CustomLocation(Parcel in) {
		this.name = in.readString();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.favorite = in.readByte() != 0;
		this.iconIndex = in.readInt();
	}

	/**
	 * True for a location without coordinates (0, 0).
	 */
	public boolean isEmpty() {
		return latitude == 0 && longitude == 0;
	}

	/**
	 * Two locations are the same place when their coordinates match: the name, the favourite flag
	 * and the icon are labels that the user changes (a recent turned favourite keeps its place).
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CustomLocation))
			return false;
		CustomLocation other = (CustomLocation) obj;
		return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
	}

	@Override
	public int hashCode() {
		long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
		return (int) (bits ^ (bits >>> 32));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeByte((byte) (this.favorite ? 1 : 0));
		dest.writeInt(this.iconIndex);
	}
}
