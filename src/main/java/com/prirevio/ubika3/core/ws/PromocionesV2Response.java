/*
 * Turns the response element of a paged promotions reply into pagina, paginas and a Vector of
 * Promocion objects, one per resultado element. parseResponseBody hands resultados to
 * parseResultados, which creates each Promocion, appends it to the list and stores it in the
 * promocion field. parseResultado and the helpers it calls for datosPromocion, datosSucursal,
 * valores and cantidad then write into that field, so they must run only after a resultado has
 * been opened. The nested helpers each record the depth of their start tag and stop on their own
 * end tag, leaving the caller's loop just after them.
 */
package com.prirevio.ubika3.core.ws;

import com.prirevio.mobilebanking.core.common.Functions;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import com.prirevio.lib.core3.common.runtime.RTIOException;
import com.prirevio.lib.core3.common.runtime.RTXmlPullParserException;
import com.prirevio.ubika3.model.Promocion;
import com.prirevio.ubika3.model.Sucursal;

import java.io.IOException;
import java.util.Vector;

public class PromocionesV2Response extends Response {

	public int pagina;
	public int paginas; // Para paginar

	/**
	 * Promotion currently being filled. It is assigned per resultado in parseResultados and
	 * written by the helpers below, so after parsing it holds the last result.
	 */
	private Promocion promocion;

	public Vector promociones;

	/****************
	 * 
	 * 
	 * PARSEAR
	 *****************/

