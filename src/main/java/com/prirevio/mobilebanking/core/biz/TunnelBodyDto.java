package com.prirevio.mobilebanking.core.biz;

/**
 * The body of the tunnel envelope: the server to forward to and the request sent as CDATA.
 */
public class TunnelBodyDto {

    public String serverUrl;
    public String request;

}
