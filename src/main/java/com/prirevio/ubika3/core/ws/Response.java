/*
 * Base for web-service responses. parseResult finds the xml element and hands it to parseEnvelope,
 * which stores the res, errCode and errDesc texts and passes the response element to the
 * subclass's parseResponseBody. Checked pull-parser exceptions reaching parseResult are rethrown
 * as the runtime wrappers.
 */
package com.prirevio.ubika3.core.ws;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import com.prirevio.lib.core3.common.runtime.RTIOException;
import com.prirevio.lib.core3.common.runtime.RTXmlPullParserException;
import com.prirevio.lib.core3.common.tunnel.TunnelResponse;

import java.io.IOException;

public abstract class Response extends TunnelResponse {

	public String wsRes;
	public String wsErrCode;
	public String wsErrDesc;

	protected void parseEnvelope(KXmlParser parser) throws XmlPullParserException,
			IOException {
		int d = parser.getDepth();
		while (d <= parser.getDepth()) {
			if (parser.next() == KXmlParser.START_TAG) {
				if (parser.getName().equals("res")) {
					wsRes = parser.nextText();
				} else if (parser.getName().equals("response")) {
					parseResponseBody(parser);
				} else if (parser.getName().equals("errCode")) {
					wsErrCode = parser.nextText();
				} else if (parser.getName().equals("errDesc")) {
					wsErrDesc = parser.nextText();
				}
			}
		}
	}

	/**
	 * Called with the parser on the response start tag. Implementations must consume that element
	 * and may throw only unchecked exceptions, since no checked ones are declared.
	 */
	protected abstract void parseResponseBody(KXmlParser parser);

	@Override
	public void parseResult(KXmlParser parser) {
		try {
			int d = parser.getDepth();
			while (d <= parser.getDepth()) {
				if (parser.next() == KXmlParser.START_TAG) {
					if (parser.getName().equals("xml")) {
						parseEnvelope(parser);
					}
				}
			}
		} catch (XmlPullParserException ex) {
			throw new RTXmlPullParserException(ex);
		} catch (IOException ex) {
			throw new RTIOException(ex);
		}
	}

	// Compares the part of the tag after the namespace prefix
	@Override
	protected boolean parseNamespace(String tag, String namespace) {
		try {
			// With no colon, indexOf gives -1, so pos + 1 is 0 and the whole tag is compared. For
			// "ns1:Foo", only "Foo" is compared. A null tag throws inside the try, so the method
			// returns false.
			int pos = tag.indexOf(':');
			String ns = tag.substring(pos + 1, tag.length());
			if (ns.equals(namespace)) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}
}
