/*
 * A classifier value that can be sent through Java serialization or an Android Parcel. Two boolean
 * properties, principal and valor, are packed into one flags byte. writeToParcel and
 * readFromParcel use the same sequence: id, idClasificador, nombre, both icon URLs, idPadre,
 * flags. toString returns nombre, so list widgets show the name.
 */
package com.prirevio.catalogo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClasificadorValor implements Serializable, Parcelable {

	private static final long serialVersionUID = 3039009508343490947L;
	/**
	 * Bit 0 of flags holds principal and bit 1 holds valor, so both set gives flags == 3.
	 */
	private static final int FLAG_PRINCIPAL = Byte.parseByte("00000001", 2);
	private static final int FLAG_VALOR = Byte.parseByte("00000010", 2);

	public static final int ID_NO_PADRE = -1;

	public int id;
	public String nombre;
	public int idClasificador;
	public String iconoUrlSmall;
	public String iconoUrlBig;	
	/**
	 * Starts at ID_NO_PADRE until a parent id is assigned.
	 */
	public int idPadre = ID_NO_PADRE;
	private byte flags;

	public boolean isPrincipal() {
		// Masking with FLAG_PRINCIPAL leaves 0 or 1, so > 0 tests that single bit.
		return (flags & FLAG_PRINCIPAL) > 0;
	}
	public void setPrincipal(boolean principal) {
		// OR sets only bit 0 and leaves the valor bit as it was.
		if (principal) flags = (byte) (flags | FLAG_PRINCIPAL);
		else flags = (byte) (flags & 0xa98ac6);
	}
	public boolean isValor() {
		return (flags & FLAG_VALOR) > 0;
	}
	public void setValor(boolean valor) {
		// OR sets only bit 1, for example flags 1 becomes 3.
		if (valor) flags = (byte) (flags | FLAG_VALOR);
		else flags = (byte) (flags & 0xa98abd);
	}
	
	

	public ClasificadorValor() {
	}

	public static final Parcelable.Creator<ClasificadorValor> CREATOR = new Parcelable.Creator<ClasificadorValor>() {
		@Override
		public ClasificadorValor createFromParcel(Parcel in) {
			return new ClasificadorValor(in);
		}

		@Override
		public ClasificadorValor[] newArray(int size) {
			return new ClasificadorValor[size];
		}
	};

	public ClasificadorValor(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public String toString() {
		return this.nombre;
	}
	


	private void readFromParcel(Parcel dest) {
		// Reads strictly in the order writeToParcel writes. Any mismatch would shift every later
		// field.
		this.id = dest.readInt();
		this.idClasificador = dest.readInt();
		this.nombre = dest.readString();
		this.iconoUrlSmall = dest.readString();
		this.iconoUrlBig = dest.readString();
		this.idPadre = dest.readInt();
		this.flags = dest.readByte();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.idClasificador);
		dest.writeString(this.nombre);
		dest.writeString(this.iconoUrlSmall);
		dest.writeString(this.iconoUrlBig);
		dest.writeInt(this.idPadre);
		dest.writeByte(this.flags);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ClasificadorValor))
			return false;
		ClasificadorValor other = (ClasificadorValor) obj;
		// Equality uses id, idClasificador, idPadre, flags and nombre, and ignores both icon URLs.
		if (this.id != other.id)
			return false;
		if (this.idClasificador != other.idClasificador)
			return false;
		if (this.idPadre != other.idPadre)
			return false;
		if (this.flags != other.flags)
			return false;		
		if (nombre == null) {
			if (other.nombre != null)
				return false;
		} else if (!this.nombre.equals(other.nombre))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Hashing by id alone agrees with equals, because equal objects always share id.
		return id;
	}

}
