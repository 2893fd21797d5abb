/*
 * Drives the push side of the app under Robolectric. A GCM broadcast is sent by hand,
 * GCMIntentService is run on the intent it started, and each test then waits on the status lines
 * that StandIn.get returns from /recorded?what=notifications. It then checks the posted
 * notification or the dialog. The tap tests create the two self-finishing activities by hand and
 * then follow to the screen they lead to. The settings test clicks the push and fences check boxes
 * and checks the recorded opt-ins and the service started or stopped.
 */
package com.prirevio.ubika3.platform.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.prirevio.AppRun;
import com.prirevio.StandIn;
import com.prirevio.catalogo.ui.screens.SucursalesScreen;
import com.prirevio.lib.core3.common.configuration.URLEnviroment;
import com.prirevio.ubika.clarin365.R;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365MainScreen;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365SettingsScreen;
import com.prirevio.ubika3.platform.push.activity.NotificationActionActivity;
import com.prirevio.ubika3.platform.push.dao.PushFencesPreferencesDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.service.FencesCheckingService;
import com.prirevio.ubika3.platform.push.service.GCMIntentService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Push: the settings' opt-in, a GCM message in a process it starts, and the tap on its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test method, so each test draws its own number. It
	 * serves as the notification id passed to getNotification, and it lets the contains checks
	 * match only this test's recorded lines.
	 */
	private final String id = String.valueOf(new Random().nextInt(1000000000));

	@Test
	public void pushMessagePostsANotificationWhoseTapOpensThePromotion() throws Exception {
		AppRun.startProcess();
		// The expiry 20991231235959 lies in the future, so the message is posted. The expired test
		// uses 20000101000000 instead.
		receive("PROMOCION LISTA 101 1", "20% en parrillas", "20991231235959");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for SHOWN, then only checks that RECEIVED is also present, without asserting their
		// order.
		AppRun.idleUntil(() -> notifications().contains("notificacion=" + id + ";estado=SHOWN"));
		assertTrue(notifications().contains("notificacion=" + id + ";estado=RECEIVED"));
		android.app.Notification posted = shadowOf(nm).getNotification(Integer.parseInt(id));
		assertEquals(app.getString(R.string.notification_title), shadowOf(posted).getContentTitle());
		assertEquals("20% en parrillas", shadowOf(posted).getContentText());

		// With no screen running, the tap starts the app and the main screen runs the search.
		posted.contentIntent.send();
		// send only queues the start. createFinishingActivities builds NotificationActionActivity
		// and the activity it starts, and after that follow can reach SucursalesScreen.
		createFinishingActivities();
		AppRun.follow(SucursalesScreen.class);
		assertEquals(1, ((com.prirevio.ubika3.model.Promocion) SucursalesScreen.promocionesResult.getPromociones().get(0)).getId());
		// EXECUTED is awaited because it may be recorded after the screen opens. OPEN is then only
		// checked as present.
		AppRun.idleUntil(() -> notifications().contains("notificacion=" + id + ";estado=EXECUTED"));
		assertTrue(notifications().contains("notificacion=" + id + ";estado=OPEN"));
	}

	@Test
	public void anExpiredMessagePostsNothingAndAnExpiredTapSaysSo() throws Exception {
		AppRun.startProcess();
		// The expiry in 2000 is past: RECEIVED is still recorded, but nm.size() stays 0.
		receive("MENSAJE Hola", "Hola", "20000101000000");
		AppRun.idleUntil(() -> notifications().contains("notificacion=" + id + ";estado=RECEIVED"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());

		// Starts the tap's activity directly, with the extras the test gives a tap and an
		// expiration a minute ago. This reaches the expired path without a posted notification.
		// FLAG_ACTIVITY_NEW_TASK is added because the start comes from the application context.
		app.startActivity(new Intent(app, NotificationActionActivity.class).putExtra("EXTRA_ID", id)
				.putExtra("EXTRA_ACTION", "MENSAJE").putExtra("EXTRA_VALUE", "Hola").putExtra("EXTRA_TYPE", "PUSH")
				.putExtra("EXTRA_EXPIRATION", new Date(System.currentTimeMillis() - 60000)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		createFinishingActivities();
		AppRun.follow(Clarin365MainScreen.class);
		assertEquals(app.getString(R.string.notification_expired), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aFailedStatusUpdateDoesNotCrashTheApp() throws Exception {
		AppRun.startProcess();
		// TUNNEL_URL is static and shared by later tests, so it is restored in finally together
		// with the default handler.
		String tunnel = URLEnviroment.TUNNEL_URL;
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Collects exceptions thrown on any thread, so the assert below sees crashes of the
		// background status updates.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			// Nothing listens on port 1 of localhost, so every status post fails to connect.
			URLEnviroment.TUNNEL_URL = "http://localhost:1/tunnel"; // no server: RECEIVED and SHOWN fail
			receive("MENSAJE Hola", "Hola", "20991231235959");
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			AppRun.idleUntil(() -> shadowOf(nm).size() == 1);
			// Gives the failing status threads a second to throw. A crash that comes later than
			// this would go unseen.
			Thread.sleep(1000);
			assertEquals("[]", crashes.toString());
		} finally {
			URLEnviroment.TUNNEL_URL = tunnel;
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	@Test
	public void settingsOptOutAndInAndStartOrStopTheFencesService() throws Exception {
		Clarin365MainScreen main = AppRun.launch(Clarin365MainScreen.class);
		PushFencesPreferencesDAO prefs = PushFencesController.getInstance(app).getPreferences();
		// The launch registered the device, which gives the first IN of the three expected below.
		AppRun.idleUntil(() -> prefs.getLastServerOptIn()); // the start registered the device
		// The opt-in lines are matched on this token, which keeps out lines recorded by other
		// runs.
		String token = prefs.getUserTokenGCM();
		main.findViewById(R.id.headerButton).performClick();
		Clarin365SettingsScreen settings = AppRun.follow(Clarin365SettingsScreen.class);

		CheckBox push = settings.findViewById(R.id.setting_push).findViewById(R.id.check);
		push.performClick();
		AppRun.idleUntil(() -> !prefs.getLastServerOptIn());
		push.performClick();
		AppRun.idleUntil(() -> prefs.getLastServerOptIn());
		StringBuilder opts = new StringBuilder();
		for (String optin : StandIn.get("/recorded?what=optins").split("\n")) {
			if (optin.contains("tokenp=" + token + ";")) {
				// Keeps the text after the last '=', which is the opt value that ends a line like
				// ";tokenp=<token>;opt=OUT".
				opts.append(optin.substring(optin.lastIndexOf('=') + 1)).append(' ');
			}
		}
		assertEquals("IN OUT IN ", opts.toString());

		// Drops the services started so far, so the starts seen below come only from the clicks.
		shadowOf(app).clearStartedServices();
		CheckBox fences = settings.findViewById(R.id.setting_fences).findViewById(R.id.check);
		fences.performClick();
		// Unchecking stops the service. The second click checks the box again and starts it.
		assertEquals(FencesCheckingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		fences.performClick();
		assertEquals(FencesCheckingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** GCM delivers a push message (command 2) to the app: the receiver starts GCMIntentService. */
	private void receive(String accion, String descripcion, String vencimiento) {
		// Addressed to this package so that the app's receiver gets it. COMANDO 2, together with
		// the notification extras, makes it a push message.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("COMANDO", "2").putExtra("NOTIFICACION", id).putExtra("ACCION", accion)
				.putExtra("DESCRIPCION", descripcion).putExtra("FECHA_VENCIMIENTO", vencimiento));
		// Runs the receiver, which only records the start of GCMIntentService. The next line
		// builds that service from the recorded intent and runs it.
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
	}

	/**
	 * Creates NotificationActionActivity and the MainActivity it starts. Both finish in onCreate,
	 * where the platform ends them without resuming them.
	 */
	@SuppressWarnings("unchecked")
	private void createFinishingActivities() throws Exception {
		// Takes two rounds: NotificationActionActivity first, then the activity it starts. Each
		// round idles first so that the pending start is recorded before it is taken.
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			// Only create is called, because both activities finish in onCreate.
			Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).create();
		}
	}

	private static String notifications() throws Exception {
		// Returns the recorded status updates as text. The tests look in it for parts like
		// "notificacion=<id>;estado=SHOWN".
		return StandIn.get("/recorded?what=notifications");
	}
}
