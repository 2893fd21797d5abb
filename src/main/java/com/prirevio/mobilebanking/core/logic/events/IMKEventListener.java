/*
 * Single callback through which a listener receives each dispatched MKEvent.
 */
package com.prirevio.mobilebanking.core.logic.events;

public interface IMKEventListener {

    public void mkEventHandler(MKEvent mkEvent);
    
}
