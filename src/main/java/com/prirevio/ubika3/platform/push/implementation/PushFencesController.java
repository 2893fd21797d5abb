/*
 * Runs the push-notification and geofence side of the app as a process-wide singleton whose
 * concrete subclass is loaded by reflection and supplies preferences, notification resources and
 * the base search classifiers. start registers or unregisters the device for GCM and syncs the
 * opt-in flag with the server, then requests the fences configuration. Each invoke method here
 * only stores its listener and logs, and results come back through the matching on callback, which
 * forwards to that listener. consumeNotifications takes the one pending notification from
 * preferences and turns its action into a message, a promotion search or a browser launch.
 */
package com.prirevio.ubika3.platform.push.implementation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.prirevio.ubika3.platform.push.dao.PushFencesPreferencesDAO;
import com.prirevio.ubika3.platform.push.listener.FencesConfigurationRetrievedListener;
import com.prirevio.ubika3.platform.push.listener.FencesRetrievedListener;
import com.prirevio.ubika3.platform.push.listener.OptInListener;
import com.prirevio.ubika3.platform.push.listener.SingleFenceRetrievedListener;
import com.prirevio.ubika3.platform.push.model.Fence;
import com.prirevio.ubika3.platform.push.model.Fences;
import com.prirevio.ubika3.platform.push.model.Notification;
import com.prirevio.ubika3.platform.push.model.NotificationStatus;
import com.prirevio.ubika3.platform.push.service.FencesCheckingService;
import com.prirevio.ubika3.platform.push.service.GCMIntentService;
import com.prirevio.ubika3.platform.push.task.OptTask;
import com.prirevio.ubika3.platform.push.task.UpdateNotificationTask;
import com.prirevio.util.common.Log;

import java.util.Date;
import java.util.Vector;

public abstract class PushFencesController implements PushFencesManager {

	public static final String TAG = "PushFencesController";
	
	/**
	 * Replaced on every getInstance call, so it is the context most recently passed there;
	 * services, dialogs and intents here all use it.
	 */
	private Context context;

	protected SingleFenceRetrievedListener getCercoListener;

	protected FencesRetrievedListener getCercosListener;

	protected OptInListener optListener;

	/**
	 * Default configuration listener, storing the three server values in preferences;
	 * invokeFencesConfiguration can replace it, and onFencesConfigurationReceived calls whichever
	 * is current.
	 */
	protected FencesConfigurationRetrievedListener fencesConfigurationListener = new FencesConfigurationRetrievedListener() {
		public void onFencesConfigurationReceived(float mobileDistance,
				long mobilePeriod, long mobileBanningPeriod) {
			getInstancePushFencesPreferencesDAO().setPushFencesMobileDistance(mobileDistance);
			getInstancePushFencesPreferencesDAO().setPushFencesMobilePeriod(mobilePeriod);
			getInstancePushFencesPreferencesDAO().setPushFencesBanningPeriod(mobileBanningPeriod);
		}
	};
	/**
	 * Stays null while the subclass cannot be loaded.
	 */
	protected static PushFencesController instance;

	public Context getContext() {
		return context;
	}
	
	/**
	 * On first use it instantiates the fixed subclass name by reflection, which needs a public
	 * no-argument constructor. On any failure it prints a message and returns null, and the next
	 * call tries again; once created, a call only swaps in the new context.
	 */
	public static PushFencesController getInstance(Context context) {
		if (instance == null) {
			try {
				Class<?> clz = Class
						.forName("com.prirevio.ubika.custom.push.CustomPushFencesController");
				instance = (PushFencesController) clz.newInstance();
				instance.context = context;
			} catch (Exception e) {
				System.out
						.println("Se debe crear una clase com.prirevio.screenmanager.ScreenManager en el proyecto que extienda AbsScreenManager");
			}
		} else {
			instance.context = context;
		}
		return instance;
	}
	
	protected abstract Context getEmergencyContext();
	
