/*
 * Carries three classifier ids between Android components as a Parcelable. CREATOR rebuilds an
 * instance through the Parcel constructor, which calls readFromParcel, and writeToParcel writes
 * the same three ints. The no-argument constructor leaves all three ids at 0, not NO_VALUE.
 */
package com.prirevio.catalogo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClasificadorMix implements Parcelable {

	private int idClasificadorValor;
	private int idClasificadorFiltro;
	private int idClasificadorValorFiltro;

	/**
	 * Marker value -1 for an id that is not set.
	 */
	public static int NO_VALUE = -1;

	public int getIdClasificadorValor() {
		return this.idClasificadorValor;
	}

	public void setIdClasificadorValor(int mIdClasificadorValor) {
		this.idClasificadorValor = mIdClasificadorValor;
	}

	public int getIdClasificadorFiltro() {
		return this.idClasificadorFiltro;
	}

	public void setIdClasificadorFiltro(int mIdClasificadorFiltro) {
		this.idClasificadorFiltro = mIdClasificadorFiltro;
	}

	public int getIdClasificadorValorFiltro() {
		return this.idClasificadorValorFiltro;
	}

	public void setIdClasificadorValorFiltro(int mIdClasificadorValorFiltro) {
		this.idClasificadorValorFiltro = mIdClasificadorValorFiltro;
	}
	
	
	

	public static final Parcelable.Creator<ClasificadorMix> CREATOR = new Parcelable.Creator<ClasificadorMix>() {
		@Override
		public ClasificadorMix createFromParcel(Parcel in) {
			return new ClasificadorMix(in);
		}

		@Override
		public ClasificadorMix[] newArray(int size) {
			return new ClasificadorMix[size];
		}
	};

	public ClasificadorMix() {
	}

	public ClasificadorMix(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		// Reads must follow the order writeToParcel writes: valor, filtro, valorFiltro. Reading in
		// another order would silently swap the ids.
		this.idClasificadorValor = in.readInt();
		this.idClasificadorFiltro = in.readInt();
		this.idClasificadorValorFiltro = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order here defines the parcel layout and must match readFromParcel.
		dest.writeInt(this.idClasificadorValor);
		dest.writeInt(this.idClasificadorFiltro);
		dest.writeInt(this.idClasificadorValorFiltro);
	}

}
