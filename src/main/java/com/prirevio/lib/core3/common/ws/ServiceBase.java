/*
 * Base for services that own a Ws and hold a DtoListener for their results; it gives the Ws
 * callbacks empty bodies for subclasses to override, and its constructor does not register itself
 * on service.
 */
package com.prirevio.lib.core3.common.ws;

import com.prirevio.lib.core3.common.dto.DtoListener;
import com.prirevio.lib.core3.common.tunnel.TunnelResponse;

public abstract class ServiceBase
    implements IWsListener
    {

    protected DtoListener _listener;

    protected Ws service;


    public ServiceBase()
        {

        service = new Ws();
        }

    public void setListener(DtoListener listener)
        {
        _listener = listener;
        }

    public void onSuccess(TunnelResponse res)
        {

        }

    public void onFailed(String message)
        {

        }
    }
