/*
 * Transport used by Ws: open a URL, run one tunnel request and return the response stream, fetch
 * raw bytes, and close.
 */
package com.prirevio.lib.core3.common.ws;

import com.prirevio.lib.core3.common.tunnel.TunnelRequest;

import java.io.IOException;
import java.io.InputStream;

public interface IWsConnection
    {
    public InputStream execBlocking(TunnelRequest st) throws IOException;

    public byte[] getUrlBytes(String sUrl);

    public void close();

    public void open(String url) throws IOException;

    }
