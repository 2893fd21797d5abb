/*
 * Wraps every outgoing request in a tunnel envelope before posting it. The constructor keeps the
 * token, product ids, version and inner server URL, and sets the inherited url to the tunnel
 * endpoint. doRequest fills a header with these values, the device identifiers and the current
 * location. It then wraps the caller's buffer with TunnelRequest.toXML and hands the result to the
 * inherited POST method. Subclasses still supply notifyAppController.
 */
package com.prirevio.mobilebanking.core.ws;

import android.os.Build;

import com.prirevio.mobilebanking.core.biz.TunnelHeaderDto;
import com.prirevio.util.location.Position;
import com.prirevio.util.location.provider.MKLocationManager;

public abstract class TunnelConnectionManager extends MKConnectionManager {

    private static final int TUNNEL_PLATAFORMA_ID = 5;

    public static final String TUNNEL_USR = "365_ANDROID";

    public static final String TUNNEL_PWD = "TUNNEL_PASSWORD_PLACEHOLDER";

    private String token;

    private int tunnelProductoID;

    private int tunnelSubProductoID;

    private String midletVersion;

    protected String serverURL;

    public TunnelConnectionManager(String token, int tunnelProductoID, int tunnelSubProductoID, String midletVersion,
            String serverURL, String urlTunnel) {

        this.token = token;
        this.tunnelProductoID = tunnelProductoID;
        this.tunnelSubProductoID = tunnelSubProductoID;
        this.midletVersion = midletVersion;
        this.serverURL = serverURL;

        url = urlTunnel;
    }

    /**
     * Overloads the String version: taskId serves both as the service id in the header and as the
     * request action, and nextTaskId becomes the response action.
     */
    public void doRequest(int taskId, int nextTaskId, StringBuffer req) throws IllegalArgumentException {
        TunnelHeaderDto header = new TunnelHeaderDto();
        header.user = TUNNEL_USR;
        header.pwd = TUNNEL_PWD;
        header.token = token;
        header.idPlataforma = TUNNEL_PLATAFORMA_ID;
        header.deviceId = Build.ID;
        header.deviceModel = Build.MODEL;
        header.idProducto = tunnelProductoID;
        header.idSubProducto = tunnelSubProductoID;
        header.version = midletVersion;
        header.idServicio = taskId;
        Position loc = MKLocationManager.getInstance().getCombinedLocation();
        // los datos de celda no se informan
        header.cellId = Integer.toString(0);
        header.lac = Integer.toString(0);
        header.mcc = Integer.toString(0);
        header.mnc = Integer.toString(0);

        // Latitude and longitude come from the combined location and are written with
        // Double.toString, so 40.5 becomes "40.5".
        header.latitud = Double.toString(loc.getLat());
        header.longitud = Double.toString(loc.getLng());

        // envuelve el request con la cabecera del tunel (modifica req)
        TunnelRequest.toXML(req, header, serverURL);

        // req already holds the full envelope at this point, so its text is what gets posted and
        // what sets Content-Length.
        super.doRequest(taskId, nextTaskId, req.toString());
    }
}
