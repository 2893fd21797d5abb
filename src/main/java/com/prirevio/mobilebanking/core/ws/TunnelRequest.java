/*
 * Builds the tunnel envelope, an XML document whose header carries access credentials, device
 * data, service ids and location. Its body carries the inner server URL and the inner request
 * inside a CDATA section. The static toXML wraps a caller's buffer in place by inserting each
 * piece at its start. The instance toXML appends the same elements in document order from the
 * stored header and body objects.
 */
package com.prirevio.mobilebanking.core.ws;

import com.prirevio.mobilebanking.core.biz.TunnelBodyDto;
import com.prirevio.mobilebanking.core.biz.TunnelHeaderDto;

public class TunnelRequest implements IMKRequest {

    private TunnelHeaderDto header;

    private TunnelBodyDto body;

    /**
     * Keeps the given header and body objects, which toXML reads only when it is called.
     */
    public TunnelRequest(TunnelHeaderDto header, TunnelBodyDto body) {
        super();
        this.header = header;
        this.body = body;
    }

    /**
     * Each insert goes to index 0, so pieces are inserted from last to first and the first insert
     * ends up nearest the original content; the insert order must stay the exact reverse of the
     * document order. The buffer itself is modified and returned.
     */
    public static StringBuffer toXML(StringBuffer body, TunnelHeaderDto h, String serverUrl) {

        // For example, with a buffer "R" and server URL "U", these two lines give
        // "U</serverUrl><request><![CDATA[R".
        body.insert(0, "</serverUrl><request><![CDATA[");
        body.insert(0, serverUrl);
        body.insert(0, "</longitud></location></header><body><serverUrl>");
        body.insert(0, h.longitud);
        body.insert(0, "</latitud><longitud>");
        body.insert(0, h.latitud);
        body.insert(0, "</cellId><latitud>");
        body.insert(0, h.cellId);
        body.insert(0, "</lac><cellId>");
        body.insert(0, h.lac);
        body.insert(0, "</mnc><lac>");
        body.insert(0, h.mnc);
        body.insert(0, "</mcc><mnc>");
        body.insert(0, h.mcc);
        body.insert(0, "</idServicio></servicio><location><mcc>");
        body.insert(0, h.idServicio);
        body.insert(0, "</version><idServicio>");
        body.insert(0, h.version);
        body.insert(0, "</idSubProducto><version>");
        body.insert(0, h.idSubProducto);
        body.insert(0, "</idProducto><idSubProducto>");
        body.insert(0, h.idProducto);
        body.insert(0, "</deviceModel></device><servicio><idProducto>");
        body.insert(0, h.deviceModel);
        body.insert(0, "</deviceId><deviceModel>");
        body.insert(0, h.deviceId);
        body.insert(0, "</idPlataforma><deviceId>");
        body.insert(0, h.idPlataforma);
        body.insert(0, "</token><idPlataforma>");
        // A null token, for instance, is inserted as the text "null".
        body.insert(0, h.token);
        body.insert(0, "</pwd></acceso><device><token>");
        body.insert(0, h.pwd);
        body.insert(0, "</user><pwd>");
        body.insert(0, h.user);
        // The prolog and root element go in last, so they end up first.
        body
                .insert(0,
                        "<?xml version=\"1.0\" encoding=\"utf-8\"?><xml xsi:noNamespaceSchemaLocation=\"request.xsd\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><header><acceso><user>");
        // Only the closing part is appended, after all inserts, so it follows the original content
        // and closes the CDATA section.
        body.append("]]></request></body></xml>");
        return body;
    }

    /**
     * Produces the same element sequence as the static method, but in forward order into a new
     * buffer, taking serverUrl and request from the stored body.
     */
    public String toXML() {
        StringBuffer req = new StringBuffer();
        req
                .append("<?xml version=\"1.0\" encoding=\"utf-8\"?><xml xsi:noNamespaceSchemaLocation=\"request.xsd\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><header><acceso><user>");
        req.append(header.user);
        req.append("</user><pwd>");
        req.append(header.pwd);
        req.append("</pwd></acceso><device><token>");
        req.append(header.token);
        req.append("</token><idPlataforma>");
        req.append(header.idPlataforma);
        req.append("</idPlataforma><deviceId>");
        req.append(header.deviceId);
        req.append("</deviceId><deviceModel>");
        req.append(header.deviceModel);
        req.append("</deviceModel></device><servicio><idProducto>");
        req.append(header.idProducto);
        req.append("</idProducto><idSubProducto>");
        req.append(header.idSubProducto);
        req.append("</idSubProducto><version>");
        req.append(header.version);
        req.append("</version><idServicio>");
        req.append(header.idServicio);
        req.append("</idServicio></servicio><location><mcc>");
        req.append(header.mcc);
        req.append("</mcc><mnc>");
        req.append(header.mnc);
        req.append("</mnc><lac>");
        req.append(header.lac);
        req.append("</lac><cellId>");
        req.append(header.cellId);
        req.append("</cellId><latitud>");
        req.append(header.latitud);
        req.append("</latitud><longitud>");
        req.append(header.longitud);
        req.append("</longitud></location></header><body><serverUrl>");
        req.append(body.serverUrl);
        req.append("</serverUrl><request><![CDATA[");
        req.append(body.request);
        req.append("]]></request></body></xml>");
        return req.toString();
    }

    public String getBodyXML() {
        return null;
    }

}
