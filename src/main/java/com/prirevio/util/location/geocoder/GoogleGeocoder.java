package com.prirevio.util.location.geocoder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fetches a geocoding URL and parses its XML response into place marks.
 */
public class GoogleGeocoder {

    /**
     * Replaced in the query URL by the URL-encoded address, e.g. "...?address={query}" with "Av
     * Corrientes 100" becomes "...?address=Av+Corrientes+100".
     */
    private static String ADDRESS_PATTERN = "{query}";

    /**
     * Held in a field so cancelGetAddress can disconnect the request in progress.
     */
    HttpURLConnection httpGetAddress;

    //en: Method to cancel the http connection
    //es: Método para cancelar la conexión http
    public void cancelGetAddress() {
        // The catch also covers the field being null before any request or after one has finished.
        try {
            httpGetAddress.disconnect();
        } catch (Exception e) {
        }
    }

    /**
     * @param query   URL base del servicio, con el patrón {query} donde se inserta la dirección
     * @param address Dirección para localizar el punto
     * @return las direcciones encontradas, vacío si la respuesta no es 200, o null si hubo un error
     */
    public Vector<GooglePlaceMark> getGeoAddressPlaces(String query, String address) {

        Vector<GooglePlaceMark> direcciones = null;
        InputStream is = null;

        InputStreamReader isr = null;

        XmlPullParser parser = null;

        try {

            String esc = URLEncoder.encode(address, "UTF-8");
            String googleSearchURI = query.replace(ADDRESS_PATTERN, esc);
            URL connectURL = new URL(googleSearchURI);

            httpGetAddress = (HttpURLConnection) connectURL.openConnection();
            httpGetAddress.setRequestMethod("GET");

            // getResponseCode sends the request; any status other than 200 gives an empty list,
            // not null.
            if (httpGetAddress.getResponseCode() == HttpURLConnection.HTTP_OK) {

                //leemos el flujo de información
                is = httpGetAddress.getInputStream();

                //inicializamos el parser
                XmlPullParserFactory pullParserFactory;
                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setValidating(false);
                parser = pullParserFactory.newPullParser();

                isr = new InputStreamReader(is, "UTF-8");

                parser.setInput(isr);

                direcciones = new GeoAddressesParser().parseBody(parser);

            } else {
                direcciones = new Vector<GooglePlaceMark>();
            }

        } catch (Exception e) {
        } finally {
            try {
                //liberamos lo recursos utilizados
                if (is != null) {
                    is.close();
                }

                if (isr != null) {
                    isr.close();
                }

                if (parser != null) {
                    parser.setInput(null);
                }

                if (httpGetAddress != null) {
                    // Only the reference is dropped; after this cancelGetAddress has nothing to
                    // disconnect.
                    httpGetAddress = null;
                }

                System.gc();

            } catch (Exception e) {
            }
        }
        return direcciones;
    }

}
