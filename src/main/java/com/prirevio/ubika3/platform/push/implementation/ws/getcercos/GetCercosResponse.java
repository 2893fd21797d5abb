/*
 * Parses the fence list reply into one Fences object. parseResponseBody walks the events below its
 * starting depth. It stores the "fecha" text as the server time and hands each "cercoDto" element
 * to parseFence. parseFence fills one Fence and its time-window status and appends it to
 * fences.fences. XML, I/O and date-format errors are rethrown as runtime exceptions.
 */
package com.prirevio.ubika3.platform.push.implementation.ws.getcercos;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import com.prirevio.lib.core3.common.runtime.RTIOException;
import com.prirevio.lib.core3.common.runtime.RTXmlPullParserException;
import com.prirevio.ubika3.core.ws.Response;
import com.prirevio.ubika3.platform.push.model.Fence;
import com.prirevio.ubika3.platform.push.model.Fences;
import com.prirevio.ubika3.platform.push.model.TimeActivityStatus;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetCercosResponse extends Response {

	/**
	 * Created empty with each response. GetCercosService reads it after the call.
	 */
	public Fences fences;
	private SimpleDateFormat fenceDateFormat;
	private SimpleDateFormat serverDateFormat;
	
	public GetCercosResponse() {
		fences = new Fences();
		// The day-only format is for fence validity dates; the full timestamp format is for the
		// server time.
		fenceDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
		serverDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
	}
	
	private void parseFence(KXmlParser parser) throws XmlPullParserException, IOException, ParseException {
		Fence fence = new Fence();
		TimeActivityStatus activityStatus = new TimeActivityStatus();
		fence.setActivityStatus(activityStatus);
		// Both timestamps are set to the moment of parsing, not taken from the reply.
		fence.setLastModification(new Date());
		fence.setLastUpdate(new Date());
		int eventType = parser.next();
		// The depth read at the first event after the cercoDto start tag bounds the loop. Reading
		// stops once the parser climbs above that depth, which ends the fence element.
		int fencesElementInitialDepth = parser.getDepth();
		while(fencesElementInitialDepth <= parser.getDepth()) {
			if (eventType == KXmlParser.START_TAG) {
				String elementName = parser.getName();
				// Each child tag is matched by name; unknown tags are passed over. nextText
				// consumes the text and its end tag, so the parser.next at the bottom moves on to
				// the following event.
				if(elementName.equals("id")) {
					fence.setId(Long.parseLong(parser.nextText()));
				}
				if(elementName.equals("accion")) {
					fence.setAction(parser.nextText());
				}
				if(elementName.equals("latitud")) {
					fence.setLatitude(Double.parseDouble(parser.nextText()));
				}
				if(elementName.equals("longitud")) {
					fence.setLongitude(Double.parseDouble(parser.nextText()));
				}
				if(elementName.equals("radio")) {
					fence.setRadius(Double.parseDouble(parser.nextText()));
				}
				if(elementName.equals("descripcion")) {
					fence.setDescription(parser.nextText());
				}
				if(elementName.equals("minutoDesde")) {
					activityStatus.setStartMinutes(Integer.valueOf(parser.nextText()));
				}
				if(elementName.equals("minutoHasta")) {
					activityStatus.setEndMinutes(Integer.valueOf(parser.nextText()));
				}
				if(elementName.equals("dias")) {
					activityStatus.setDays(parser.nextText());
				}
				// Validity dates use the day-only format, so their time of day is midnight.
				if(elementName.equals("vigenciaFechaDesde")) {
					activityStatus.setStartDate(fenceDateFormat.parse(parser.nextText()));
				}
				if(elementName.equals("vigenciaFechaHasta")) {
					activityStatus.setEndDate(fenceDateFormat.parse(parser.nextText()));
				}
			}
			eventType = parser.next();
		}
		fences.fences.add(fence);
	}
	
	@Override
	protected void parseResponseBody(KXmlParser parser) {

		try {

			// This is the depth of the body element. The loop reads events until the parser leaves
			// that element.
			int fencesElementInitialDepth = parser.getDepth();
			while(fencesElementInitialDepth <= parser.getDepth()) {
				int eventType = parser.next();
				if (eventType == KXmlParser.START_TAG) {
					if (parser.getName().equals("cercoDto")) {
						parseFence(parser);
					} else if(parser.getName().equals("fecha")) {
						fences.serverTime = serverDateFormat.parse(parser.nextText());
					}					
				}
			}

		} catch (XmlPullParserException ex) {
			throw new RTXmlPullParserException(ex);
		} catch (IOException ex) {
			throw new RTIOException(ex);
		} catch (ParseException e) {
			throw new RTXmlPullParserException(e);
		}

	}

}
