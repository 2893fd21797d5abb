/*
 * Parses a web-service XML reply into four lists of classifier data plus a hash code, using the
 * KXml pull parser passed to parseResponseBody. The top loop walks the body and, for each list
 * element it recognises, calls a list parser. That parser loops over item elements and calls an
 * item parser, which reads each child element's text and passes the name and text to a fill method
 * that sets the matching field. The nested loops all advance one shared parser cursor, so each
 * returns with it where the caller's loop resumes, and finished items are appended to the shared
 * vectors in document order.
 */
package com.prirevio.ubika3.core.ws;

import com.prirevio.mobilebanking.core.common.Functions;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import com.prirevio.lib.core3.common.runtime.RTIOException;
import com.prirevio.lib.core3.common.runtime.RTXmlPullParserException;
import com.prirevio.ubika3.model.Clasificador;
import com.prirevio.ubika3.model.ClasificadorMix;
import com.prirevio.ubika3.model.ClasificadorValor;
import com.prirevio.ubika3.platform.push.model.Configuracion;

import java.io.IOException;
import java.util.Vector;

public class ClasificadoresResponse extends Response {
	// Pull parser event types
	private static final int START_TAG = 2;
	private static final int END_TAG = 3;

	private Vector clasificadores;
	private Vector clasificadorValores;
	private Vector clasificadoresMix;
	private Vector configuraciones;
	/**
	 * Value of the HashCode element; it keeps its previous value (0 on a new instance) if the
	 * element is missing or its text is not an int, since that failure is caught and only printed.
	 */
	public int hashCode;

	public ClasificadoresResponse() {
		super();
		
	}

	/**
	 * Each getter returns null until parseResponseBody has run; afterwards it returns a fresh,
	 * possibly empty vector of the items built by the matching parser.
	 */
	public Vector getClasificadores() {
		return clasificadores;
	}

	public Vector getClasificadorValores() {
		return clasificadorValores;
	}

	public Vector getClasificadoresMix() {
		return clasificadoresMix;
	}

	public Vector getConfiguraciones() {
		return configuraciones;
	}
	/**
	 * Child names not matched here are ignored; IdPrograma goes through Integer.parseInt, so
	 * non-numeric text throws NumberFormatException, which parseResponseBody does not convert.
	 */
	private void fillConfiguracion(Configuracion config, String nodeName,
			String nodeValue) {
		if (nodeName.equals("Id")) {
			config.setIdConfiguracion(nodeValue);
		} else if (nodeName.equals("Valor")) {
			config.setValor(nodeValue);
		} else if (nodeName.equals("IdPrograma")) {
			config.setIdPrograma(Integer.parseInt(nodeValue));
		}
		
	}
	private void fillClasificadorMix(ClasificadorMix mix, String nodeName,
			String nodeValue) {
		if (nodeName.equals("IdClasificadorMix")) {
			mix.setIdClasificadorValor(Integer.parseInt(nodeValue));
		} else if (nodeName.equals("IdClasificador")) {
			mix.setIdClasificadorFiltro(Integer.parseInt(nodeValue));
		} else if (nodeName.equals("IdValorMix")) {
			// An empty IdValorMix becomes ClasificadorMix.NO_VALUE instead of failing in parseInt;
			// the other two ids have no such fallback.
			int idFiltro = Functions.isEmpty(nodeValue) ? ClasificadorMix.NO_VALUE : Integer.parseInt(nodeValue);
			mix.setIdClasificadorValorFiltro(idFiltro);
		}
		
	}
	/**
	 * Id and IdPrograma go through Integer.parseInt, so empty or non-numeric text throws;
	 * unmatched names are skipped.
	 */
	private void fillClasificador(Clasificador c, String nodeName, String nodeValue) {
		if (nodeName.equals("Id")) {
			c.setId(Integer.parseInt(nodeValue));
		} else if (nodeName.equals("IdPrograma")) {
			c.setProgramaId(Integer.parseInt(nodeValue));
		} else if (nodeName.equals("Nombre")) {
			c.setName(nodeValue);
		} else if (nodeName.equals("IconoUrl")) {
			c.setUrlIcon(nodeValue);
		} 
	}
	
