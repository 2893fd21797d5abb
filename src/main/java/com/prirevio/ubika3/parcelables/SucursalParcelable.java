/*
 * Makes a branch (Sucursal) Parcelable so it can be nested inside PromocionParcelable. Fields
 * travel in a fixed order: id, name, address, full address text, phone, latitude, longitude, url,
 * description. The Parcel constructor must mirror writeToParcel exactly.
 */
package com.prirevio.ubika3.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirevio.ubika3.model.Sucursal;

public class SucursalParcelable extends Sucursal  implements Parcelable {
		
	public static final Parcelable.Creator<SucursalParcelable> CREATOR = new Parcelable.Creator<SucursalParcelable>() {
		public SucursalParcelable createFromParcel(Parcel in) {
            return new SucursalParcelable(in); 
        }

        public SucursalParcelable[] newArray(int size) {
       	 return new SucursalParcelable[size];
        }
    };
    
    public SucursalParcelable(Parcel in) {
    	this.setSucursalId(in.readInt());
    	this.setNombre(in.readString());
    	// writeToParcel always writes a DireccionParcelable wrapper, even when the address was
    	// null, so the address read here is a DireccionParcelable object, not null.
    	this.setDireccion((DireccionParcelable) in.readParcelable(DireccionParcelable.class.getClassLoader()));
    	this.setDireccionCompleta(in.readString());
    	this.setTelefono(in.readString());
    	// Latitude and longitude use readValue, so null coordinates come back as null instead of
    	// being forced to zero.
    	this.setLatitud((Double) in.readValue(Double.class.getClassLoader()));
    	this.setLongitud((Double) in.readValue(Double.class.getClassLoader()));
    	this.setUrl(in.readString());
        this.setDescripcion(in.readString());
	}

    /**
     * Copy constructor; the address is kept as the source's own Direccion and becomes a
     * DireccionParcelable only when written.
     */
    public SucursalParcelable (Sucursal sucu) {
    	this.setSucursalId(sucu.getSucursalId());
    	this.setNombre(sucu.getNombre());
    	this.setDireccionCompleta(sucu.getDireccionCompleta());
    	this.setDireccion(sucu.getDireccion());
    	this.setTelefono(sucu.getTelefono());
        this.setLatitud(sucu.getLatitud());
        this.setLongitud(sucu.getLongitud());
        this.setUrl(sucu.getUrl());
        this.setDescripcion(sucu.getDescripcion());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.sucursalId);
		dest.writeString(this.nombre);
		// Wraps the address on every write so that a plain Direccion, or a null one, can still be
		// written as a Parcelable.
		dest.writeParcelable(new DireccionParcelable(this.direccion),0);
		dest.writeString(this.direccionCompleta);		
		dest.writeString(this.telefono);		
		dest.writeValue(this.latitud);
		dest.writeValue(this.longitud);		
		dest.writeString(this.url);
		dest.writeString(this.descripcion);
	}
	

	@Override
	public int describeContents() {
		return 0;
	}

}
