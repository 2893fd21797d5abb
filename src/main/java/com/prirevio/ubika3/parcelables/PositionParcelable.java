/*
 * Makes a Position Parcelable. The copy constructor takes every field shown, but writeToParcel and
 * readFromParcel carry only latitude, longitude and timestamp, in that order.
 */
package com.prirevio.ubika3.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirevio.util.location.Position;

public class PositionParcelable extends Position implements Parcelable {

	public static final Parcelable.Creator<PositionParcelable> CREATOR = new Parcelable.Creator<PositionParcelable>() {
		public PositionParcelable createFromParcel(Parcel in) {
			return new PositionParcelable(in);
		}

		public PositionParcelable[] newArray(int size) {
			return new PositionParcelable[size];
		}
	};
	
	public PositionParcelable(Position position) {
		this.setIdRadio(position.getIdRadio());
		this.setLac(position.getLac());
		this.setLat(position.getLatitude());
		this.setLng(position.getLongitude());
		this.setMcc(position.getMcc());
		this.setMnc(position.getMnc());
		this.setName(position.getName());
		this.setTimeStamp(position.getTimeStamp());
	}

	public PositionParcelable(Parcel in) {
		this.readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Radio id, LAC, MCC, MNC and name are not written, so an instance rebuilt through CREATOR
		// holds only these three values plus whatever the Position constructor sets.
		dest.writeDouble(this.getLatitude());
		dest.writeDouble(this.getLongitude());
		dest.writeLong(this.getTimeStamp());
	}

	private void readFromParcel(Parcel in) {
		this.setLat(in.readDouble());
		this.setLng(in.readDouble());
		this.setTimeStamp(in.readLong());
	}
}
