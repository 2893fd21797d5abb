/*
 * Makes a branch address Parcelable. The Parcel constructor reads five strings in the order
 * writeToParcel writes them (street, number, locality, province, country), and the copy
 * constructor builds one from a plain Direccion.
 */
package com.prirevio.ubika3.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirevio.ubika3.model.Sucursal;

public class DireccionParcelable  extends Sucursal.Direccion implements Parcelable{
	 public static final Parcelable.Creator<DireccionParcelable> CREATOR = new Parcelable.Creator<DireccionParcelable>() {
         public DireccionParcelable createFromParcel(Parcel in) {
             return new DireccionParcelable(in); 
         }

         public DireccionParcelable[] newArray(int size) {
        	 return new DireccionParcelable[size];
         }
     };
     
     public DireccionParcelable(Parcel in) {
    	 this.setCalle(in.readString());
    	 this.setNumero(in.readString());
    	 this.setLocalidad(in.readString());
    	 this.setProvincia(in.readString());
    	 this.setPais(in.readString());
	}
     
     public DireccionParcelable(Sucursal.Direccion dire) {
    	// A null source copies nothing, which lets SucursalParcelable.writeToParcel wrap a branch
    	// that has no address.
    	if (dire!=null) {
    		this.setCalle(dire.getCalle());
        	this.setNumero(dire.getNumero());
        	this.setLocalidad(dire.getLocalidad());
        	this.setPais(dire.getPais());
        	this.setProvincia(dire.getProvincia());

		}
 	}
     
     
 	@Override
 	public void writeToParcel(Parcel dest, int flags) {
 			dest.writeString(this.getCalle());
 			dest.writeString(this.getNumero());
 			dest.writeString(this.getLocalidad());
 			dest.writeString(this.getProvincia());
 			dest.writeString(this.getPais());
 	}
     
 	@Override
 	public int describeContents() {
 		return 0;
 	}
 	
	@Override
	public String toString() {
		// Trims trailing whitespace from street and number and stores the result, so calling
		// toString changes the object itself.
		this.setCalle(calle!=null ? calle.replaceAll("\\s+$", "") : calle);
 		this.setNumero(numero!=null ? numero.replaceAll("\\s+$", "") : numero);
		
 		String addressToSay = "";
 		
 		// For calle "Main  ", numero "12", localidad "Town", provincia "State" this builds "Main
 		// 12, Town, State"; a null part is skipped along with its separator, and the country is
 		// never included.
 		addressToSay += calle != null ? calle + " " : "";
 		addressToSay += numero != null ? numero + ", " : "";
 		addressToSay += localidad != null ? localidad + ", " : "";
 		addressToSay += provincia != null ? provincia : "";
		
 		return addressToSay;
	}

}
