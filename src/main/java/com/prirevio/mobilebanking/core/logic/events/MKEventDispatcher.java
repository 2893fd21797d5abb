package com.prirevio.mobilebanking.core.logic.events;

import java.util.Vector;

public class MKEventDispatcher implements IMKEventDispatcher {

    private Vector<Object> mkEventListeners;

    public MKEventDispatcher() {
        mkEventListeners = new Vector<Object>();
    }

    public boolean dispatchMkEvent(MKEvent mkEvent) {
        // Size is read once, so a listener added during dispatch is not called in this pass.
        // The listeners are copied first, so one that removes itself during dispatch skips no other.
        Object[] listeners = mkEventListeners.toArray();
        int len = listeners.length;
        int i;
        for (i = 0; i < len; i++) {
            ((IMKEventListener) listeners[i]).mkEventHandler(mkEvent);
        }
        // True only if at least one listener received the event.
        return (i > 0);
    }

    public boolean addMkEventListener(IMKEventListener mkEventListener) {
        // Duplicates are refused, so a listener gets each event only once.
        if (!mkEventListeners.contains(mkEventListener)) {
            mkEventListeners.addElement(mkEventListener);
            return true;
        }
        return false;
    }

    public boolean removeMkEventListener(IMKEventListener mkEventListener) {
        if (mkEventListeners.contains(mkEventListener)) {
            mkEventListeners.removeElement(mkEventListener);
            return true;
        }
        return false;
    }

    public boolean removeAllMkEventListeners() {
        // False when there was nothing to remove.
        if (mkEventListeners.size() > 0) {
            mkEventListeners.removeAllElements();
            return true;
        }
        return false;
    }

}
