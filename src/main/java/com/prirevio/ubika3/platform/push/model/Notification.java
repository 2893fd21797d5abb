package com.prirevio.ubika3.platform.push.model;

import android.content.Context;
import android.content.Intent;

import com.prirevio.ubika3.platform.push.activity.NotificationActionActivity;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.task.CreateNotificationTask;
import com.prirevio.util.common.Log;

import java.util.Date;

/**
 * Represents a notification sent from BO to the device. 
 * Contains the necessary information for the mobile to show the information
 * to the user and execute an action.
 * 
 *
 */
public class Notification {
	
	private static final String TAG = "Notification";

	public static final String TYPE_PUSH = "PUSH";
	public static final String TYPE_FENCE = "FENCE";
	
	/**
	 * Id of the notification.
	 */
	private String id;
	
	/**
	 * Type of the notification. Either fence or push.
	 */
	private String type;
	
	/**
	 * Action to be executed. One of 
	 * <li>{@link NotificationAction#MENSAJE}
	 * <li>{@link NotificationAction#URL}
	 * <li>{@link NotificationAction#SUCURSAL}
	 * <li>{@link NotificationAction#PROMOCIONES}
	 * <li>{@link NotificationAction#PROMOCION}
	 */
	private NotificationAction action;
	
	/**
	 * Value of the action, to complete it.
	 */
	private String value;
	
	/**
	 * Status of the notification.
	 */
	private NotificationStatus status;
	
	/**
	 * Expiration date of the notification.
	 */
	private Date expiration;
	
	/**
	 * Constructs a notification from an action stream.
	 * 
	 * @param unparsedAction action extracted from the notification, i.e. "ACTION value"
	 * @param id the notification id
	 * @param type the notification type 
	 */
	public Notification(String unparsedAction, String id, String type){
		try{
			this.id = id;
			// Expects "ACTION value", with the action name before the first space; "URL x" gives
			// URL and "x". A null input, no space or an unknown name is only logged. In that case
			// id is kept while action and type stay null.
			this.action = NotificationAction.valueOf(unparsedAction.substring(0, unparsedAction.indexOf(" ")));
			// The value is everything after the action name and its space.
			this.value = unparsedAction.substring(unparsedAction.indexOf(" ") + 1);		
			this.type = type;
		}catch(Exception e){
			Log.w(TAG, "No action.");
		}
	}
	
	/**
	 * Constructs a notification from its properties.
	 * 
	 * @param id the notification id
	 * @param actionString the notification action
	 * @param value value associated to the action
	 * @param type the notification type
	 */
	public Notification(String id, String actionString, String value,
			String type) {
		this.id = id;
		// Unlike the parsing constructor, a null or unknown action name throws here.
		this.action = NotificationAction.valueOf(actionString);
		this.value = value;
		this.type = type;
	}

	/**
	 * Executes the notification action. Builds an intent to this end.
	 * 
	 * @param context the context
	 * @param titleDesc notification description
	 */
	public void executeAction(Context context, String titleDesc){
		try{
			// A notification built from unparsable text has no action. The exception is logged
			// below and no notification is created.
			if (action == null) {
				throw new RuntimeException("No action");
			}
			Intent i = new Intent(context, NotificationActionActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			
			// A timestamped action makes each intent differ under Intent.filterEquals, which
			// ignores extras.
			i.setAction("actionstring "+System.currentTimeMillis());
			
			i.putExtra(NotificationActionActivity.EXTRA_ID, this.id);
			i.putExtra(NotificationActionActivity.EXTRA_ACTION, this.action.toString());
			i.putExtra(NotificationActionActivity.EXTRA_VALUE, this.value);
			i.putExtra(NotificationActionActivity.EXTRA_TYPE, this.type);
			// Goes in as a serializable Date and is null when no expiration was set.
			i.putExtra(NotificationActionActivity.EXTRA_EXPIRATION, this.expiration);
			
			PushFencesController notificationsController = PushFencesController.getInstance(context);
			
			// The controller supplies the title, icon and light; titleDesc and id come from this
			// notification.
			new CreateNotificationTask(context, notificationsController.getNotificationTitle(), titleDesc, notificationsController.getNotificationIcon(), notificationsController.getNotificationLight(), id, i).execute();
		}catch(Exception e){
			Log.e(TAG, "No actions were executed.", e);
		}
	}

	public String getId() {
		return this.id;
	}
	
	public NotificationAction getAction() {
		return this.action;
	}

	public String getValue() {
		return this.value;
	}
	
	public String getType() {
		return this.type;
	}

	public NotificationStatus getStatus() {
		return status;
	}

	public void setStatus(NotificationStatus status) {
		this.status = status;
	}

	public Date getExpiration() {
		return expiration;
	}

	public void setExpiration(Date expiration) {
		this.expiration = expiration;
	}
	
}
