package com.prirevio.mobilebanking.core.logic.events;

/**
 * An event code (see MKEventTypes and MKEventTypesC) with the data that goes with it.
 */
public class MKEvent {

    private int type;
    private Object data;

    public MKEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

}
