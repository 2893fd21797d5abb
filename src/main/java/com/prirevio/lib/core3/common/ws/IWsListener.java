/*
 * Callbacks Ws uses to report a parsed response or a failure message.
 */
package com.prirevio.lib.core3.common.ws;

import com.prirevio.lib.core3.common.tunnel.TunnelResponse;

public interface IWsListener
    {
    public void onSuccess(TunnelResponse res);
    public void onFailed(String message);

    }
