package com.prirevio.ubika3.platform.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.prirevio.AppRun;
import com.prirevio.StandIn;
import com.prirevio.ubika3.platform.push.dao.FenceDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.model.Fence;
import com.prirevio.ubika3.platform.push.model.TimeActivityStatus;
import com.prirevio.ubika3.platform.push.service.FencesCheckingService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Fences: FencesCheckingService, started in a process of its own, with the location and alarm
 * intents that Robolectric doesn't deliver by itself fired here.
 */
@RunWith(RobolectricTestRunner.class)
public class FencesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private FenceDAO fences;

	@Test
	public void theLocationAndUpdateIntentsFetchTheFencesSinceTheLastDate() throws Exception {
		String latitud = start(-34.55);
		assertEquals(3, fences.list().size());
		assertEquals("PROMOCION LISTA 101 1", fences.get(1).getAction());

		// An hour later the update alarm asks for the fences changed since the server's last date:
		// none, and the service, told so, sets its alarm anew.
		PushFencesController.getInstance(app).getPreferences().setFencesMobileTime(new Date(System.currentTimeMillis() - 3600000));
		ShadowAlarmManager.ScheduledAlarm update = alarm("UpdateFencesAction");
		fire("UpdateFencesAction");
		AppRun.idleUntil(() -> alarm("UpdateFencesAction") != update);
		List<String> requests = cercos(latitud);
		assertTrue(!requests.get(0).contains("<fechaCercos>") && requests.get(1).contains("<fechaCercos>"));
		assertEquals(3, fences.list().size());
	}

	@Test
	public void aTrespassPostsTheFencesNotification() throws Exception {
		start(-34.5882); // inside fence 1
		fire("CheckTrespassAction");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppRun.idleUntil(() -> shadowOf(nm).size() == 1);
		assertEquals("Estás cerca de Parrilla El Quincho: 20% de descuento", shadowOf(shadowOf(nm).getNotification(1)).getContentText());
	}

	@Test
	public void aFenceTheServerNoLongerHasIsDeleted() throws Exception {
		start(-34.55);
		Fence gone = new Fence();
		gone.setId(99);
		gone.setLatitude(-34.55);
		gone.setLongitude(-58.4110);
		gone.setRadius(100.0);
		gone.setActivityStatus(new TimeActivityStatus());
		gone.setLastModification(new Date());
		gone.setLastUpdate(new Date());
		fences.save(gone);
		fire("CheckTrespassAction");
		AppRun.idleUntil(() -> fences.get(99) == null);
		// The server's CER_GET is its answer for that fence, not a failed fetch that would put
		// the updates on the retry period.
		assertEquals(60000, alarm("UpdateFencesAction").getIntervalMs());
	}

	/**
	 * Starts the service in a process of its own; the device reports a location at that latitude,
	 * and the fences are fetched.
	 */
	private String start(double lat) throws Exception {
		AppRun.startProcess();
		fences = FenceDAO.getInstance(app);
		Robolectric.buildService(FencesCheckingService.class).create().startCommand(0, 1);
		String latitud = String.valueOf(lat + new Random().nextInt(1000) / 1e8); // this run's requests
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(Double.parseDouble(latitud));
		location.setLongitude(-58.4110);
		ShadowAlarmManager.ScheduledAlarm update = alarm("UpdateFencesAction");
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		AppRun.idleUntil(() -> alarm("UpdateFencesAction") != update); // the fetch is done and the service told
		return latitud;
	}

	private void fire(String action) throws Exception {
		alarm(action).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		throw new AssertionError("no alarm " + action);
	}

	/** The getCercos requests at the stand-in from that latitude. */
	private static List<String> cercos(String latitud) throws Exception {
		List<String> list = new ArrayList<String>();
		for (String request : StandIn.get("/recorded?what=requests").split("\n")) {
			if (request.startsWith("service=getCercos") && request.contains("<latitud>" + latitud + "<")) {
				list.add(request);
			}
		}
		return list;
	}
}
