/*
 * Contract for sending an MKEvent to registered listeners and for adding, removing or clearing
 * them, with each method reporting its outcome as a boolean.
 */
package com.prirevio.mobilebanking.core.logic.events;

public interface IMKEventDispatcher {
    
    public boolean dispatchMkEvent(MKEvent mkEvent);
    
    public boolean addMkEventListener(IMKEventListener mkEventListener);
    
    public boolean removeMkEventListener(IMKEventListener mkEventListener);
    
    public boolean removeAllMkEventListeners();
    
}