	public abstract String getSenderID();

	public abstract int getNotificationIcon();

	public abstract int getNotificationLight();

	public abstract String getNotificationTitle();

	public abstract String getNotificationExpiredMsg();
	
	public void start() {

		// Before everything always initialize notifications!
		initializePushNotifications();

		// Passes the default listener, so the received configuration is saved to preferences and
		// may then start the fences service.
		invokeFencesConfiguration(fencesConfigurationListener);
	}

	public PushFencesPreferencesDAO getPreferences(){
		return getInstancePushFencesPreferencesDAO();
	}
	
	public void startFencesService() {
		getContext().startService(new Intent(getContext(), FencesCheckingService.class));
	}

	public void stopFencesService() {
		getContext().stopService(new Intent(getContext(), FencesCheckingService.class));
	}

	
	/**
	 * Handles at most one notification per call, and only when the subclass accepts it through
	 * shouldConsumeNotification.
	 */
	public void consumeNotifications() {
		try {

			Notification notification = null;
			if( getInstancePushFencesPreferencesDAO() != null ) {
				notification = getInstancePushFencesPreferencesDAO().getNotification();
			}

			if (notification != null && shouldConsumeNotification(notification)) {

				// An expired notification is discarded and only the expiry text is shown; a null
				// expiration never expires.
				if (notification.getExpiration() != null
						&& notification.getExpiration().before(new Date())) {

					getInstancePushFencesPreferencesDAO().setNotification(null);
					showMessage(getNotificationTitle(),
							getNotificationExpiredMsg());

				} else {

					Log.v("MK", "Processing pending notification: "
							+ notification.getAction());

					// Cleared before the action runs, so an action that throws, such as a
					// non-numeric id reaching Integer.parseInt, drops the notification instead of
					// leaving it for a retry; the outer catch prints the error.
					getInstancePushFencesPreferencesDAO().setNotification(null);

					String actionValue = notification.getValue();
					// The cases below append parsed classifier values to the vector the subclass
					// returns here.
					Vector<String> clasificadoresValorBusqueda = getClasificadoresValorBusqueda();

					switch (notification.getAction()) {

					case MENSAJE:
						showMessage(getNotificationTitle(), actionValue);
						break;

					case SUCURSAL:
						int sucursalId = Integer
								.parseInt(getActionData(actionValue));

						// Example: value "SUC 5 42" gives classifier "5" and branch id 42.
						clasificadoresValorBusqueda.add(getActionCV(actionValue));
						invokeGetPromociones(clasificadoresValorBusqueda,
								sucursalId, -1, null, null, true);
						break;

					case PROMOCIONES:
						// Promociones por clasificador valor
						if (actionValue.startsWith("CV")) {
							String cv = getActionData(actionValue);

							clasificadoresValorBusqueda.add(getActionCV(actionValue));
							clasificadoresValorBusqueda.add(cv);
							invokeGetPromociones(clasificadoresValorBusqueda,
									-1, -1, null, "promocion", true);
						}
						
						// Promociones por texto libre
						if (actionValue.startsWith("TEXTO")) {
							String text = getActionData(actionValue);

							clasificadoresValorBusqueda.add(getActionCV(actionValue));
							invokeGetPromociones(clasificadoresValorBusqueda,
									-1, -1, text, "promocion", true);
						}
						
						break;

					case PROMOCION:
						// Promocion en particular por su id
						if (actionValue.startsWith("LISTA")) {
							int promocionId = Integer
									.parseInt(getActionData(actionValue));

							clasificadoresValorBusqueda.add(getActionCV(actionValue));
							invokeGetPromociones(clasificadoresValorBusqueda,
									-1, promocionId, null, null, true);
						}
						// Promocion de una sucursal
						if (actionValue.startsWith("SUCURSAL")) {
							int promocionId = Integer
									.parseInt(getActionData(actionValue));

							clasificadoresValorBusqueda.add(getActionCV(actionValue));
							invokeGetPromociones(clasificadoresValorBusqueda,
									-1, promocionId, null, "promocion", true);
						}
						
						break;

					case URL:
						Log.i("ACTION", "Opening browser.");
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(actionValue));
						// Required when starting an activity from a context that is not an
						// Activity, which the stored context may be.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(i);
						break;
						
					default:
						// do nothing
						break;
					}

					// Reached after every action, unknown ones included; only notifications of
					// TYPE_PUSH are reported back to the server as EXECUTED.
					if (notification.getType().equals(Notification.TYPE_PUSH)){
						new UpdateNotificationTask(getContext(), notification.getId(),
								NotificationStatus.EXECUTED).execute();	
					}
				}
			}
		} catch (Exception e) {
			System.err.println("Error al consumir la notificaci\ufffdn: "
					+ e.getMessage());
		}
	}
	
	protected abstract Vector<String> getClasificadoresValorBusqueda();

	/**
	 * Returns the token after the first space. "CV 12 34": ini is 3, fin is 5, giving "12". With a
	 * single space, as in "LISTA 7", fin is -1, so it returns the part before the space, "LISTA".
	 * With no space, the end index becomes -1 and subSequence throws, which consumeNotifications
	 * catches.
	 */
	private String getActionCV(String actionValue) {

		int ini = actionValue.indexOf(" ") + 1;
		int fin = actionValue.indexOf(" ", ini);

		if (fin == -1) {
			fin = ini - 1;
			ini = 0;
		}

		return actionValue.subSequence(ini, fin).toString();
	}

	/**
	 * Returns everything after the second space, or after the first when there is only one. "CV 12
	 * 34" gives "34", "LISTA 7" gives "7", and a value with no space comes back whole because ini
	 * becomes -1.
	 */
	private String getActionData(String actionValue) {

		int ini = actionValue.indexOf(" ", actionValue.indexOf(" ") + 1);

		if (ini == -1) {
			ini = actionValue.indexOf(" ");
		}

		return actionValue.substring(ini + 1);
	}

	protected abstract boolean shouldConsumeNotification(Notification notification);

	/**
	 * Only logs here; an overriding subclass runs the search. Callers above pass -1 or null for
	 * the arguments a case does not use.
	 */
	public void invokeGetPromociones(Vector<String> clasificadoresValor,
			int sucursalId, int promocionId, String text, String agrupamiento,
			boolean location) {

		Log.i("PushFencesController.invokeGetPromociones()", "");
	}

	/**
	 * The builder is set up on the calling thread, but show is posted to the main looper so
	 * callers off the UI thread can use this.
	 */
	protected void showMessage(String title, String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(title);
		builder.setMessage(message);

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				builder.show();
			}
		});
	}

	/**
	 * Only records the listener and logs; the result arrives through
	 * onFencesConfigurationReceived.
	 */
	public void invokeFencesConfiguration(FencesConfigurationRetrievedListener fencesConfigurationListener) {
		this.fencesConfigurationListener = fencesConfigurationListener;
		
		Log.i("PushFencesController.invokeGetFencesConfiguration()", "");
	}

	public void onFencesConfigurationReceived(float mobileDistance,
			long mobilePeriod, long mobileBanningPeriod) {
		// Saving through the current listener comes first, then the fences service starts only if
		// the user opted in to fences.
		fencesConfigurationListener.onFencesConfigurationReceived(mobileDistance,
				mobilePeriod, mobileBanningPeriod);

		if( getInstancePushFencesPreferencesDAO().getUserOptInFences() ) {

			startFencesService();
		}
	}

	public void invokeGetCercos(Date lastUpdateTime,
			Location currentLocation, FencesRetrievedListener getCercosListener) {
		// Same store-and-log pattern; the stored listener later receives onFencesRetrieved or
		// onFencesRetrievalError.
		this.getCercosListener = getCercosListener;

		Log.i("PushFencesController.invokeGetCercos()", "");
	}

	/**
	 * Valid only after invokeGetCercos has set the listener; otherwise the field is null. The same
	 * holds for the other forwarding callbacks, except the two that every failed request reaches,
	 * which do nothing until a fence task has set their listener.
	 */
	public void onFencesRetrieved(Fences fences) {
		getCercosListener.onFencesRetrieved(fences);
	}

	public void onFencesRetrievalError(String msg, Throwable t) {
		if (getCercosListener != null) {
			getCercosListener.onFencesRetrievalError(msg, t);
		}
	}

	public void invokeGetCerco(Date lastUpdateTime, long id,
			SingleFenceRetrievedListener getCercoListener) {
		this.getCercoListener = getCercoListener;

		Log.i("PushFencesController.invokeGetCerco()", "");
	}

	public void onSingleFenceRetrieved(Fence cerco) {
		if (getCercoListener != null) {
			getCercoListener.onSingleFenceRetrieved(cerco);
		}
	}

	/**
	 * Opting in fetches a registration id, while opting out unregisters and leaves regId null, so
	 * the server sync below runs only for opted-in devices with a non-empty id.
	 */
	public  void initializePushNotifications() { 

		boolean optIn = getInstancePushFencesPreferencesDAO().getUserOptIn();

		Log.i(TAG, "User Opt In: " + optIn);

		// Get GCM registration id
		String regId = null;
		if (optIn) {

			Log.i(TAG, "Registering Device...");
			regId = GCMIntentService.obtainRegistrationId(
					getContext(), null);

		} else {
			GCMIntentService.unRegister(getContext());
		}

		if (regId != null && !regId.isEmpty()) {

			verifyOptInSync(optIn, regId);
		}
	}

	private void verifyOptInSync(boolean optIn, String regId) {

		Log.i(TAG, "Verifying OptIn Sync....");

		// Last opt-in value the server acknowledged; an OptTask is sent only when it differs from
		// the local choice, so repeated starts do not resend it.
		boolean lastServerOptIn = getInstancePushFencesPreferencesDAO().getLastServerOptIn();

		// Check if Opt in value from server is the same as in preferences
		if (lastServerOptIn != optIn) {

			Log.i(TAG, "OptIn not synched, registering OptIn on server...");
			new OptTask(getContext(), regId, optIn).execute();
		}
	}

	public abstract PushFencesPreferencesDAO getInstancePushFencesPreferencesDAO();
	
	public void invokeOpt(boolean option, String token,
			OptInListener optListener) {
		this.optListener = optListener;
		
		Log.i("PushFencesController.invokeOpt()", "");
	}

	public void onOptInResponseReceived(boolean optIn) {
		optListener.onOptInResponseReceived(optIn);
	}

	public void invokeUpdateNotificacion(String regId, String notificationId,
			String notificationStatus) {

		Log.i("PushFencesController.invokeUpdateNotificacion()", "");
	}

	/**
	 * The dialog is built on the given context, not the stored one; "Enviar" shares the token as
	 * plain text through the system chooser.
	 */
	public void showPushTokenDialog(final Context context) {

		// Read once when the dialog opens and captured by the click handler, so the shared text
		// matches what the dialog shows.
		final String tokenGCM = getInstancePushFencesPreferencesDAO().getUserTokenGCM();

		TextView textView = new TextView(context);
		textView.setPadding(10, 10, 10, 10);

		textView.setText(tokenGCM);

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("Push Token");
		alertDialog.setView(textView);

		alertDialog.setPositiveButton("Enviar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Intent emailIntent = new Intent();
						emailIntent.setType("text/plain");
						emailIntent.setAction(Intent.ACTION_SEND);
						emailIntent.putExtra(Intent.EXTRA_TEXT, tokenGCM);

						context.startActivity(Intent.createChooser(
								emailIntent, "Enviar"));
					}
				});

		alertDialog.show();
	}
}
