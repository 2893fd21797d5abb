/*
 * Reads a fence list whose XML body arrives as text inside an outer document. parse walks the
 * outer tokens and hands every non-blank text to a new pull parser. parseBody builds Fence objects
 * into the inherited data field, sets serverTime from fecha, and copies res, errCode and errDesc.
 * parse does not throw when parsing fails: it sets res to "1" and puts the message in errDesc.
 */
package com.prirevio.catalogo.ws;

import com.prirevio.catalogo.model.Fence;
import com.prirevio.catalogo.model.TimeActivityStatus;
import com.prirevio.mobilebanking.core.ws.GenericResult;
import com.prirevio.mobilebanking.core.xml.ParseBodyException;
import com.prirevio.mobilebanking.core.xml.ParseHeaderException;
import com.prirevio.util.common.Log;

import java.io.Reader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FenceResult extends GenericResult {
	
	private static final String TAG = "Fence Result";
	
	private Date serverTime;
	
	/**
	 * Two formats: fence validity dates have day precision (8 digits), and the server time has
	 * second precision (14 digits). SimpleDateFormat is not thread-safe, so these are per
	 * instance.
	 */
	private SimpleDateFormat fenceDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
	private SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

	public XmlPullParser parse(XmlPullParser xpp) throws ParseBodyException,
			ParseHeaderException {
		try {
			// The first event comes from next; the loop then uses nextToken, which also reports
			// text, comments and whitespace.
			int eventType = xpp.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
			    String name = xpp.getName();
			    // nextToken also reports text, and text has no name. Text other than whitespace is
			    // treated as a complete XML document.
			    if (name == null && xpp.getText().trim().length() > 0) {
			    	// Text content holds the body: parse it with a new parser.
			    	try {
			    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			    		factory.setValidating(false);
			    		XmlPullParser xpp2 = factory.newPullParser();
			    		String response = xpp.getText();
			    		Log.v(TAG,"Parsing response:\n" + response);
			    		Reader isr = new StringReader(response);
			    		xpp2.setInput(isr);
			    		// The return value is discarded. Results land in data, serverTime and the
			    		// res fields. An inner failure is printed and reported as the outer loop's.
			    		xpp2 = this.parseBody(xpp2);
			    	} catch (Exception e) {
			    		e.printStackTrace();
			    		throw e;
			    	}
			    }
			    eventType = xpp.nextToken();
			}
		    return xpp;
		    
		} catch (Exception e) {
			// Marks the failure; data may still hold the fences parsed before the error.
			this.res = "1";
			this.errDesc = "An error has occurred while parsing fences:" + e.getMessage();
		}
		return xpp;
	}

	public Date getServerTime() {
		return serverTime;
	}
	
	@Override
	public void parse(Document doc) throws Exception {

	}

	@Override
	protected XmlPullParser parseBody(XmlPullParser xpp)
			throws ParseBodyException {
		try {
			
			// data is assigned before the loop, so a partial list stays visible if parsing fails
			// midway.
			List<Fence> fences = new ArrayList<Fence>();
			this.data = fences;
			
			String name;
			Fence fence = null;
			TimeActivityStatus timeActivityStatus = null;
			int eventType = xpp.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					name = xpp.getName();

					if (name.equals("fecha"))
						this.serverTime = serverDateFormat.parse(xpp.nextText());
					
					// Each cercoDto starts a new fence with its own time status, and later child
					// tags fill the most recent one. A child such as id that comes before any
					// cercoDto hits a null fence and fails.
					if ((name.equals("cercoDto")) && (eventType == XmlPullParser.START_TAG)) {
						fence = new Fence();
						fences.add(fence);
						timeActivityStatus = new TimeActivityStatus();
						fence.setActivityStatus(timeActivityStatus);
					}
					
					if (name.equals("id"))
						fence.setId(Long.parseLong(xpp.nextText()));
					if (name.equals("accion"))
						fence.setAction(xpp.nextText());
					if (name.equals("latitud"))
						fence.setLatitude(Double.parseDouble(xpp.nextText()));
					if (name.equals("longitud"))
						fence.setLongitude(Double.parseDouble(xpp.nextText()));
					if (name.equals("radio"))
						fence.setRadius(Double.parseDouble(xpp.nextText()));
					if (name.equals("descripcion"))
						fence.setDescription(xpp.nextText());
					// The start and end minutes are stored as integers; dias is kept as raw text.
					if (name.equals("minutoDesde"))
						timeActivityStatus.setStartMinutes(Integer.valueOf(xpp.nextText()));
					if (name.equals("minutoHasta"))
						timeActivityStatus.setEndMinutes(Integer.valueOf(xpp.nextText()));
					if (name.equals("dias"))
						timeActivityStatus.setDays(xpp.nextText());
					if (name.equals("vigenciaFechaDesde"))
						timeActivityStatus.setStartDate(fenceDateFormat.parse(xpp.nextText()));
					if (name.equals("vigenciaFechaHasta"))
						timeActivityStatus.setEndDate(fenceDateFormat.parse(xpp.nextText()));
					if (name.equals("res"))
						this.res = xpp.nextText();
					if (name.equals("errCode"))
						this.errCode = xpp.nextText();
					if (name.equals("errDesc"))
						this.errDesc = xpp.nextText();
					
					// Runs on every start tag while a fence exists, so the current fence's
					// timestamps end up holding the time its last tag was read.
					if (fence != null) {
						fence.setLastModification(new Date());
						fence.setLastUpdate(new Date());
					}
						
				}
				eventType = xpp.nextToken();
			}
			return xpp;
		} catch (Exception e) {
			// Wrapped unchecked; parse's inner catch rethrows it, and its outer catch turns it
			// into res "1".
			throw new RuntimeException(e);
		}
	}
}
