/*
 * Adapts the shared push-fence controller to this app. Most invoke methods first run the
 * superclass version, then pack their arguments into a value object and post it as an MKEvent
 * through MKApplicationControllerC's event handler. Hooks that touch the UI read the current
 * activity from that controller, so they depend on it tracking the foreground screen. Notification
 * text, icon and light come from app resources, and fence distance and periods come from
 * ConfigurationManager.
 */
package com.prirevio.ubika.custom.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;

import com.prirevio.catalogo.biz.BusquedaVO;
import com.prirevio.catalogo.biz.PushFenceVO;
import com.prirevio.catalogo.logic.ConfigurationManager;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.ui.screens.MainScreen;
import com.prirevio.catalogo.ui.screens.SplashScreen;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.ubika.clarin365.R;
import com.prirevio.ubika3.core.ws.PromocionesV2Request;
import com.prirevio.ubika3.platform.push.dao.PushFencesPreferencesDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.listener.FencesConfigurationRetrievedListener;
import com.prirevio.ubika3.platform.push.listener.FencesRetrievedListener;
import com.prirevio.ubika3.platform.push.listener.OptInListener;
import com.prirevio.ubika3.platform.push.listener.SingleFenceRetrievedListener;
import com.prirevio.ubika3.platform.push.model.Configuracion;
import com.prirevio.ubika3.platform.push.model.Notification;
import com.prirevio.util.location.Position;
import com.prirevio.util.location.provider.MKLocationManager;

import java.util.Date;
import java.util.Vector;

public class CustomPushFencesController extends PushFencesController {

	/**
	 * Uses the application context rather than the activity itself, so the returned context is not
	 * tied to one screen; this needs a current activity to exist.
	 */
	@Override
	protected Context getEmergencyContext() {
		return MKApplicationControllerC.getInstance().getCurrentActivity()
				.getApplicationContext();
	}

	@Override
	public String getSenderID() {
		return "YOUR_GCM_SENDER_ID";
	}

	/**
	 * The three incoming values are ignored. The configured ints are read from
	 * ConfigurationManager and widened to the superclass's float and long parameters.
	 */
	@Override
	public void onFencesConfigurationReceived(float fenceMobileDistance,
			long fenceMobilePeriod, long fenceMobileBanningPeriod) {

		super.onFencesConfigurationReceived(ConfigurationManager.getInstance()
				.getIntValue(Configuracion.PUSH_FENCES_MOBILE_DISTANCE),
				ConfigurationManager.getInstance().getIntValue(
						Configuracion.PUSH_FENCES_MOBILE_PERIOD),
				ConfigurationManager.getInstance().getIntValue(
						Configuracion.PUSH_FENCES_MOBILE_BANNING_PERIOD));
	}

	/**
	 * With no activity in front, the app's launch intent is started and the notification is not
	 * consumed. On the splash screen it is also left unconsumed. Any other screen consumes it.
	 */
	@Override
	protected boolean shouldConsumeNotification(Notification note) {

		Activity runningActivity = MKApplicationControllerC.getInstance()
				.getCurrentActivity();
		boolean ret;
		if (runningActivity == null) {
			Intent i = getContext().getPackageManager()
					.getLaunchIntentForPackage(getContext().getPackageName());
			getContext().startActivity(i);
			ret = false;
		} else if (runningActivity instanceof SplashScreen) {
			ret = false;
		} else {
			ret = true;
		}
		return ret;

	}

	@Override
	public void invokeGetPromociones(Vector<String> clasificadoresValor,
			int sucursalId, int promocionId, String searchText,
			String groupBy, boolean isSinglePromoSearch) {
		super.invokeGetPromociones(clasificadoresValor, sucursalId,
				promocionId, searchText, groupBy, isSinglePromoSearch);
		BusquedaVO busquedaVO = new BusquedaVO();
		busquedaVO.setOrder(groupBy);
		// The groupBy string is stored through setOrder, while the numeric group-by passed at
		// setGroupBy is always 0.
		int order = 0;
		PromocionesV2Request.FiltroPromocion filtroPromocion = new PromocionesV2Request.FiltroPromocion();

		// -1 means no branch or promotion filter, and a null searchText leaves the text filter
		// unset.
		if (sucursalId != -1) {
			filtroPromocion.setSucursalId(sucursalId);
		}
		if (promocionId != -1) {
			filtroPromocion.setPromocionId(promocionId);
		}
		if (searchText != null) {
			filtroPromocion.setSearchText(searchText);
		}

		// Only single-promotion searches attach the combined device location. Other searches carry
		// none.
		if (isSinglePromoSearch) {
			Position pos = MKLocationManager.getInstance()
					.getCombinedLocation();
			busquedaVO.setLocation(pos);
		}

		Vector<Integer> clasificadoresValores = new Vector<Integer>();

		// Each classifier id string is parsed, so "12" becomes 12. A non-numeric entry throws
		// NumberFormatException before any event is posted.
		for (int j = 0; j < clasificadoresValor.size(); j++) {
			clasificadoresValores.add(Integer.valueOf(clasificadoresValor
					.elementAt(j)));

		}

		busquedaVO.setSingleSearch(false);
		busquedaVO.setPage(1);
		busquedaVO.setFiltroPromocion(filtroPromocion);
		busquedaVO.setGroupBy(order);
		busquedaVO.setClasificadoresValor(clasificadoresValores);
		// The assembled search is handed to the event handler under the push-fence promotions
		// event type.
		MKApplicationControllerC.getInstance().mkEventHandler(
				new MKEvent(MKEventTypesC.GET_PROMOCIONES2_REQUEST_PUSH_CERCOS, busquedaVO));

	}

