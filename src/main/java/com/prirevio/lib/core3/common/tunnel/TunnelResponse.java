/*
 * Base class for reading tunnel XML replies with a kXML pull parser. parse walks the whole
 * document and passes each xml element to parseXml, which passes each body element to parseBody.
 * There the res, errCode and errDesc texts are stored in the public fields, and a response element
 * goes to the subclass's parseResult. Parser and I/O failures leave as unchecked RT wrapper
 * exceptions.
 */
package com.prirevio.lib.core3.common.tunnel;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import com.prirevio.lib.core3.common.runtime.RTIOException;
import com.prirevio.lib.core3.common.runtime.RTXmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public abstract class TunnelResponse {

	public String tunnelRes;
	public String tunnelErrCode;
	public String tunnelErrDesc;

	public InputStream xmlInputStream;

	// use this to parse the results of the service commands
	public abstract void parseResult(KXmlParser parser);

	private void parseBody(KXmlParser parser)
		  throws XmlPullParserException, IOException {

		// take current depth of element
		int depth = parser.getDepth();

		// The loop ends once the parser moves above the depth of the element it started at.
		while (depth <= parser.getDepth()) {

			if (parser.next() == XmlPullParser.START_TAG) {

				if (parser.getName().equals("res")) {

					this.tunnelRes = parser.nextText();
				}
			  	else if (parser.getName().equals("errCode")) {

					this.tunnelErrCode = parser.nextText();
				}
				else if (parser.getName().equals("errDesc")) {

					this.tunnelErrDesc = parser.nextText();
				}
				else if (parser.getName().equals("response")) {
					// parseResult starts with the parser on the response start tag, and this loop
					// resumes from wherever parseResult stops.
					parseResult(parser);
				}
			}
		}

		return;
	}

	private void parseXml(KXmlParser parser)
		  throws XmlPullParserException, IOException {

		// take current depth of element
		int depth = parser.getDepth();

		while (depth <= parser.getDepth()) {

			if ( parser.next() == XmlPullParser.START_TAG &&
				 parser.getName().equals("body") ) {
                    parseBody(parser);
			}
		}

		return;
	}

	public void parse(KXmlParser parser) {

		try {
			// Loop through all the document
			int elementType;
			while ((elementType = parser.next()) != XmlPullParser.END_DOCUMENT) {

				if ( elementType == XmlPullParser.START_TAG &&
					 parser.getName().equals("xml") ) {
					 	parseXml(parser);
				}
			}
		} catch (XmlPullParserException ex) {
			throw new RTXmlPullParserException(ex);
		} catch (IOException ex) {
			throw new RTIOException(ex);
		}

		return;
	}

	protected boolean parseNamespace(String tag, String compare) {
		boolean res = false;
		try {
			int pos = 0;

			// Note that this attribute may arrive with or without
			// the namespace included
			pos = tag.indexOf(':');

			// With no colon, indexOf returns -1 and the whole tag is kept; "ns:item" becomes
			// "item" before the comparison. A null tag throws, and the catch then returns false.
			tag = tag.substring(pos + 1, tag.length());

			if (tag.equals(compare))
				res = true;
		} catch (Exception ex) {
		}

		return res;
	}
}
