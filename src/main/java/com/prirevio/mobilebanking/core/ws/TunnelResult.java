/*
 * Reads a tunnel response whose body holds a second XML document as text, in two ways. With a pull
 * parser, parseBody extracts that text and returns a fresh parser over it, so the caller goes on
 * reading the inner document. With a DOM Document, the private parseBody reads res and then either
 * response or errCode and errDesc by tag name, storing response in data.
 */
package com.prirevio.mobilebanking.core.ws;

import com.prirevio.mobilebanking.core.xml.ParseBodyException;
import com.prirevio.util.common.Log;

import java.io.Reader;
import java.io.StringReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TunnelResult extends GenericResult {

    public String response;

    @Override
    protected XmlPullParser parseBody(XmlPullParser xpp) throws ParseBodyException {
        try {
            // nextTag moves to the element that holds the inner document and nextToken reaches its
            // content, so getText returns it whether it is plain text or a CDATA section.
            xpp.nextTag();
            xpp.nextToken();
            String secondXML = xpp.getText();
            Log.d("MK", "Response: " + secondXML);
            xpp.setInput(null);

            Log.d("MK", "Tunnel.generando nuevo PullParser...");
            XmlPullParserFactory factory;
            // The new parser is non-validating, and neither response nor data is set on this path.
            factory = XmlPullParserFactory.newInstance();
            factory.setValidating(false);
            XmlPullParser nuevoXpp = factory.newPullParser();
            Reader isr = new StringReader(secondXML);
            nuevoXpp.setInput(isr);
            return nuevoXpp;
        } catch (Exception e) {
            throw new ParseBodyException("TunnelResult.parseBody: " + e);
        }
    }

    @Override
    public void parse(Document doc) throws ParseBodyException {
        parseBody(doc);
    }

    private void parseBody(Document doc) throws ParseBodyException {
        try {
            Element root = doc.getDocumentElement();
            root.normalize();
            // The log shows the response text when that element exists and falls back to the res
            // value otherwise.
            if (root.getElementsByTagName("response").getLength() > 0) {
                Log.d("MK","Response: " + root.getElementsByTagName("response").item(0).getFirstChild().getNodeValue());
            } else {
                Log.d("MK", "Response: " + root.getElementsByTagName("res").item(0).getFirstChild().getNodeValue());
            }
            res = root.getElementsByTagName("res").item(0).getFirstChild().getNodeValue();

            if (res.equals("0")) {
                response = root.getElementsByTagName("response").item(0).getFirstChild().getNodeValue();
                data = response;
            } else {
                errCode = root.getElementsByTagName("errCode").item(0).getFirstChild().getNodeValue();
                errDesc = root.getElementsByTagName("errDesc").item(0).getFirstChild().getNodeValue();
            }
        } catch (Exception e) {
            // A missing element makes item(0) null, and the resulting exception becomes a
            // ParseBodyException carrying its text in the message.
            throw new ParseBodyException("TunnelResult - ParseBodyException: " + e);
        }
    }

}
