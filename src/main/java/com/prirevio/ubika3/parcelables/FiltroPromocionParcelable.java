/*
 * Wraps a promotion filter from PromocionesV2Request so it can cross Android parcels; CREATOR, the
 * Parcel constructor and writeToParcel agree on the order priority, promotion id, search text,
 * branch id.
 */
package com.prirevio.ubika3.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirevio.ubika3.core.ws.PromocionesV2Request;

public class FiltroPromocionParcelable extends PromocionesV2Request.FiltroPromocion implements Parcelable {
	
	public static final Parcelable.Creator<FiltroPromocionParcelable> CREATOR = new Parcelable.Creator<FiltroPromocionParcelable>() {
		@Override
		public FiltroPromocionParcelable createFromParcel(Parcel in) {
			return new FiltroPromocionParcelable(in);
		}

		@Override
		public FiltroPromocionParcelable[] newArray(int size) {
			return new FiltroPromocionParcelable[size];
		}
	};

	/**
	 * Reads in exactly the order writeToParcel writes; swapping two of the int reads would
	 * silently mix up values rather than fail.
	 */
	public FiltroPromocionParcelable(Parcel in) {
		this.setPrioridad(in.readInt());
		this.setPromocionId(in.readInt());
		this.setSearchText(in.readString());
		this.setSucursalId(in.readInt());
	}
	
	/**
	 * There is no null check here, so a null filter throws NullPointerException at the first
	 * getter call.
	 */
	public FiltroPromocionParcelable(PromocionesV2Request.FiltroPromocion filtro) {
		this.setPrioridad(filtro.getPrioridad());
		this.setPromocionId(filtro.getPromocionId());
		this.setSearchText(filtro.getSearchText());
		this.setSucursalId(filtro.getSucursalId());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.getPrioridad());
		dest.writeInt(this.getPromocionId());
		dest.writeString(this.getSearchText());
		dest.writeInt(this.getSucursalId());
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
