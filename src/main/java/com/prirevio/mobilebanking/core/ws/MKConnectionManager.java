package com.prirevio.mobilebanking.core.ws;

import com.prirevio.mobilebanking.core.HttpResponse;
import com.prirevio.mobilebanking.core.IHttpLoader;
import com.prirevio.mobilebanking.core.logic.events.IMKEventListener;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.mobilebanking.core.logic.events.MKEventDispatcher;
import com.prirevio.mobilebanking.core.xml.HttpHeaders;

public abstract class MKConnectionManager extends MKEventDispatcher implements IMKEventListener {

    /*
     * protected url del servlet y el IMKHttpLoader
     */
    protected String url;

    protected IHttpLoader httpLoader;

    public MKConnectionManager() {
    }

    /**
     * Every received event is forwarded unchanged to the application controller.
     */
    public synchronized void mkEventHandler(MKEvent mkEvent) {
        /* Se reenvia el evento al controlador de la aplicacion */
        notifyAppController(mkEvent);
    }

    /**
     * @param requestAction
     *            <code>int</code> accion interna
     * @param responseAction
     *            <code>int</code> accion interna de respuesta
     * @param req
     *            <code>String con mensaje XML</code>
     */
    public synchronized void doRequest(int requestAction, int responseAction, String req) throws IllegalArgumentException {
        // Siempre se indica el tipo de contenido a enviar
        HttpHeaders headers = new HttpHeaders();
        // The charset declared here tells the server how to read the body.
        headers.setProperty("Content-Type", "text/xml; charset=ISO-8859-1");
        headers.setProperty("Content-Length", "" + req.length());
        // Se ejecuta la llamada : solicitud POST
        HttpResponse loadingResponse = httpLoader.sendAndLoad(url, headers, req, "POST");
        // asigna las acciones que disparara en la respuesta del http loader
        loadingResponse.requestAction = requestAction;
        loadingResponse.responseAction = responseAction;
    }

    protected abstract void notifyAppController(MKEvent mkEvent);

}
