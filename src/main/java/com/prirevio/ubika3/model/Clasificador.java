/*
 * Holds one classifier entry (id, program id, name, display order and icon URL) and can be passed
 * through an Android Parcel. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them, or values land in the wrong fields. Sorting through ComparableByInt
 * uses order, while equality and hashing use id only.
 */
package com.prirevio.ubika3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirevio.ubika3.common.ComparableByInt;

public class Clasificador implements ComparableByInt, Parcelable {
	private int id;
	private int programId;
	private String name;
	private int order;
	private String urlIcon;

	public Clasificador() {
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Clasificador(Parcel in) {
		id = in.readInt();
		programId = in.readInt();
		name = in.readString();
		order = in.readInt();
		urlIcon = in.readString();
	}

	public static final Parcelable.Creator<Clasificador> CREATOR = new Parcelable.Creator<Clasificador>() {
		public Clasificador createFromParcel(Parcel in) {
			return new Clasificador(in);
		}

		public Clasificador[] newArray(int size) {
			return new Clasificador[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(programId);
		dest.writeString(name);
		dest.writeInt(order);
		dest.writeString(urlIcon);
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setProgramaId(int id_programa) {
		this.programId = id_programa;
	}

	public int getProgramaId() {
		return programId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setOrder(int order) {
		this.order = order;
	}
	
	public int getOrder() {
		return order;
	}
	
	public void setUrlIcon(String url) {
		this.urlIcon = url;
	}
	
	public String getUrlIcon() {
		return urlIcon;
	}

	@Override
	public String toString() {
		// May return null when no name was set.
		return name;
	}
	//end getters and setters

	public int getAttrToCompare() {
		return order;
	}
	
	/**
	 * Compares id only; name, order and the other fields are ignored.
	 */
	public boolean equals(Object o){
		return o != null && ((Clasificador)o).id == id;
	}
	
	public int hashCode(){
		return id;
	}
	

}