	private void fillClasificadorValor(ClasificadorValor cv, String nodeName, String nodeValue) {
		if (nodeName.equals("Id")) {
			cv.setId(Integer.parseInt(nodeValue));
		} else if (nodeName.equals("IdClasificador")) {
			cv.setIdClasificador(Integer.parseInt(nodeValue));
		} else if (nodeName.equals("Nombre")) {
			cv.setName(nodeValue);
		} else if (nodeName.equals("IconoUrlBig")) {
			cv.setUrlBigIcon(nodeValue);
		} else if (nodeName.equals("IconoUrlSmall")) {
			cv.setUrlSmallIcon(nodeValue);
		} else if (nodeName.equals("IdPadre")) {
			// Empty IdPadre maps to -1, so "" gives -1 while "7" gives 7.
			int parentId = Functions.isEmpty(nodeValue) ? -1 : Integer.parseInt(nodeValue);
			cv.setParentId(parentId);
		} else if (nodeName.equals("Principal")) {
			// Case-insensitive, so "True" or "TRUE" give true; any other text, including empty,
			// gives false, and Valor below works the same way.
			boolean principal = (nodeValue.toLowerCase().equals("true")) ? true : false;
			cv.setPrincipal(principal);
		} else if (nodeName.equals("Valor")) {
			boolean valor = (nodeValue.toLowerCase().equals("true")) ? true : false;
			cv.setValor(valor);
		}
	}

	@Override
	protected void parseResponseBody(KXmlParser parser) {
		try {
			// The vectors are recreated on every call, so parsing again discards earlier results
			// instead of appending to them.
			clasificadores = new Vector();
			clasificadorValores = new Vector();
			clasificadoresMix = new Vector();
			configuraciones = new Vector();
			// The loop keeps reading until the cursor drops below the starting depth, so list
			// elements are recognised at any nesting level under the starting element.
			int d = parser.getDepth();
			while (d <= parser.getDepth()) {
				
				if (parser.next() == START_TAG) {
					
				    if (parser.getName().equals("HashCode")) {
				        try {	
				            // nextText reads the element's text and leaves the cursor on its end
				            // tag; catching the failure here lets the rest of the body still
				            // parse.
				            hashCode = Integer.parseInt(parser.nextText());
				        } catch (Exception e) {
				            e.printStackTrace();
				        }
				    } else if (parser.getName().equals("Clasificadores")) {
						parseClasificadores(parser);
					} else if (parser.getName().equals("ClasificadorValores")) {
						parseClasificadorValores(parser);
					} else if (parser.getName().equals("ClasificadoresMix")) {
						parseClasificadoresMix(parser);
					} else if (parser.getName().equals("Configuraciones")) {
						parseConfiguraciones(parser);
					}
				}
			}
		} catch (XmlPullParserException ex) {
			throw new RTXmlPullParserException(ex);
		} catch (IOException ex) {
			throw new RTIOException(ex);
		}
	}
	

	private void parseClasificadores(KXmlParser parser)
			throws XmlPullParserException, IOException {
		// Each Clasificador start tag is handed to parseClasificador, and the first event that is
		// not a start tag, such as the list's closing tag, ends the list.
		int d = parser.getDepth();
		while (d <= parser.getDepth()) {
			
			if (parser.next() == START_TAG) {
				
				if (parser.getName().equals("Clasificador")) {
					parseClasificador(parser);
				} 
			} else {
				return;
			}		
		}
	}

