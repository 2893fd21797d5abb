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
		long end = System.currentTimeMillis() + 20000;
		Activity current = null;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				current = Robolectric.buildActivity(cls, next).setup().get();
			} else if (current != null && until.isInstance(current)) {
				return (T) current;
			} else {
				Thread.sleep(50);
			}
		}
		throw new AssertionError("no " + until.getSimpleName() + " shown; last was " + current);
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
