/*
 * Parses a streamed classifier catalog into four vectors (classifiers, classifier values, mixes
 * and configurations) plus a hash code. parseBody creates new vectors and then walks the tags; for
 * each known container element it reads every child as a name/text pair and hands it to the
 * matching fill method, which sets one field on a newly created object. Unknown container and
 * property names are skipped. The loop stops at the closing response tag. parse(Document) is
 * empty, so only the pull parser path fills this object.
 */
package com.prirevio.catalogo.ws;

import com.prirevio.ubika3.model.Clasificador;
import com.prirevio.catalogo.model.ClasificadorMix;
import com.prirevio.catalogo.model.ClasificadorValor;
import com.prirevio.ubika3.platform.push.model.Configuracion;
import com.prirevio.mobilebanking.core.common.Functions;
import com.prirevio.mobilebanking.core.ws.GenericResult;
import com.prirevio.mobilebanking.core.xml.ParseBodyException;
import com.prirevio.util.common.Log;

import java.io.InputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;

public class ClasificadoresResult extends GenericResult{
	
	/**
	 * Text of the HashCode element; stays null if the response has none.
	 */
	private String hashCode;
	private Vector<Object> clasificadores;
	private Vector<ClasificadorValor> clasificadorValores;
	private Vector<Object> clasificadoresMix;	
	private Vector<Object> configuraciones;	
	public InputStream streamToSave;
	
	public ClasificadoresResult() { 
		super();
	}	
	
	public String getHashCode(){
		return hashCode;
	}
	
	public Vector<Object> getClasificadores(){
		return clasificadores;
	}	
	
	public Vector<ClasificadorValor> getClasificadorValores(){
		return clasificadorValores;
	}

	public Vector<Object> getClasificadoresMix(){
		return clasificadoresMix;
	}	

	public Vector<Object> getConfiguraciones(){
		return configuraciones;
	}	
	
	/**
	 * Property names match exactly and case-sensitively; others are ignored. A non-numeric
	 * IdPrograma throws, and parseBody turns that into ParseBodyException.
	 */
	private void fillConfiguracion(Configuracion configuracionValue, String aName, String aValue){
		
		if (aName.equals("Id")){
			configuracionValue.setIdConfiguracion(aValue);
		}
		else if (aName.equals("Valor")){
			configuracionValue.setValor(aValue);
		}
		else if (aName.equals("IdPrograma")){
			configuracionValue.setIdPrograma(Integer.parseInt(aValue));
		}
		
	}

	private void fillClasificadorMix(ClasificadorMix clas, String aName, String aValue){
		
		if (aName.equals("IdClasificadorMix")){
			clas.setIdClasificadorValor(Integer.parseInt(aValue));
		}
		else if (aName.equals("IdClasificador")){
			clas.setIdClasificadorFiltro(Integer.parseInt(aValue));
		}
		else if (aName.equals("IdValorMix")){
			// An empty IdValorMix becomes the NO_VALUE sentinel instead of failing in parseInt.
			int idVal= ClasificadorMix.NO_VALUE; 
			if (!Functions.isEmpty(aValue)){
				idVal= Integer.parseInt(aValue);
			}
			clas.setIdClasificadorValorFiltro(idVal);
		}
		
	}
	
	
	private void fillClasificador(Clasificador clas, String aName, String aValue){

		if (aName.equals("Id")){
			clas.setId(Integer.parseInt(aValue));
		}
		else if (aName.equals("IdPrograma")){
			clas.setProgramaId(Integer.parseInt(aValue));
		}
		else if (aName.equals("Nombre")){
			clas.setName(aValue);
		}
		else if (aName.equals("Orden")){
			clas.setOrder(Integer.parseInt(aValue));
		}
		else if (aName.equals("IconoUrl")) {
			clas.setUrlIcon(aValue);
		}
	}
	
	private void fillClasificadorValor(ClasificadorValor clasVal, String aName, String aValue){
		if (aName.equals("Id")){
			clasVal.id = Integer.parseInt(aValue);
		}
		else if (aName.equals("IdClasificador")){
			clasVal.idClasificador = Integer.parseInt(aValue); 
		}
		else if (aName.equals("Nombre")){
			clasVal.nombre = aValue;
		}
		else if (aName.equals("IconoUrlBig")){
			clasVal.iconoUrlBig = aValue;
		}
		else if (aName.equals("IconoUrlSmall")){
			clasVal.iconoUrlSmall = aValue;
		}
		else if (aName.equals("IdPadre")){

			// An empty IdPadre stores ID_NO_PADRE; any other text must parse as an int.
			int idPadre = ClasificadorValor.ID_NO_PADRE;

			if (!Functions.isEmpty(aValue)){					
				idPadre = Integer.parseInt(aValue);
			}
			
			clasVal.idPadre = idPadre;
			
		}
		else if (aName.equals("Principal")){
			
			boolean value = false;
			
			// Compared case-insensitively, so "TRUE" gives true, while "1" or "yes" give false.
			if (aValue.toLowerCase().equals("true")){
				value = true;
			}
			
			clasVal.setPrincipal(value);
		}
		else if (aName.equals("Valor")){

			boolean value = false;
			
			if (aValue.toLowerCase().equals("true")){
				value = true;
			}
			clasVal.setValor(value);
		}
		
	}	
	
