/*
 * Contract for a request that renders itself as XML text.
 */
package com.prirevio.lib.core3.common.ws;

public interface IWsRequest
    {
    public String toXml();
    }
