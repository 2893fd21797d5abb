/*
 * Base controller that receives MK events as a listener and leaves its setup to subclasses through
 * init.
 */
package com.prirevio.mobilebanking.core.logic;

import com.prirevio.mobilebanking.core.logic.events.IMKEventListener;

public abstract class MKApplicationController implements IMKEventListener {

    public abstract void init();

}