	public void parse(Document doc) throws Exception {
		
	}

	protected XmlPullParser parseBody(XmlPullParser xpp) throws ParseBodyException {
		
		try{
			
			// Each call replaces all earlier results with fresh, empty vectors.
			clasificadores = new Vector<Object>();
			clasificadorValores= new Vector<ClasificadorValor>();
			clasificadoresMix= new Vector<Object>();
			configuraciones= new Vector<Object>();
			
			Log.d("MK", "Empiezo parseo de clasificadores");

			// Skips the opening element so the loop starts inside response.
			int eventType = xpp.nextTag(); //Se posiciona en response.
			
			while ((eventType = xpp.nextTag()) != XmlPullParser.END_DOCUMENT){
				
				boolean closure = false;
				
				switch (eventType) {

				case XmlPullParser.START_TAG:
					
					String name = xpp.getName();
					
					if (name.equals("HashCode")){
			        	this.hashCode = xpp.nextText();					
					}
					else if (name.equals("Clasificador")){
						// Each child is read as a text-only element; nextText leaves the parser on
						// that child's end tag, so the next nextTag reaches either the next child
						// or the container's end tag, which require then checks.
						xpp.require(XmlPullParser.START_TAG, null, "Clasificador");
			        	Clasificador clas = new Clasificador();
			        	
			        	while (xpp.nextTag() == XmlPullParser.START_TAG){
							String propertyName = xpp.getName();				            
				            String propertyValue = xpp.nextText();

				            fillClasificador(clas, propertyName,propertyValue);
			        	}
			        	
						clasificadores.addElement(clas);
						
						xpp.require(XmlPullParser.END_TAG, null, "Clasificador");

					}
					else if (name.equals("ClasificadorValor")){
						 xpp.require(XmlPullParser.START_TAG, null, "ClasificadorValor");
				            ClasificadorValor clasVal = new ClasificadorValor();
				            
				            while (xpp.nextTag() == XmlPullParser.START_TAG){
								String propertyName = xpp.getName();				            
					            String propertyValue = xpp.nextText();

					            fillClasificadorValor(clasVal, propertyName,propertyValue);
				            }
                                            
						 clasificadorValores.addElement(clasVal);

						 xpp.require(XmlPullParser.END_TAG, null, "ClasificadorValor");

					}
					else if (name.equals("ClasificadorMix")){
						 xpp.require(XmlPullParser.START_TAG, null, "ClasificadorMix");
				            ClasificadorMix clasMix = new ClasificadorMix();
				            
				            while (xpp.nextTag() == XmlPullParser.START_TAG){
								String propertyName = xpp.getName();				            
					            String propertyValue = xpp.nextText();

					            fillClasificadorMix(clasMix, propertyName, propertyValue);
				            }
					            
					            clasificadoresMix.addElement(clasMix);

						 xpp.require(XmlPullParser.END_TAG, null, "ClasificadorMix");

					}
					else if (name.equals("Configuracion")){
						 xpp.require(XmlPullParser.START_TAG, null, "Configuracion");
				            Configuracion conf = new Configuracion();
				            
				            while (xpp.nextTag() == XmlPullParser.START_TAG){
								String propertyName = xpp.getName();				            
					            String propertyValue = xpp.nextText();

					            fillConfiguracion(conf, propertyName,propertyValue);
				            }
				            
				           configuraciones.addElement(conf);
				           xpp.require(XmlPullParser.END_TAG, null, "Configuracion");
						
					}
					
					break;
				    // Container end tags are consumed by the inner loops, so only other end tags,
				    // such as response, reach this case.
				    case XmlPullParser.END_TAG:
				    	String name2 = xpp.getName();

				    	// Only the closing response tag ends the body
				    	if (name2 != null && name2.equals("response"))
				    		closure = true;
				    	else
				    		closure = false;
				    	
				    	break;
				}

				// The break inside the switch only leaves the switch; this one leaves the while
				// loop.
				if (closure) break;
			}
			
			Log.d("MK", "Termina parseo");
			
			return xpp;
		}
		catch (Exception e) {
			// Any failure, including a bad number or a failed require, is reported with this
			// single message.
			throw new ParseBodyException("ResultClasificadores - ParseBodyException: " + e);
		}
	}	
	
}
