package com.prirevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prirevio.catalogo.logic.ConfigurationManager;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.ubika.clarin365.MainActivity;
import com.prirevio.ubika3.platform.push.dao.FenceDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.util.location.provider.MKLocationManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part for the tests: launches MainActivity as the launcher would, creates each
 * activity that the app starts, and runs the main looper while the background threads work.
 */
public final class AppRun {

	/** Clears the app's singletons, which outlive Robolectric's per-test application. */
	public static void reset() throws Exception {
		StandIn.start();
		Object[][] singletons = { { MKApplicationControllerC.class, "instance" }, { ConfigurationManager.class, "instance" },
				{ PushFencesController.class, "instance" }, { MKLocationManager.class, "instance" }, { FenceDAO.class, "fenceDAO" } };
		for (Object[] s : singletons) {
			java.lang.reflect.Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		// Lets the replies still under way for an earlier test arrive, then runs what they posted
		// for windows that are gone.
		Thread.sleep(500);
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException stale) {
		}
	}

	/** Starts the app's process as a broadcast or an alarm does: the application is created and no activity runs. */
	public static void startProcess() throws Exception {
		reset();
		RuntimeEnvironment.getApplication().onCreate();
	}

	/** Starts the app from its launcher activity and follows it until an activity of the class shows. */
	public static <T extends Activity> T launch(Class<T> until) throws Exception {
		reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		return follow(until);
	}

	/** Creates each activity the app starts, running the main looper, until one of the class is current. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Class<T> until) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		Activity current = null;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric hands out the latest intent first; the activities are made in the order started.
			java.util.LinkedList<Intent> started = new java.util.LinkedList<>();
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				started.addFirst(i);
			}
			for (Intent next : started) {
				if (next.getComponent() != null) {
					Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
					current = Robolectric.buildActivity(cls, next).setup().get();
					top(current);
				}
			}
			if (!started.isEmpty()) {
				continue;
			} else if (current != null && until.isInstance(current)) {
				return (T) current;
			} else {
				Thread.sleep(50);
			}
		}
		throw new AssertionError("no " + until.getSimpleName() + " shown; last was " + current);
	}

	/**
	 * Hands the next intent the app starts to the shown activity of its class, as the platform does
	 * for the CLEAR_TOP|SINGLE_TOP intents that return to a screen (onNewIntent).
	 */
	public static <T extends Activity> T bringBack(T shown) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(shown.getClass().getName())) {
			throw new AssertionError("no intent back to " + shown + "; next was " + next);
		}
		new android.app.Instrumentation().callActivityOnNewIntent(shown, next);
		top(shown);
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	/** Makes the activity the top of the running task, as ActivityManager.getRunningTasks reports it on a device. */
	private static void top(Activity activity) {
		shadowOf((android.app.ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(
				org.robolectric.shadows.RunningTaskInfoBuilder.newBuilder().setTopActivity(activity.getComponentName()).build()));
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
