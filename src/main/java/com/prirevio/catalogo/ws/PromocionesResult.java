package com.prirevio.catalogo.ws;

import com.prirevio.catalogo.biz.PromocionesResultVO;
import com.prirevio.mobilebanking.core.common.Functions;
import com.prirevio.mobilebanking.core.ws.GenericResult;
import com.prirevio.mobilebanking.core.xml.ParseBodyException;
import com.prirevio.ubika3.core.ws.PromocionesV2Response;
import com.prirevio.ubika3.model.Promocion;
import com.prirevio.ubika3.model.Sucursal;

import java.util.Vector;

import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reply of getPromociones 1.0, in the layout PromocionesV2Response reads: Pagina, Paginas and one
 * resultado per promotion with its datosPromocion, its branch (datosSucursal) and the branch count
 * (cantidad). data holds the page as a PromocionesResultVO of ubika3 Promocion, as the live search
 * gives it.
 */
public class PromocionesResult extends GenericResult {

	public void parse(Document doc) throws Exception {
	}

	protected XmlPullParser parseBody(XmlPullParser xpp) throws ParseBodyException {
		try {
			Vector<Promocion> promociones = new Vector<Promocion>();
			int page = 0;
			int pages = 0;
			Promocion promo = null;
			while (xpp.next() != XmlPullParser.END_DOCUMENT) {
				if (xpp.getEventType() == XmlPullParser.START_TAG) {
					String name = xpp.getName();
					if (name.equals("resultado")) {
						promo = new Promocion();
						promociones.addElement(promo);
					} else if (name.equals("Pagina")) {
						page = Integer.parseInt(xpp.nextText());
					} else if (name.equals("Paginas")) {
						pages = Integer.parseInt(xpp.nextText());
					} else if (promo != null) {
						fill(promo, name, xpp);
					}
				}
			}
			data = new PromocionesResultVO(page, pages, promociones);
			return xpp;
		} catch (Exception e) {
			throw new ParseBodyException("PromocionesResult - ParseBodyException: " + e);
		}
	}

	/**
	 * Reads one element of a resultado into the promotion: datosPromocion is read whole,
	 * datosSucursal and direccion start the branch and its address, text elements fill the field of
	 * their name (the names are unique across the levels), other containers and unknown names are
	 * passed over.
	 */
	static void fill(Promocion promo, String name, XmlPullParser xpp) throws Exception {
		Sucursal sucursal = promo.getSucursal();
		if (name.equals("datosSucursal")) {
			promo.setSucursal(new Sucursal());
		} else if (name.equals("direccion")) {
			sucursal.setDireccion(new Sucursal.Direccion());
		} else if (name.equals("datosPromocion")) {
			// The promotion's own fields, named as in the live search; ends on datosPromocion's end tag.
			while (xpp.nextTag() == XmlPullParser.START_TAG) {
				PromocionesV2Response.fillPromocion(promo, xpp.getName(), xpp.nextText());
			}
		} else if (name.equals("cantidad")) {
			promo.setCantidad(Integer.parseInt(xpp.nextText()));
		} else if (name.equals("idSucu")) {
			sucursal.setSucursalId(Integer.parseInt(xpp.nextText()));
		} else if (name.equals("nombreSucu")) {
			sucursal.setNombre(xpp.nextText());
		} else if (name.equals("telefono")) {
			sucursal.setTelefono(xpp.nextText());
		} else if (name.equals("latitud")) {
			// An empty coordinate is 0, which the screens take as no position.
			String latitud = xpp.nextText();
			sucursal.setLatitud(Double.valueOf(Functions.isEmpty(latitud) ? "0" : latitud));
		} else if (name.equals("longitud")) {
			String longitud = xpp.nextText();
			sucursal.setLongitud(Double.valueOf(Functions.isEmpty(longitud) ? "0" : longitud));
		} else if (name.equals("calle")) {
			sucursal.getDireccion().setCalle(xpp.nextText());
		} else if (name.equals("numero")) {
			sucursal.getDireccion().setNumero(xpp.nextText());
		} else if (name.equals("localidad")) {
			sucursal.getDireccion().setLocalidad(xpp.nextText());
		} else if (name.equals("provincia")) {
			sucursal.getDireccion().setProvincia(xpp.nextText());
		} else if (name.equals("pais")) {
			sucursal.getDireccion().setPais(xpp.nextText());
		}
	}
}
