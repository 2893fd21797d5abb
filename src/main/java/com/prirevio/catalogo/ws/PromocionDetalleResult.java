package com.prirevio.catalogo.ws;

import com.prirevio.mobilebanking.core.ws.GenericResult;
import com.prirevio.mobilebanking.core.xml.ParseBodyException;
import com.prirevio.ubika3.model.Promocion;

import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reply of getPromocionDetalle: idPromo and the fields asked for, in a datosPromocion as in a
 * search's resultado. data holds them as a ubika3 Promocion, the class the detail screen shows.
 */
public class PromocionDetalleResult extends GenericResult {

	public void parse(Document doc) throws Exception {
	}

	protected XmlPullParser parseBody(XmlPullParser xpp) throws ParseBodyException {
		try {
			Promocion promo = new Promocion();
			while (xpp.next() != XmlPullParser.END_DOCUMENT) {
				if (xpp.getEventType() == XmlPullParser.START_TAG) {
					PromocionesResult.fill(promo, xpp.getName(), xpp);
				}
			}
			data = promo;
			return xpp;
		} catch (Exception e) {
			throw new ParseBodyException("PromocionDetalleResult - ParseBodyException: " + e);
		}
	}
}
