/*
 * Holds one request's id, action codes and result; the loader puts either the response stream or
 * the caught exception in responseData.
 */
package com.prirevio.mobilebanking.core;

public class HttpResponse {
    public int requestId;
    public int requestAction;
    public Object responseData;
    public int responseAction;

    public String toString() {
        return "Request [" + this.requestId + "] for WS: "
                + this.requestAction + "; " + "Response: "
                + this.responseData.toString();
    }
}
