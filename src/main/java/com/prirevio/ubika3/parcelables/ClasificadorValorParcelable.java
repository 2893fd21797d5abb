/*
 * Carries a ClasificadorValor across Android parcels: one constructor copies an existing instance,
 * the other rebuilds one from a Parcel through readFromParcel, and CREATOR lets the framework call
 * the latter. writeToParcel and readFromParcel must keep the same field order (id, classifier id,
 * name, small icon, big icon, parent id, the two flags, then the children), because the Parcel
 * holds values without field names.
 */
package com.prirevio.ubika3.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirevio.ubika3.model.ClasificadorValor;

import java.util.Vector;

public class ClasificadorValorParcelable extends ClasificadorValor implements Parcelable {
	
	public static final int ID_NO_PADRE = -1;

	public static final Parcelable.Creator<ClasificadorValorParcelable> CREATOR = new Parcelable.Creator<ClasificadorValorParcelable>() {
		public ClasificadorValorParcelable createFromParcel(Parcel in) {
			return new ClasificadorValorParcelable(in);
		}

		public ClasificadorValorParcelable[] newArray(int size) {
			return new ClasificadorValorParcelable[size];
		}
	};
	
	/**
	 * Copies field by field; the children are passed to setHijos exactly as getHijos returns them.
	 */
	public ClasificadorValorParcelable(ClasificadorValor cv) {
		this.setId(cv.getId());
		this.setIdClasificador(cv.getIdClasificador());
		this.setName(cv.getName());
		this.setParentId(cv.getParentId());
		this.setPrincipal(cv.isPrincipal());
		this.setUrlBigIcon(cv.getUrlBigIcon());
		this.setUrlSmallIcon(cv.getUrlSmallIcon());
		this.setValor(cv.isValor());
		this.setHijos(cv.getHijos());
	}

	public ClasificadorValorParcelable(Parcel in) {
		this.readFromParcel(in);
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.getId());
		dest.writeInt(this.getIdClasificador());
		dest.writeString(this.getName());
		dest.writeString(this.getUrlSmallIcon());
		dest.writeString(this.getUrlBigIcon());
		dest.writeInt(this.getParentId());
		// Each flag goes out as a one-element boolean array, so readFromParcel has to read it back
		// into an array of length one.
		dest.writeBooleanArray(new boolean[] {this.isPrincipal()});
		dest.writeBooleanArray(new boolean[] {this.isValor()});
		// Each child is one element; no children are written as none.
		dest.writeArray(this.getHijos() == null ? new Object[0] : this.getHijos().toArray());
	}

	private void readFromParcel(Parcel in) {
		this.setId(in.readInt());
		this.setIdClasificador(in.readInt());
		this.setName(in.readString());
		this.setUrlSmallIcon(in.readString());
		this.setUrlBigIcon(in.readString());
		this.setParentId(in.readInt());
		boolean[] principalTemp = new boolean[1];
		in.readBooleanArray(principalTemp);
		this.setPrincipal(principalTemp[0]);
		boolean[] valorTemp = new boolean[1];
		in.readBooleanArray(valorTemp);
		this.setValor(valorTemp[0]);
		Vector vec = new Vector ();
		// Children are resolved with this class's loader, so any Parcelable child must be loadable
		// by it; a null children collection was written as an empty array, so it comes back as an
		// empty Vector, not null.
		Object [] obj = in.readArray(this.getClass().getClassLoader());
		for(int i=0;i<obj.length;i++)
			vec.add(obj[i]);
		this.setHijos(vec);
	}
}