	private void parseClasificador(KXmlParser parser)
			throws XmlPullParserException, IOException {
		// event starts at 0 so the break test cannot fire before next() has run, even though the
		// cursor still sits on the Clasificador start tag.
		Clasificador c = new Clasificador();
		int event = 0;
		int d = parser.getDepth();
		while (d <= parser.getDepth()) {
			// This stops only once next() has returned END_TAG for Clasificador itself. Child end
			// tags never match here, because nextText leaves the cursor on them while event still
			// holds START_TAG. For example, <Clasificador><Id>3</Id></Clasificador> gives START
			// Id, then nextText "3", then END Clasificador, then the break.
			if (parser.getName() != null && parser.getName().equals("Clasificador") && event == END_TAG) {
				break;
			}
			event = parser.next();
			
			if (event == START_TAG) {
				String nodeName = parser.getName();
				// nextText expects text-only children; a child that contains elements makes it
				// throw XmlPullParserException.
				String nodeValue = parser.nextText();
				fillClasificador(c, nodeName, nodeValue);
			} 
		}
		// The item is appended even if no child matched, keeping its default field values.
		clasificadores.addElement(c);
	}
	private void parseClasificadorValores(KXmlParser parser)
			throws XmlPullParserException, IOException {
		// Same loop as parseClasificadores, handing each ClasificadorValor to
		// parseClasificadorValor.
		int d = parser.getDepth();
		while (d <= parser.getDepth()) {
			
			if (parser.next() == START_TAG) {
				
				if (parser.getName().equals("ClasificadorValor")) {
					parseClasificadorValor(parser);
				} 
			} else {
				return;
			}		
		}
	}

	private void parseClasificadorValor(KXmlParser parser)
			throws XmlPullParserException, IOException {
		// Same loop and stop rule as parseClasificador, ending on the ClasificadorValor end tag.
		ClasificadorValor cv = new ClasificadorValor();
		int event = 0;
		int d = parser.getDepth();
		while (d <= parser.getDepth()) {
			if (parser.getName() != null && parser.getName().equals("ClasificadorValor") && event == END_TAG) {
				break;
			}
			
			event = parser.next();
			
			if (event == START_TAG) {
				String nodeName = parser.getName();
				String nodeValue = parser.nextText();
				fillClasificadorValor(cv, nodeName, nodeValue);
			}
		}
		clasificadorValores.addElement(cv);
	}
	
	private void parseClasificadoresMix(KXmlParser parser)
			throws XmlPullParserException, IOException {
		// Same loop as parseClasificadores, handing each ClasificadorMix to parseClasificadorMix.
		int d = parser.getDepth();
		while (d <= parser.getDepth()) {
			
			if (parser.next() == START_TAG) {
				
				if (parser.getName().equals("ClasificadorMix")) {
					parseClasificadorMix(parser);
				} 
			} else {
				return;
			}		
		}
	}

	private void parseClasificadorMix(KXmlParser parser)
			throws XmlPullParserException, IOException {
		// Same loop and stop rule as parseClasificador, ending on the ClasificadorMix end tag.
		ClasificadorMix mix = new ClasificadorMix();
		int event = 0;
		int d = parser.getDepth();
		while (d <= parser.getDepth()) {
			if (parser.getName() != null && parser.getName().equals("ClasificadorMix") && event == END_TAG) {
				break;
			}
			event = parser.next();
			
			if (event == START_TAG) {
				String nodeName = parser.getName();
				String nodeValue = parser.nextText();
				fillClasificadorMix(mix, nodeName, nodeValue);
			}
		}
		clasificadoresMix.addElement(mix);
	}
	
	private void parseConfiguraciones(KXmlParser parser)
			throws XmlPullParserException, IOException {
		// Same loop as parseClasificadores, handing each Configuracion to parseConfiguracion.
		int d = parser.getDepth();
		while (d <= parser.getDepth()) {
			
			if (parser.next() == START_TAG) {
				
				if (parser.getName().equals("Configuracion")) {
					parseConfiguracion(parser);
				} 
			} else {
				return;
			}		
		}
	}

	private void parseConfiguracion(KXmlParser parser)
			throws XmlPullParserException, IOException {
		// Same loop and stop rule as parseClasificador, ending on the Configuracion end tag.
		Configuracion config = new Configuracion();
		int event = 0;
		int d = parser.getDepth();
		while (d <= parser.getDepth()) {
			if (parser.getName() != null && parser.getName().equals("Configuracion") && event == END_TAG) {
				break;
			}
			event = parser.next();
			
			if (event == START_TAG) {
				String nodeName = parser.getName();
				String nodeValue = parser.nextText();
				fillConfiguracion(config, nodeName, nodeValue);
			}
		}
		configuraciones.addElement(config);
	}
}
