/*
 * Handles incoming push intents whose extras carry a numeric COMANDO. If the stored opt-in is
 * false, the device is unregistered and the intent is otherwise ignored. Command 1 builds a
 * temporary fence from the LATITUD, LONGITUD and RADIO extras; when that fence is farther away
 * than the configured distance, it requests a fence refresh through the running
 * FencesCheckingService. Command 2 marks the notification as received and, if its expiration is
 * still in the future, shows it through Notification.executeAction. Any exception is caught and
 * logged, so handleReceive does not throw.
 */
package com.prirevio.ubika3.platform.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.prirevio.ubika3.platform.push.dao.PushFencesPreferencesDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.model.Fence;
import com.prirevio.ubika3.platform.push.model.Notification;
import com.prirevio.ubika3.platform.push.model.NotificationStatus;
import com.prirevio.ubika3.platform.push.service.FencesCheckingService;
import com.prirevio.ubika3.platform.push.service.GCMIntentService;
import com.prirevio.ubika3.platform.push.task.GetFencesTask;
import com.prirevio.ubika3.platform.push.task.UpdateNotificationTask;
import com.prirevio.util.common.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Receives push notifications and handles their commands.
 * 
 */
public class PushBroadcastReceiver extends UbikaBroadcastReceiver {
	
	public static final String PUSH_ACTION = "com.prirevio.ubika.platform.push.receiver.pushAction";

	private static final String TAG = "PushBroadcastReceiver";
	
	/**
	 * Expects fourteen digits running from year down to seconds, read in the device's default time
	 * zone.
	 */
	private SimpleDateFormat expirationDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
	
	/* (non-Javadoc)
	 * @see com.prirevio.ubika3.platform.push.receiver.UbikaBroadcastReceiver#handleReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	protected void handleReceive(Context context, Intent intent) {
		try {
			
			PushFencesPreferencesDAO prefs = PushFencesController.getInstance(context).getPreferences();
			
			if (prefs.getUserOptIn() == false){
				Log.d(TAG, "Notifications ignored, user opted-out. Unregistering...");
				GCMIntentService.unRegister(context);
				
			} else {
			
				String notificacion = intent.getStringExtra("NOTIFICACION");
				String comandoString = intent.getStringExtra("COMANDO");
				String accion = intent.getStringExtra("ACCION");
		
				Log.d(TAG, "Notificacion: "+notificacion+" Comando: "+comandoString+" Accion: "+accion);
		
				// A missing or non-numeric COMANDO throws NumberFormatException, which ends up in
				// the generic catch at the bottom.
				switch (Integer.parseInt(comandoString)){
				case 1:
					/*
					 * Fence command: refresh the fences if the notified fence is far away
					 */
					Fence fence = new Fence();
					fence.setLatitude(Double.parseDouble(intent.getStringExtra("LATITUD")));
					fence.setLongitude(Double.parseDouble(intent.getStringExtra("LONGITUD")));
					fence.setRadius(Double.parseDouble(intent.getStringExtra("RADIO")));
					// distanceTo subtracts the radius and returns 0 inside the fence, so a refresh
					// happens only when the device is outside it by more than the configured
					// distance.
					if(fence.distanceTo(prefs.getCurrentLocation()) > prefs.getPushFencesMobileDistance()){						
						if(FencesCheckingService.instance != null){
							// Passes a random long in [0, 600000), e.g. Math.random() of 0.5 gives
							// 300000; nothing is requested while FencesCheckingService.instance is
							// null.
							new GetFencesTask(context, (long)(10 * Math.random() * 60 * 1000), FencesCheckingService.instance).execute();
						}				
					}
				    break;
					
				case 2:
					/*
					 * Push message command
					 */
					String fechaVencimientoString = intent.getStringExtra("FECHA_VENCIMIENTO");
					// Parsing comes before the status update, so a malformed date skips both the
					// received update and the display.
					Date fechaVencimiento = expirationDateFormat.parse(fechaVencimientoString);	
					Log.d(TAG, "Vencimiento: " + fechaVencimiento.toString());
					// Sent before the expiration check, so an expired notification is still marked
					// received but never shown.
					new UpdateNotificationTask(context, notificacion, NotificationStatus.RECEIVED).execute();
					if (fechaVencimiento.after(new Date())){
						Notification not = new Notification(accion, notificacion, Notification.TYPE_PUSH);
						not.setExpiration(fechaVencimiento);
						not.executeAction(context, intent.getStringExtra("DESCRIPCION"));
					}
				    break;
				  
				default:
					Log.e(TAG, "No valid command was set for this notification.");
					break;
				}
			}
		} catch (ParseException e){
			Log.e(TAG, "Wrong expiration date format. Expected yyyyMMddHHmmss and got " + intent.getStringExtra("FECHA_VENCIMIENTO"));
		} catch (Exception e){
			Log.e(TAG, "Could not handle notification. Exception thrown: ", e);
		}
	}

}
