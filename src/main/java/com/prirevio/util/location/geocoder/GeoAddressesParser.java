/*
 * Turns an XML pull-parser stream into a Vector of GooglePlaceMark, one for each "result" element
 * that yields a place. parseBody scans for each result start tag and hands the same parser to
 * parsePlaceMark, which reads forward and leaves the parser where it stopped, so the scan resumes
 * from that point. Exceptions are swallowed: a failing result is skipped, and a failure in the
 * scan returns the places collected so far.
 */
package com.prirevio.util.location.geocoder;

import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public class GeoAddressesParser {

    public Vector<GooglePlaceMark> parseBody(XmlPullParser parser) {
        Vector<GooglePlaceMark> direcciones = new Vector<GooglePlaceMark>();
        try {
            int nEvent = -1;
            while ((nEvent = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (nEvent == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("result")) {
                        try {
                            direcciones.addElement(parsePlaceMark(parser));
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return direcciones;
    }

    /**
     * Reads formatted_address into the name, then inside geometry and location reads lat and then
     * lng. It returns as soon as lng is read, or at document end with whatever was set.
     */
    private GooglePlaceMark parsePlaceMark(XmlPullParser parser) throws Exception {
        String strLng = null; // valor de la longitud
        String strLat = null; // valor de la latitud

        int nEvent = -1;
        GooglePlaceMark place = new GooglePlaceMark();
        while ((nEvent = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (nEvent == XmlPullParser.START_TAG) {
                if (parser.getName().equals("formatted_address")) {
                    try {
                        place.setName(parser.nextText());
                    } catch (Exception e) {
                    }
                }
                else if (parser.getName().equals("geometry")) {
                    // Once geometry is entered, these nested loops never go back to the outer one,
                    // so a formatted_address later in the same result is not read.
                    while ((nEvent = parser.next()) != XmlPullParser.END_DOCUMENT) {
                        if (nEvent == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("location")) {
                                while ((nEvent = parser.next()) != XmlPullParser.END_DOCUMENT) {
                                    if (nEvent == XmlPullParser.START_TAG) {
                                        if (parser.getName().equals("lat")) {
                                            strLat = parser.nextText();
                                        }
                                        else if (parser.getName().equals("lng")) {
                                            strLng = parser.nextText();
                                            // Coordinates are stored longitude first: lat 40.4
                                            // then lng -3.7 give "-3.7,40.4".
                                            place.setCoordinates(strLng + "," + strLat);
                                            return place;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return place;
    }
}
