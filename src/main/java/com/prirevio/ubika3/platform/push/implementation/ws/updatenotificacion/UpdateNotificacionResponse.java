/*
 * Skips over the update reply body and keeps nothing, since the service reports success on any
 * tunnel success.
 */
package com.prirevio.ubika3.platform.push.implementation.ws.updatenotificacion;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import com.prirevio.lib.core3.common.runtime.RTIOException;
import com.prirevio.lib.core3.common.runtime.RTXmlPullParserException;
import com.prirevio.ubika3.core.ws.Response;

import java.io.IOException;

public class UpdateNotificacionResponse extends Response {

	@Override
	protected void parseResponseBody(KXmlParser parser) {

		try {
			int initialDepth = parser.getDepth();
			// Stops once the depth drops below the starting depth, which is past the body's end
			// tag. Errors are rethrown unchecked.
			while (initialDepth <= parser.getDepth()) {
				parser.next();
			}
		} catch (XmlPullParserException ex) {
			throw new RTXmlPullParserException(ex);
		} catch (IOException ex) {
			throw new RTIOException(ex);
		}
	}

}
