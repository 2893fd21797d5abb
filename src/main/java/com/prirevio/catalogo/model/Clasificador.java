package com.prirevio.catalogo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A classifier of the catalogue; passed to the filter and zone screens in a Bundle.
 */
public class Clasificador implements Parcelable {

	private int id;
	private int idPrograma;
	private String nombre;
	private int orden;
	private String icono;

	public Clasificador() {
	}

	public static final Parcelable.Creator<Clasificador> CREATOR = new Parcelable.Creator<Clasificador>() {
		@Override
		public Clasificador createFromParcel(Parcel in) {
			return new Clasificador(in);
		}

		@Override
		public Clasificador[] newArray(int size) {
			return new Clasificador[size];
		}
	};

	/**
	 * Reads in the order writeToParcel writes: id, idPrograma, nombre, orden, icono.
	 */
	public Clasificador(Parcel in) {
		this.id = in.readInt();
		this.idPrograma = in.readInt();
		this.nombre = in.readString();
		this.orden = in.readInt();
		this.icono = in.readString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIdPrograma(int idPrograma) {
		this.idPrograma = idPrograma;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setOrden(int orden) {
		this.orden = orden;
	}

	public void setIcono(String icono) {
		this.icono = icono;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.idPrograma);
		dest.writeString(this.nombre);
		dest.writeInt(this.orden);
		dest.writeString(this.icono);
	}
}
