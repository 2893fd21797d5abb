/*
 * Makes a Promocion Parcelable together with its branch. The Parcel constructor must read fields
 * in exactly the order writeToParcel writes them; the branch travels as a nested
 * SucursalParcelable, which in turn nests a DireccionParcelable. The copy constructor and
 * toParcelable turn plain model promotions into this form, and equals compares promotions by id
 * alone.
 */
package com.prirevio.ubika3.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirevio.ubika3.model.Promocion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class PromocionParcelable extends Promocion implements Parcelable {

	public static final Parcelable.Creator<PromocionParcelable> CREATOR = new Parcelable.Creator<PromocionParcelable>() {
		public PromocionParcelable createFromParcel(Parcel in) {
			return new PromocionParcelable(in); 
		}

		public PromocionParcelable[] newArray(int size) {
			return new PromocionParcelable[size];
		}
	};

	public PromocionParcelable(Parcel in) {
				this.setId(in.readInt());
				this.setName(in.readString());
				this.setDescription(in.readString());
				this.setDescription2(in.readString());
				// typeIcon, numberIcon and patternSet go through readValue and writeValue, so a
				// null Integer survives the round trip; the plain int fields use readInt.
				this.setTypeIcon((Integer) in.readValue(Integer.class.getClassLoader()));
				this.setNumberIcon((Integer) in.readValue(Integer.class.getClassLoader()));
				this.setDistance(in.readDouble());
				this.setDiscountValue(in.readInt());
				this.setThumbnailSmall(in.readString());
				this.setThumbnailBig(in.readString());
				this.setDescHtml(in.readString());
				this.setDestaque(in.readInt());
				this.setLegal(in.readString());
				this.setSocialStyle(in.readString());
				this.setImage1(in.readString());
				this.setAlineacion(in.readInt());
				this.setDestaqueImg(in.readString());
				this.setPromoURL(in.readString());
				this.setPatternSet((Integer) in.readValue(Integer.class.getClassLoader()));
				this.setCantidad(in.readInt());
				// The list is created as a Vector so that the cast after readList holds.
				List<String> list = new Vector<String>();
				in.readList(list, Vector.class.getClassLoader());
				this.setValores((Vector<String>) list);
				// The branch is rebuilt through SucursalParcelable's CREATOR, matching the wrapper
				// that writeToParcel writes.
				this.setSucursal((SucursalParcelable) in.readParcelable(SucursalParcelable.class.getClassLoader()));

	}

	/**
	 * Copy constructor: valores and sucursal are passed on as the getters return them, so the
	 * branch keeps the model type until writeToParcel wraps it.
	 */
	public PromocionParcelable(Promocion p) {	
		this.setId(p.getId());
		this.setName(p.getName());
		this.setDescription(p.getDescription());
		this.setDescription2(p.getDescription2());
		this.setTypeIcon(p.getTypeIcon());
		this.setNumberIcon(p.getNumberIcon());
		this.setDistance(p.getDistance());
		this.setDiscountValue(p.getDiscountValue());
		this.setThumbnailSmall(p.getThumbnailSmall());
		this.setThumbnailBig(p.getThumbnailBig());
		this.setDescHtml(p.getDescHtml());
		this.setDestaque(p.getDestaque());
		this.setLegal(p.getLegal());
		this.setSocialStyle(p.getSocialStyle());
		this.setImage1(p.getImage1());
		this.setAlineacion(p.getAlineacion());
		this.setDestaqueImg(p.getDestaqueImg());
		this.setPromoURL(p.getPromoURL());
		this.setPatternSet(p.getPatternSet());
		this.setCantidad(p.getCantidad());
		this.setValores(p.getValores());
		this.setSucursal(p.getSucursal());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeString(this.description2);
		// Boxed fields are written with writeValue so that they pair with the readValue calls in
		// the Parcel constructor.
		dest.writeValue(this.typeIcon);
		dest.writeValue(this.numberIcon);
		dest.writeDouble(this.distance);
		dest.writeInt(this.discountValue);
		dest.writeString(this.thumbnailSmall);
		dest.writeString(this.thumbnailBig);
		dest.writeString(this.descHtml);
		dest.writeInt(this.destaque);
		dest.writeString(this.legal);
		dest.writeString(this.socialStyle);
		dest.writeString(this.image1);
		dest.writeInt(this.alineacion);
		dest.writeString(this.destaqueImg);
		dest.writeString(this.promoURL);
		dest.writeValue(this.patternSet);
		dest.writeInt(this.cantidad);
		dest.writeList(this.valores);
		// Wraps the branch in a new SucursalParcelable on every write; that constructor calls the
		// branch's getters, so sucursal must be non-null here.
		dest.writeParcelable(new SucursalParcelable(this.sucursal), 0);
	}

	/**
	 * Converts each promotion in iteration order; an empty vector yields an empty list.
	 */
	public static Collection<PromocionParcelable> toParcelable(
			Vector<Promocion> promotions) {

		List<PromocionParcelable> arr = new ArrayList<PromocionParcelable>();
		for (Promocion promo : promotions) {
			arr.add(new PromocionParcelable(promo));
		}
		return arr;
	}
	
	@Override
	public boolean equals(Object obj) {
		// True for any non-null Promocion with the same id; the argument is cast to Promocion
		// before its id is compared.
		return obj != null && ((Promocion)obj).getId() == this.getId(); 
	}
}