	/**
	 * Builds the dialog on the current activity. If show() throws, the message alone is re-sent as
	 * a SHOW_ALERT_MESSAGE event, and the title is dropped.
	 */
	@Override
	protected void showMessage(String title, String message) {
		AlertDialog.Builder build = new AlertDialog.Builder(MKApplicationControllerC
				.getInstance().getCurrentActivity());
		build.setTitle(title);
		build.setMessage(message);
		build.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		try {
			build.show();
		} catch (Exception e) {
			MKApplicationControllerC.getInstance().mkEventHandler(
					new MKEvent(MKEventTypesC.SHOW_ALERT_MESSAGE, message));
		}

	}

	@Override
	public void invokeGetCercos(Date lastUpdateTime, Location lastLocation,
			FencesRetrievedListener getCercosListener) {
		// The superclass call runs first; the event below then carries the last update time and
		// location.
		super.invokeGetCercos(lastUpdateTime, lastLocation, getCercosListener);
		PushFenceVO pushFenceVO = new PushFenceVO();
		pushFenceVO.lastUpdateTime = lastUpdateTime;
		pushFenceVO.currentLocation = lastLocation;
		MKApplicationControllerC.getInstance().mkEventHandler(
				new MKEvent(MKEventTypesC.GET_CERCOS_SERVICE, pushFenceVO));

	}

	/**
	 * Uses the same GET_CERCOS_SERVICE event as the fence list, but sets a fence id and a null
	 * location.
	 */
	@Override
	public void invokeGetCerco(Date lastUpdateTime, long id,
			SingleFenceRetrievedListener getCercoListener) {
		super.invokeGetCerco(lastUpdateTime, id, getCercoListener);
		PushFenceVO pushFenceVO = new PushFenceVO();
		pushFenceVO.lastUpdateTime = lastUpdateTime;
		pushFenceVO.currentLocation = null;
		pushFenceVO.id = id;
		MKApplicationControllerC.getInstance().mkEventHandler(
				new MKEvent(MKEventTypesC.GET_CERCOS_SERVICE, pushFenceVO));

	}

	/**
	 * Only delegates: unlike the other invoke methods, no event is posted.
	 */
	@Override
	public void invokeFencesConfiguration(
			FencesConfigurationRetrievedListener fencesConfigurationListener) {
		super.invokeFencesConfiguration(fencesConfigurationListener);
	}

	@Override
	public void invokeOpt(boolean opt, String registrationId,
			OptInListener optListener) {
		// Posts the registration id together with the opt-in or opt-out choice.
		super.invokeOpt(opt, registrationId, optListener);
		PushFenceVO pushFenceVO = new PushFenceVO();
		pushFenceVO.regId = registrationId;
		pushFenceVO.option = opt;
		MKApplicationControllerC.getInstance().mkEventHandler(
				new MKEvent(MKEventTypesC.OPT_SERVICE, pushFenceVO));

	};

	/**
	 * Posts the registration id, notification id and new status as one UPDATE_NOTIFICATION_SERVICE
	 * event.
	 */
	@Override
	public void invokeUpdateNotificacion(String registrationId,
			String notificationId, String status) {
		super.invokeUpdateNotificacion(registrationId, notificationId, status);
		PushFenceVO pushFenceVO = new PushFenceVO();
		pushFenceVO.regId = registrationId;
		pushFenceVO.notificationId = notificationId;
		pushFenceVO.notificationStatus = status;
		MKApplicationControllerC
				.getInstance()
				.mkEventHandler(
						new MKEvent(MKEventTypesC.UPDATE_NOTIFICATION_SERVICE, pushFenceVO));
	}

	@Override
	public String getNotificationTitle() {
		return getContext().getString(R.string.notification_title);
	}

	@Override
	public String getNotificationExpiredMsg() {
		return getContext().getString(R.string.notification_expired);
	}

	@Override
	public int getNotificationIcon() {
		return R.drawable.appicon;
	}

	/**
	 * Returns a color resource id, not a resolved color value.
	 */
	@Override
	public int getNotificationLight() {
		return R.color.clarin_color_background_buscar;
	}

	/**
	 * Collects, as strings, the ids of the principal entries in MainScreen's static classifier
	 * list. The result is empty when none are principal, and it relies on that list already being
	 * filled.
	 */
	@Override
	protected Vector<String> getClasificadoresValorBusqueda() {

		Vector<String> clasificadoresValor = new Vector<String>();

		com.prirevio.catalogo.model.ClasificadorValor classValor;
		int size = MainScreen.clasificadorValores.size();
		for (int i = 0; i < size; i++) {
			classValor = MainScreen.clasificadorValores.get(i);
			if (classValor.isPrincipal()) {
				clasificadoresValor.add(Integer
						.toString(MainScreen.clasificadorValores.get(i).id));

			}
		}

		return clasificadoresValor;

	}

	/**
	 * Creates a new DAO bound to getContext() on each call.
	 */
	@Override
	public PushFencesPreferencesDAO getInstancePushFencesPreferencesDAO() {

		return new PushFencesPreferencesDAO(getContext());
	}

}
