package com.prirevio.ubika3.platform.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.prirevio.ubika3.platform.push.model.Notification;
import com.prirevio.ubika3.platform.push.task.FencesCheckTrespassTask;
import com.prirevio.ubika3.platform.push.task.GetSingleFenceTask;
import com.prirevio.util.common.Log;

import java.util.Date;
import java.util.Vector;

/**
 * Receives intent for checking whether a fence was trespassed because of a movement or change
 * in the device location.
 * 
 *
 */
public class CheckTrespassBroadcastReceiver extends UbikaBroadcastReceiver {
	
	private static final String TAG = "Check Trespass BroadcastReceiver";
	/**
	 * Passed unchanged to every FencesCheckTrespassTask this receiver starts.
	 */
	private GetSingleFenceTask.GetSingleFenceListener listener;
	
	/**
	 * Constructor.
	 * 
	 * @param listener listener to notify when the task has finished
	 */
	public CheckTrespassBroadcastReceiver(GetSingleFenceTask.GetSingleFenceListener listener){
		this.listener = listener;
	}
	
	/* (non-Javadoc)
	 * @see com.prirevio.ubika3.platform.push.receiver.UbikaBroadcastReceiver#handleReceive(android.content.Context, android.content.Intent)
	 */
	@Override
    public void handleReceive(Context context, Intent intent){ 
		Log.i(TAG, "Checking fences for a trespass.");
		// Every intent starts a new task, whatever its action or extras. The intent is not read.
		new FencesCheckTrespassTask(context, listener).execute(); // check trespass from the mobile to a notification fence
    }
	/* (non-Javadoc)
	 * 
	 * Simulates receiving push notifications, for testing only.
	 * 
	 * @param context the context
	 */
	private void testNotification(Context context){		
		Date now = new Date();
		if(now.getSeconds() < 30){
			Vector<String> messages = new Vector<String>();
			messages.add("SUCURSAL 219 202020202");
			messages.add("MENSAJE Mensaje de prueba");
			messages.add("PROMOCIONES CV 219");
			messages.add("PROMOCIONES TEXTO a");
			messages.add("URL http://www.google.com");
			
			for (int i = 0; i < messages.size(); i++) {
				String msg = messages.get(i);
				
				Notification notification = new Notification(msg, i+"", Notification.TYPE_PUSH);
				notification.executeAction(context, notification.getAction() + " " + notification.getValue());
			}
		}
	}	
}