	@Override
	protected void parseResponseBody(KXmlParser parser) {
		// A fresh list is made on each call, so results from an earlier parse are dropped.
		promociones = new Vector();
		try {
			int d = parser.getDepth();
			// Runs while events stay at or deeper than the response element's depth. Depth is
			// checked before reading, so the loop also reads the first event after the closing
			// tag.
			while (d <= parser.getDepth()) {
				if (parser.next() == KXmlParser.START_TAG) {
					if (parser.getName().equals("Pagina")) {
						try {
							// A missing or non-numeric page number is only printed, and pagina
							// keeps its former value, which is 0 on a new object.
							this.pagina = Integer.parseInt(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equals("Paginas")) {
						try {
							this.paginas = Integer.parseInt(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equals("resultados")) {
						parseResultados(parser);
					}
				}
			}
		} catch (XmlPullParserException ex) {
			throw new RTXmlPullParserException(ex);
		} catch (IOException ex) {
			throw new RTIOException(ex);
		}

	}

	private void parseResultados(KXmlParser parser) throws XmlPullParserException, IOException {
		int d = parser.getDepth();
		// Stops at the first event that is not a start tag
		while (d <= parser.getDepth() && parser.next() == KXmlParser.START_TAG) {
			if (parser.getName().equals("resultado")) {
				// The promotion is added to the list before it is filled, so the helpers complete
				// the same object in place.
				this.promocion = new Promocion();
				promociones.addElement(this.promocion);
				parseResultado(parser);
			}
		}
	}

	private void parseResultado(KXmlParser parser) throws XmlPullParserException, IOException {
		int d = parser.getDepth();
		int type = 0;

		// type starts at 0, so on entry the current event (the resultado start tag) does not end
		// the loop. It stops when next() returns the resultado end tag or when depth drops below
		// d.
		while (d <= parser.getDepth() && (parser.getName() == null || !parser.getName().equals("resultado") || type != KXmlParser.END_TAG)) {
			type = parser.next();
			if (type == KXmlParser.START_TAG) {
				if (parser.getName().equals("datosPromocion")) {
					parseDatosPromocion(parser);
				}
				// These checks are separate ifs. After a helper returns, the parser sits on that
				// helper's end tag, whose name matches none of the later branches.
				if (parser.getName().equals("datosSucursal")) {
					parseDatosSucursal(parser);
				}
				if (parser.getName().equals("valores")) {
					parseValores(parser);
				}
				if (parser.getName().equals("cantidad")) {
					try {
						// A bad cantidad is printed and skipped, so no count is set from it.
						this.promocion.setCantidad(Integer.parseInt(parser.nextText()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void parseCantidad(KXmlParser parser) throws XmlPullParserException, IOException {
		int d = parser.getDepth();
		while (d <= parser.getDepth()) {
			if (parser.next() == KXmlParser.START_TAG) {
				if (parser.getName().equals("Pagina")) {
				}
			}
		}
	}

	private void parseValores(KXmlParser parser) throws XmlPullParserException, IOException {
		int d = parser.getDepth();
		int type = 0;
		// Holds the text of each cv child in document order. The list is set on the promotion even
		// when it is empty.
		Vector valores = new Vector();
		while (d <= parser.getDepth() && (parser.getName() == null || !parser.getName().equals("valores") || type != KXmlParser.END_TAG)) {
			type = parser.next();
			if (type == KXmlParser.START_TAG) {
				if (parser.getName().equals("cv")) {
					valores.add(parser.nextText());
				}
			}
		}
		this.promocion.setValores(valores);
	}

	private void parseDatosSucursal(KXmlParser parser) throws XmlPullParserException, IOException {
		int d = parser.getDepth();
		int type = 0;
		// The branch is attached to the promotion before its fields are read, so it is filled in
		// place.
		Sucursal sucursal = new Sucursal();
		this.promocion.setSucursal(sucursal);
		while (d <= parser.getDepth() && (parser.getName() == null || !parser.getName().equals("datosSucursal") || type != KXmlParser.END_TAG)) {
			type = parser.next();
			if (type == KXmlParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("nombreSucu")) {
					sucursal.setNombre(parser.nextText());
				} else if (name.equals("idSucu")) {
					String idSucu = parser.nextText();
					if (!Functions.isEmpty(idSucu)) {
						// Empty ids are skipped. A non-numeric id throws NumberFormatException,
						// which parseResponseBody's catch blocks do not wrap.
						sucursal.setSucursalId(Integer.parseInt(idSucu));
					}
				} else if (name.equals("direccion")) {
					// parseDireccion consumes everything up to the direccion end tag, so calle,
					// numero and the other children never reach this loop's branches.
					Sucursal.Direccion direccion = new Sucursal.Direccion();
					sucursal.setDireccion(direccion);
					parseDireccion(direccion, parser);
				} else if (name.equals("latitud")) {
					// An empty coordinate is 0, which the screens take as no position.
					String latitud = parser.nextText();
					sucursal.setLatitud(new Double(Functions.isEmpty(latitud) ? 0 : Double.parseDouble(latitud)));
				} else if (name.equals("longitud")) {
					String longitud = parser.nextText();
					// Uses the same empty-as-zero rule as latitud. A non-numeric value throws
					// NumberFormatException.
					sucursal.setLongitud(new Double(Functions.isEmpty(longitud) ? 0 : Double.parseDouble(longitud)));
				} else if (name.equals("telefono")) {
					sucursal.setTelefono(parser.nextText());
				} else if (name.equals("sucuUrl")) {
					sucursal.setUrl(parser.nextText());
				} else if (name.equals("descripcionSucu")) {
					sucursal.setDescripcion(parser.nextText());
				}
			}
		}

	}

	private void parseDireccion(Sucursal.Direccion direccion, KXmlParser parser) throws XmlPullParserException, IOException {
		int d = parser.getDepth();
		int type = 0;
		// Uses the same exit rule as parseResultado, keyed on the direccion end tag. Children not
		// listed here are skipped.
		while (d <= parser.getDepth() && (parser.getName() == null || !parser.getName().equals("direccion") || type != KXmlParser.END_TAG)) {
			type = parser.next();
			if (type == KXmlParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("calle")) {
					direccion.setCalle(parser.nextText());
				} else if (name.equals("numero")) {
					direccion.setNumero(parser.nextText());
				} else if (name.equals("localidad")) {
					direccion.setLocalidad(parser.nextText());
				} else if (name.equals("provincia")) {
					direccion.setProvincia(parser.nextText());
				} else if (name.equals("pais")) {
					direccion.setPais(parser.nextText());
				}
			}
		}
	}

	private void parseDatosPromocion(KXmlParser parser) throws XmlPullParserException, IOException {
		int d = parser.getDepth();
		int type = 0;
		while (d <= parser.getDepth() && (parser.getName() == null || !parser.getName().equals("datosPromocion") || type != KXmlParser.END_TAG)) {
			type = parser.next();
			if (type == KXmlParser.START_TAG) {
				String var = parser.getName();
				// nextText is called for every child, so each child must hold only text. It leaves
				// the parser on that child's end tag, which the loop condition passes over because
				// the name differs.
				String value = parser.nextText();
				fillPromocion(this.promocion, var, value);
			}
		}

	}

	/**
	 * Maps one tag name and its text onto a setter of the given Promocion. Unknown names are
	 * ignored, and descHtml/htmlDesc, legal/legales and promoURL/urlPromo are aliases. For
	 * example, destaque with "" keeps the old value, with "2" sets 2, and with "x" throws
	 * NumberFormatException.
	 */
	public static void fillPromocion(Promocion promocion, String var, String value) {
		// The numeric fields skip empty values and keep whatever was set before.
		if (var.equals("idPromo")) {
			if (!Functions.isEmpty(value)) {
				promocion.setId(Integer.parseInt(value));
			}
		} else if (var.equals("nombrePromo")) {
			promocion.setName(value);
		} else if (var.equals("descripcion")) {
			promocion.setDescription(value);
		} else if (var.equals("descripcion2")) {
			promocion.setDescription2(value);
		}

		else if (var.equals("destaque")) {
			if (!Functions.isEmpty(value)) {
				promocion.setDestaque(Integer.parseInt(value));
			}
		} else if (var.equals("destaqueImagen")) {
			promocion.setDestaqueImg(value);
		} else if (var.equals("imagenFullUrl")) {
			promocion.setImagenFullUrl(value);
		} else if (var.equals("imagenHalfUrl")) {
			promocion.setImagenHalfUrl(value);
		} else if (var.equals("alineacion")) {
			if (!Functions.isEmpty(value)) {
				promocion.setAlineacion(Integer.valueOf(value));
			}

		} else if (var.equals("iconoNumero")) {
			if (!Functions.isEmpty(value)) {
				promocion.setNumberIcon(Integer.valueOf(value));
			}
		} else if (var.equals("iconoTipo")) {
			if (!Functions.isEmpty(value)) {
				promocion.setTypeIcon(Integer.valueOf(value));
			}
		} else if (var.equals("valor")) {
			if (!Functions.isEmpty(value)) {
				promocion.setDiscountValue(Integer.parseInt(value));
			}
		} else if (var.equals("descripcionValor")) {
			promocion.setDescripcionValor(value);
		} else if (var.equals("descHtml") || var.equals("htmlDesc")) {
			promocion.setDescHtml(value);
		} else if (var.equals("legal") || var.equals("legales")) {
			promocion.setLegal(value);
		} else if (var.equals("thumbnailSmall")) {
			promocion.setThumbnailSmall(value);
		} else if (var.equals("thumbnailBig")) {
			promocion.setThumbnailBig(value);
		} else if (var.equals("socialStyle")) {
			promocion.setSocialStyle(value);
		} else if (var.equals("imagen1")) {
			promocion.setImage1(value);
		} else if (var.equals("prioridad")) {
			if (!Functions.isEmpty(value)) {
				promocion.setPrioridad(Integer.parseInt(value));
			}
		} else if (var.equals("promoURL") || var.equals("urlPromo")) {
			promocion.setPromoURL(value);
		} else if (var.equals("patternSet")) {
			if (!Functions.isEmpty(value)) {
				promocion.setPatternSet(Integer.valueOf(value));
			}
		}
	}

}
