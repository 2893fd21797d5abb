/*
 * Base for results that read a common response envelope with a pull parser: a res code, then on
 * success a body handled by the subclass, otherwise an error code and description. parse stores
 * these strings in the public fields and returns the parser the caller keeps reading from, which
 * parseBody may replace.
 */
package com.prirevio.mobilebanking.core.ws;

import com.prirevio.mobilebanking.core.xml.ParseBodyException;
import com.prirevio.mobilebanking.core.xml.ParseHeaderException;

import org.xmlpull.v1.XmlPullParser;

public abstract class GenericResult implements IMKResult {

    public String res;

    public String errCode;

    public String errDesc;

    protected Object data;

    public XmlPullParser parse(XmlPullParser xpp) throws ParseBodyException, ParseHeaderException {
        try {
            xpp.getEventType();
            // Two steps from the current event reach the first element to inspect; if that element
            // is body, one more step enters it before res is read.
            xpp.next();
            xpp.next();
            if (xpp.getName().equals("body")) {
                xpp.next();
            }

            res = xpp.nextText();
            // Only the string "0" counts as success; any other value takes the error path, where
            // nextTag skips to the errCode element and then to the errDesc element, in that order.
            if (res.equals("0")) {
                xpp = parseBody(xpp);
            } else {
                xpp.nextTag();
                errCode = xpp.nextText();
                xpp.nextTag();
                errDesc = xpp.nextText();
            }
            return xpp;
        } catch (ParseBodyException e) {
            throw e;
        } catch (Exception e) {
            throw new ParseHeaderException("MKResultC - ParseHeaderException: " + e.getMessage(), e);
        }
    }

    public Object getData() {
        return data;
    }

    /**
     * 
     * @param xpp
     *            parser previamente seteado en el body
     * @return parser con el que se continua la lectura
     * @throws ParseBodyException
     */
    protected abstract XmlPullParser parseBody(XmlPullParser xpp) throws ParseBodyException;

}
