/*
 * Contract for a request that can render itself and its body as XML text.
 */
package com.prirevio.mobilebanking.core.ws;

public interface IMKRequest {
    public String toXML();
    public String getBodyXML();
}
