/*
 * Static builders that assemble SOAP request bodies as text for the catalog web service: version
 * check, fences, notification state, push opt-in, classifiers, promotions, statistics and
 * promotion detail. Each builder writes a <header> naming the service and its version, then a
 * <body> of tags, all between the shared envelope prefix and suffix, and returns the StringBuffer
 * for the caller to send. Optional values go through getTag, which leaves the tag out when the
 * value is null. Only the promotions search text passes through escapeXml; every other value is
 * written in its plain string form.
 */
package com.prirevio.catalogo.ws;

import android.location.Location;

import com.prirevio.catalogo.biz.BusquedaVO;
import com.prirevio.catalogo.model.Hit;
import com.prirevio.catalogo.model.Valoracion;
import com.prirevio.mobilebanking.core.common.Functions;
import com.prirevio.mobilebanking.core.formatters.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public abstract class MKRequestC {


	/**
	 * Propiedad que almacena la cabecera del request que necesita ser enviado al servidor
	 */
	public MKRequestHeaderC header;
	
	/**
	 * Shared envelope prefix that every builder appends first; it opens the envelope, the soap
	 * body and an inner <xml> element, which strFin closes in reverse order.
	 */
	private static String strInicio = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:body><xml>";
	/**
	 * Must stay the exact mirror of strInicio, or the envelope is not well formed.
	 */
	private static String strFin = "</xml></soap:body></soap:Envelope>";
	
	/**
	 * Unlike the other services, this header carries version 1.00.00, not 1.0; idRuntime,
	 * idPrograma and the app version are all written as given, with no null checks.
	 */
	public static StringBuffer createCheckVersionRequest(int idRuntime, int idPrograma, String version){
		StringBuffer xml = new StringBuffer();
	
		xml.append(strInicio);
		xml.append("<header><service>checkVersion</service><version>1.00.00</version></header>");
		xml.append("<body>");
		xml.append("<idRuntime>").append(idRuntime).append("</idRuntime>");
		xml.append("<idPrograma>").append(idPrograma).append("</idPrograma>");
		xml.append("<version>").append(version).append("</version>");
		xml.append("</body>");
		xml.append(strFin);

		return xml;
	}
	
	/**
	 * Método que permite construir el &lt;body&gt; del xml que es necesario enviar en el request para obtener los cercos.
	 * 
	 */
	public static StringBuffer createGetCercosRequest(final String token, final Integer programa, final Long cerco, final Date fechaCercos, final Location location) {
		// Every parameter may be null; getTag then leaves out that whole tag, so an all-null call
		// gives an empty <body></body>.
		StringBuffer xml = new StringBuffer();

			xml.append(strInicio);
			xml.append("<header><service>getCercos</service><version>1.0</version></header>");
			xml.append("<body>");
		
			xml.append(getTag("token", token));
			xml.append(getTag("programa", programa));
			xml.append(getTag("cerco", cerco));
			if (fechaCercos!=null) {
				// Formats the date as 14 digits, year first down to seconds, in the device's
				// default time zone, with US locale digits.
				xml.append(getTag("fechaCercos", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(fechaCercos)));
			}
			if (location!=null) {
				// The location children are built apart and then passed to getTag as one value;
				// getTag appends their text, so they nest inside a single <location> tag.
				StringBuilder locationTagBuilder = new StringBuilder();
				// Latitude and longitude are doubles, written in Java's default double form, such
				// as -34.6.
				locationTagBuilder.append(getTag("latitud", location.getLatitude()));	
				locationTagBuilder.append(getTag("longitud", location.getLongitude()));
				// mcc, mnc, lac y cellId se envían siempre a 0
				locationTagBuilder.append(getTag("mcc", 0));
				locationTagBuilder.append(getTag("mnc", 0));
				locationTagBuilder.append(getTag("lac", 0));
				locationTagBuilder.append(getTag("cellId", 0));
				xml.append(getTag("location", locationTagBuilder));
			}
			
	
			xml.append("</body>");
			xml.append(strFin);

		return xml;
	}
	
	/**
	 * Método que permite construir el &lt;body&gt; del xml que es necesario enviar en el request para actualizar el estado de una notificación.
	 * 
	 */
	public static StringBuffer createUpdateNotificationRequest(final String regId, final Integer programa, final String id, final String notificationStatus) {
		// A null argument drops its tag; the registration id goes into <tokenp> and the
		// notification id into <notificacion>.
		StringBuffer xml = new StringBuffer();
		
		xml.append(strInicio);
		xml.append("<header><service>updateNotificacion</service><version>1.0</version></header>");
		xml.append("<body>");
		
		xml.append(getTag("tokenp", regId));	
		xml.append(getTag("programa", programa));
		xml.append(getTag("notificacion", id));
		xml.append(getTag("estado", notificationStatus));
		
		xml.append("</body>");
		xml.append(strFin);

		return xml;
	}
	
	/**
	 * Método que permite construir el &lt;body&gt; del xml que es necesario enviar en el request para registrar el opt-in / opt-out de push.
	 * 
	 */
	public static StringBuffer createOptRequest(final String token, final Integer programa, final String regId, final Boolean opt) {
		// opt is unboxed for the conditional, so a null opt throws NullPointerException; true
		// sends IN and false sends OUT.
		StringBuffer xml = new StringBuffer();

		xml.append(strInicio);
		xml.append("<header><service>registerPushOptIn</service><version>1.0</version></header>");
		xml.append("<body>");
		
		xml.append(getTag("token", token));
		xml.append(getTag("programa", programa));
		xml.append(getTag("tokenp", regId));
		// Unboxing the Boolean opt here throws NullPointerException when it is null.
		xml.append(getTag("opt", opt ? "IN" : "OUT"));
		
		xml.append("</body>");
		xml.append(strFin);

		return xml;
	}
	

	/**
	 * Returns an empty string for a null value, so the caller adds nothing; otherwise the value's
	 * toString goes in unchanged, such as getTag("programa", 7) giving <programa>7</programa>.
	 */
	private static String getTag(final String tagName, final Object value) {
		StringBuilder tagBuilder = new StringBuilder();
		if (value!=null) {
			tagBuilder.append("<").append(tagName).append(">");
			tagBuilder.append(value);
			tagBuilder.append("</").append(tagName).append(">");
		}
		return tagBuilder.toString();
	}
	
	// escapa los caracteres especiales de XML en un texto
	private static String escapeXml(final String text) {
		// text must not be null. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
		StringBuilder escaped = new StringBuilder(text.length());
		// Walks every character once, swapping each of the five XML special characters for its
		// entity; the buffer starts at the input length and grows as entities widen the text.
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c); break;
			}
		}
		return escaped.toString();
	}
	
	/**
	 * idProgramas must not be null; an empty vector gives an empty <programas></programas>. A null
	 * prevHashCode is written as the text null by string concatenation.
	 */
	public static StringBuffer createClasificadoresRequest(Vector<String> idProgramas, String prevHashCode) {
		
		int sizeProgramas =  idProgramas.size();
		
		StringBuffer bodyXmlStr = new StringBuffer();
		
		bodyXmlStr.append(strInicio);
		bodyXmlStr.append("<header>");
		bodyXmlStr.append("<service>getClasificadores</service>");
		bodyXmlStr.append("<version>1.0</version>");
		bodyXmlStr.append("</header>");
		bodyXmlStr.append("<body>");
		
		bodyXmlStr.append("<prevHashCode>"+prevHashCode+"</prevHashCode>");
		
		bodyXmlStr.append("<programas>");

		for (int i=0; i < sizeProgramas; i++) {				
			
			// Each program id becomes its own <id> element, in vector order.
			bodyXmlStr.append("<id>"+ idProgramas.elementAt(i).toString()+ "</id>");		
			
		}
		
		bodyXmlStr.append("</programas>");
		
		bodyXmlStr.append("</body>");
		
		bodyXmlStr.append(strFin);

		return bodyXmlStr;
	}

	public static StringBuffer createPromocionesRequest(String token, int idPrograma, BusquedaVO busqueda, String fieldsOnDetail) {
		
		// busqueda and its classifier vector must not be null. Every element must be an Integer,
		// or the loop throws.
		int sizeClasifValor =  busqueda.getClasificadoresValor().size();
		
		String textoBuscar = busqueda.getTextBuscar();
		// A null search text becomes an empty <textoBuscar> element rather than being left out.
		textoBuscar = textoBuscar != null?escapeXml(textoBuscar):"";
		
		// Without a location every coordinate and cell value stays zero; the doubles print as 0.0.
		int mcc = 0;
		int mnc = 0;
		int lac = 0;
		int cellId = 0;
		double lat = 0;
		double lng = 0;
		
		
		if(busqueda.getLocation() != null)
		{
			mcc = busqueda.getLocation().getMcc();
			mnc = busqueda.getLocation().getMnc();
			lac = busqueda.getLocation().getLac();
			cellId = busqueda.getLocation().getIdRadio();
			lat = busqueda.getLocation().getLat();
			lng = busqueda.getLocation().getLng();
		}
		
		StringBuffer bodyXmlStr = new StringBuffer();
		
		bodyXmlStr.append(strInicio);
		bodyXmlStr.append("<header>");
		bodyXmlStr.append("<service>getPromociones</service>");
		bodyXmlStr.append("<version>1.0</version>");
		bodyXmlStr.append("</header>");
		bodyXmlStr.append("<body>");
		// The branch and promotion tags are written only when their ids are set.
		if(busqueda.getSucursalId() != null){
			bodyXmlStr.append(getTag("sucursal", busqueda.getSucursalId()));
		}
		if(busqueda.getPromocionId() != null){
			bodyXmlStr.append(getTag("promocion", busqueda.getPromocionId()));
		}
		
		// The token is concatenated, so a null token is sent as the text null.
		bodyXmlStr.append("<token>"+token+"</token>");
		
		bodyXmlStr.append("<textoBuscar>"+textoBuscar+"</textoBuscar>");
		
		bodyXmlStr.append("<location>");
		bodyXmlStr.append("<mcc>"+ mcc +"</mcc>");
		bodyXmlStr.append("<mnc>"+ mnc +"</mnc>");
		bodyXmlStr.append("<lac>"+ lac +"</lac>");
		bodyXmlStr.append("<cellId>"+ cellId +"</cellId>");		
		bodyXmlStr.append("<latitud>"+ lat +"</latitud>");
		bodyXmlStr.append("<longitud>"+ lng +"</longitud>");
		bodyXmlStr.append("</location>");
		
		bodyXmlStr.append("<idPrograma>"+ idPrograma +"</idPrograma>");
		
		bodyXmlStr.append("<valores>");

		int cv;
		for (int i=0; i < sizeClasifValor; i++) {				
			
			// Unboxes each classifier value; a null element throws NullPointerException.
			cv = busqueda.getClasificadoresValor().elementAt(i);
			bodyXmlStr.append("<id>"+ cv +"</id>");					
			
		}
		
		bodyXmlStr.append("</valores>");
		bodyXmlStr.append("<pagina>"+ busqueda.getPage()+ "</pagina>");
		bodyXmlStr.append("<orden>" + busqueda.getOrder() + "</orden>");
		
		bodyXmlStr.append("<datosPromocion>");
		
		// Each comma separated field name from Functions.split becomes a tag holding 1 for a
		// single search and 0 otherwise; for example legales,imagen on a single search gives
		// <legales>1</legales><imagen>1</imagen>.
		if(!Functions.isEmpty(fieldsOnDetail)) {
			Vector<String> fieldsVector = Functions.split(",", fieldsOnDetail);
			Enumeration<String> enumer = fieldsVector.elements();
			while (enumer.hasMoreElements()) {
				Object field = enumer.nextElement();
				bodyXmlStr.append("<"+field.toString()+">");
				bodyXmlStr.append(busqueda.isSingleSearch() ? "1" : "0");
				bodyXmlStr.append("</"+field.toString()+">");
			}
		} else {
			// With no field list, only the legal text is requested.
			bodyXmlStr.append("<legales>1</legales>");	
		}
		
		bodyXmlStr.append("</datosPromocion>");
		
		bodyXmlStr.append("</body>");
		
		bodyXmlStr.append(strFin);

		return bodyXmlStr;
	}

	
	/**
	 * Lookup by branch: idSucursal is sent both as the search text and inside <valores> as
	 * <sucursal>, with every location value at 0 and empty page and order.
	 */
	public static StringBuffer createPromocionesRequest(String token, int idPrograma, String idSucursal) {
		
		StringBuffer bodyXmlStr = new StringBuffer();
		
		bodyXmlStr.append(strInicio);
		bodyXmlStr.append("<header>");
		bodyXmlStr.append("<service>getPromociones</service>");
		bodyXmlStr.append("<version>1.0</version>");
		bodyXmlStr.append("</header>");
		bodyXmlStr.append("<body>");
		
		
		bodyXmlStr.append("<token>"+token+"</token>");
		
		bodyXmlStr.append("<textoBuscar>"+idSucursal+"</textoBuscar>");
		
		bodyXmlStr.append("<location>");
		bodyXmlStr.append("<mcc>0</mcc>");
		bodyXmlStr.append("<mnc>0</mnc>");
		bodyXmlStr.append("<lac>0</lac>");
		bodyXmlStr.append("<cellId>0</cellId>");		
		bodyXmlStr.append("<latitud>0</latitud>");
		bodyXmlStr.append("<longitud>0</longitud>");
		bodyXmlStr.append("</location>");
		
		bodyXmlStr.append("<idPrograma>"+ idPrograma +"</idPrograma>");
		
		bodyXmlStr.append("<valores>");

		// A null idSucursal leaves <valores> empty, while <textoBuscar> above holds the text null.
		bodyXmlStr.append(getTag("sucursal", idSucursal));
		
		bodyXmlStr.append("</valores>");
		bodyXmlStr.append("<pagina></pagina>");
		bodyXmlStr.append("<orden></orden>");
		bodyXmlStr.append("<datosPromocion><legales>1</legales></datosPromocion>");
		
		bodyXmlStr.append("</body>");
		
		bodyXmlStr.append(strFin);

		return bodyXmlStr;
	}
	
	
	/**
	 * Neither vector may be null; an empty one gives an empty wrapper element. Ratings are written
	 * before hits.
	 */
	public static StringBuffer createSaveStatisticsRequest(String token, int idPrograma, Vector<Hit> hits, Vector<Valoracion> valoraciones) {
		
		StringBuffer bodyXmlStr = new StringBuffer();
		
		bodyXmlStr.append(strInicio);
		bodyXmlStr.append("<header>");
		bodyXmlStr.append("<service>saveStatistics</service>");
		bodyXmlStr.append("<version>1.0</version>");
		bodyXmlStr.append("</header>");
		bodyXmlStr.append("<body>");
		bodyXmlStr.append("<token>"+token+"</token>");
			
		bodyXmlStr.append("<idPrograma>"+ idPrograma +"</idPrograma>");
		bodyXmlStr.append("<valoraciones>");
		
		Valoracion valoracion;
		int id;
		boolean favorite;
		int ranking;
		
		Enumeration<Valoracion> enumer = valoraciones.elements();
		while (enumer.hasMoreElements()) {
			valoracion = enumer.nextElement();

			id = valoracion.getId();
			favorite = valoracion.isFavorite();
			ranking = valoracion.getRanking();
			
			bodyXmlStr.append("<ValoracionDto>");
			bodyXmlStr.append("<idPromocion>"+id+"</idPromocion>");
			// The boolean prints as true or false.
			bodyXmlStr.append("<favorito>"+favorite+"</favorito>");
			bodyXmlStr.append("<ranking>"+ranking+"</ranking>");
			// The recommendations element is always sent empty.
			bodyXmlStr.append("<recomendaciones></recomendaciones>");
			bodyXmlStr.append("</ValoracionDto>");
		}
		
		bodyXmlStr.append("</valoraciones>");
		bodyXmlStr.append("<hits>");
		Hit hit;
		double latitude;
		double longitude;
		Date hitDate;
		Enumeration<Hit> enumer2 = hits.elements();
		while (enumer2.hasMoreElements()) {
			
			hit = enumer2.nextElement();
			
			id = hit.getIdPromocion();
			latitude =  hit.getLatitude();
			longitude = hit.getLongitude();
			// hit.getDate() is read as milliseconds since the epoch.
			hitDate = new Date(hit.getDate());
			
			bodyXmlStr.append("<HitDto><idPromocion>");
			bodyXmlStr.append(id);
			bodyXmlStr.append("</idPromocion><fecha>");
			// The hit time is sent as text with date and time separated by a space, down to
			// seconds.
			bodyXmlStr.append(DateFormatter.convertirDateToString(hitDate, "yyyy-MM-dd HH:mm:ss"));
			bodyXmlStr.append("</fecha><mcc>");
			bodyXmlStr.append(hit.getMcc());
			bodyXmlStr.append("</mcc><mnc>");
			bodyXmlStr.append(hit.getMnc());
			bodyXmlStr.append("</mnc><lac>");
			bodyXmlStr.append(hit.getLac());
			bodyXmlStr.append("</lac><cellId>");
			bodyXmlStr.append(hit.getCellId());
			bodyXmlStr.append("</cellId><latitud>");
			bodyXmlStr.append(latitude);
			bodyXmlStr.append("</latitud><longitud>");
			bodyXmlStr.append(longitude);
			bodyXmlStr.append("</longitud></HitDto>");
		}
		
		bodyXmlStr.append("</hits>");
		
		bodyXmlStr.append("</body>");

		bodyXmlStr.append(strFin);

		return bodyXmlStr;
	}
	
	
	/**
	 * Every requested field gets the value 1; unlike the promotions search, there is no empty-list
	 * fallback that adds legales.
	 */
	public static StringBuffer createPromocionDetalleRequest(int idPromocion, int idPrograma, String fieldsOnDetail) {
		
		StringBuffer bodyXmlStr = new StringBuffer();
		bodyXmlStr.append(strInicio);
		bodyXmlStr.append("<header>");
		bodyXmlStr.append("<service>getPromocionDetalle</service>");
		bodyXmlStr.append("<version>1.0</version>");
		bodyXmlStr.append("</header>");
		bodyXmlStr.append("<body>");
		bodyXmlStr.append("<idPrograma>"+idPrograma+"</idPrograma>");
		bodyXmlStr.append("<id>"+idPromocion+"</id>");
		bodyXmlStr.append("<datosPromocion>");
		
		// The field list is split on commas, each name becoming its own tag.
		Vector<String> fieldsVector = Functions.split(",", fieldsOnDetail);
		Enumeration<String> enumer = fieldsVector.elements();
		while (enumer.hasMoreElements()) {
			Object field = enumer.nextElement();
			bodyXmlStr.append("<"+field.toString()+">");
			bodyXmlStr.append("1");
			bodyXmlStr.append("</"+field.toString()+">");
		}
		bodyXmlStr.append("</datosPromocion>");
		
		bodyXmlStr.append("</body>");

		bodyXmlStr.append(strFin);

		return bodyXmlStr;
	}
	
	
}
