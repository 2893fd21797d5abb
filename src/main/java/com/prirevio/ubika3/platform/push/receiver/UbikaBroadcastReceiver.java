package com.prirevio.ubika3.platform.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base class for Ubika broadcast receivers.
 * 
 * 
 */
public abstract class UbikaBroadcastReceiver extends BroadcastReceiver {
	
	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public final void onReceive(final Context context, final Intent intent) {
        // onReceive is final, so subclasses override handleReceive. The call is synchronous,
        // inside onReceive.
        handleReceive(context, intent);
    }

	/**
	 * Handles receiving an intent. 
	 * To be overridden by subclasses.
	 * 
	 * @param context the context
	 * @param intent the intent
	 */
    protected void handleReceive(Context context, Intent intent) {

    }    
}
