/*
 * Runs the app's start path: version check, category download and cache, network checks, contact
 * and exit. The tests share the Robolectric application in app. Its files directory holds the
 * category hash and cache, and its package info gets the version the update tests set before
 * launching SplashScreen. The update tests call startAsVersion(), then answer(), then
 * assertOpensUpdateAndCloses().
 */
package com.prirevio.ubika.clarin365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevio.AppRun;
import com.prirevio.StandIn;
import com.prirevio.catalogo.ui.screens.MKMainApp;
import com.prirevio.catalogo.ui.screens.SplashScreen;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365MainScreen;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startShowsTheServersCategoriesAndTheSecondStartTakesThemFromTheCache() throws Exception {
		// The manifest's version 1.0 is the server's current one: the version check answers 0.
		Clarin365MainScreen main = AppRun.launch(Clarin365MainScreen.class);
		// The four categories appear in the order the server sends them.
		assertEquals(Arrays.asList("Gastronomía", "Turismo", "Entretenimiento", "Compras"), categories(main));
		// Each category's icon shows once the server's image has been downloaded (55).
		ViewGroup lout = main.findViewById(R.id.lout);
		for (int i = 0; i < lout.getChildCount(); i++) {
			android.view.View icon = lout.getChildAt(i).findViewById(R.id.icono);
			// Icons turn visible only after their images download, so each one is waited on
			// separately.
			AppRun.idleUntil(() -> icon.getVisibility() == android.view.View.VISIBLE);
		}

		// The second start sends the saved hash; the server answers 0700 and the cache files are read.
		File files = app.getFilesDir();
		// The hash saved by the first start is trimmed before it is compared with the request
		// body.
		String hash = new String(Files.readAllBytes(new File(files, "ClasifHash").toPath()), StandardCharsets.UTF_8).trim();
		File cache = new File(files, "ClasifCache");
		String cached = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
		// Renaming the last category only inside the cache file shows that the second start read
		// the file and not a fresh server list.
		Files.write(cache.toPath(), cached.replace("<Nombre>Compras<", "<Nombre>Compras en cache<").getBytes(StandardCharsets.UTF_8));
		assertEquals(Arrays.asList("Gastronomía", "Turismo", "Entretenimiento", "Compras en cache"),
				categories(AppRun.launch(Clarin365MainScreen.class)));
		// The server's recorded requests must include the saved hash as prevHashCode.
		assertTrue(StandIn.get("/recorded?what=requests").contains("<prevHashCode>" + hash + "</prevHashCode>"));
	}

	@Test
	public void optionalUpdateNoGoesOnAndSiOpensTheUpdateAndCloses() throws Exception {
		// A version below the server's 1.0 brings the update dialog. "No" continues to the main
		// screen with all four categories.
		startAsVersion("0.95");
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(4, categories(AppRun.follow(Clarin365MainScreen.class)).size());

		// "Si" opens the download page and finishes the splash screen.
		SplashScreen started = startAsVersion("0.95");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertOpensUpdateAndCloses(started);
	}

	@Test
	public void mandatoryUpdateClosesAfterEitherButton() throws Exception {
		// At this older version, "No" also finishes the splash screen without going on.
		SplashScreen started = startAsVersion("0.5");
		answer(DialogInterface.BUTTON_NEGATIVE);
		AppRun.idleUntil(started::isFinishing);

		started = startAsVersion("0.5");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertOpensUpdateAndCloses(started);
	}

	@Test
	public void offlineStartSaysSoAndCloses() throws Exception {
		// Both mobile and Wi-Fi are reported as disconnected.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false,
					NetworkInfo.State.DISCONNECTED));
		}
		MKMainApp started = AppRun.launch(MKMainApp.class);
		// The message comes as a custom toast in toast_message, and the launch screen finishes.
		assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.sin_internet), R.id.toast_message));
		assertTrue(started.isFinishing());
	}

	@Test
	public void contactOpensTheConfiguredUrlAndBackAsksToExit() throws Exception {
		Clarin365MainScreen main = AppRun.launch(Clarin365MainScreen.class);
		main.findViewById(R.id.butContact).performClick();
		// The contact button starts ACTION_VIEW on the configured contact address.
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost:8765/contacto", browser.getDataString());

		main.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.message_exit_app), shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The exit finishes only after the main looper runs the posted work, hence the idle before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aDeviceWithoutAMobileRadioStartsOnWifi() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null mobile entry models a device without that radio. A connected Wi-Fi alone is
		// enough to load the categories.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(4, categories(AppRun.launch(Clarin365MainScreen.class)).size());
	}


	/** Starts the app with the version that the controller reads from the package manager. */
	private SplashScreen startAsVersion(String version) throws Exception {
		// The shadowed package info is changed in place, so the next launch reads this
		// versionName.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
		return AppRun.launch(SplashScreen.class);
	}

	/** Waits for the update dialog of this start and presses one of its buttons. */
	private void answer(int button) throws Exception {
		// The helper waits for a dialog naming the server's version "(1.0)". Resetting the shadow
		// afterwards keeps a later start from finding this same dialog as the latest.
		AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("(1.0)"));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		update.getButton(button).performClick();
	}

	private void assertOpensUpdateAndCloses(SplashScreen started) throws Exception {
		// Finishing happens asynchronously after the click. The update intent is the next activity
		// the application started.
		AppRun.idleUntil(started::isFinishing);
		Intent update = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals("http://localhost:8765/app/descarga", update.getDataString());
	}

	private static List<String> categories(Clarin365MainScreen main) {
		// Every child of lout must contain a TextView with id name, or the cast fails.
		ViewGroup lout = main.findViewById(R.id.lout);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < lout.getChildCount(); i++) {
			names.add(((TextView) lout.getChildAt(i).findViewById(R.id.name)).getText().toString());
		}
		return names;
	}
}
