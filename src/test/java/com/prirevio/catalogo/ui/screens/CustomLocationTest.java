/*
 * Walks each way of setting the filter screen's location: a GPS or network fix, an address search,
 * a saved favourite and a ticked zone. Each test launches the app with AppRun and opens the
 * location screen from the filter screen. It then acts on that screen, leaves with the Back key,
 * and hands each returning intent to the shown screen with AppRun.bringBack. The search helper
 * then waits until the StandIn record holds a getPromociones request carrying the expected
 * coordinates or zone. MapTest also uses the static helpers.
 */
package com.prirevio.catalogo.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevio.AppRun;
import com.prirevio.StandIn;
import com.prirevio.catalogo.R;
import com.prirevio.catalogo.ui.field.CustomLocationAdapter;
import com.prirevio.ubika3.model.CustomLocation;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365FilterScreen;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365MainScreen;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365PromocionesScreen;
import com.prirevio.util.location.provider.MKLocationManager;
import com.prirevio.util.ui.views.TreeNode;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The filter screen's "my location" choice (2100): my location, address search, favourites, zones. */
@RunWith(RobolectricTestRunner.class)
public class CustomLocationTest {

	@Test
	public void myLocationChosenIsSentByTheNextSearch() throws Exception {
		Clarin365FilterScreen filter = filterScreen();
		// The radio provider takes the network's fix, although the platform answers null for neighbouring cells.
		fix(LocationManager.NETWORK_PROVIDER, -34.6071, -58.4392);
		// The exact comparison with the simulated value makes the location screen built next see
		// the fix, so its my-location list is enabled.
		AppRun.idleUntil(() -> MKLocationManager.getInstance().getCombinedLocation().getLat() == -34.6071);

		CustomLocationScreen custom = customLocationScreen(filter);
		ListView myLoc = custom.findViewById(R.id.lvMyLocation);
		assertTrue(myLoc.isEnabled());
		// Row 0 is checked here, but the choice reaches the filter screen only after Back and
		// bringBack, so its text is read after them.
		myLoc.performItemClick(myLoc.getChildAt(0), 0, 0);
		back(custom);
		AppRun.bringBack(filter);

		assertEquals(custom.getString(R.string.mi_ubicacion), ((TextView) filter.findViewById(R.id.customLocation_text)).getText().toString());
		search(filter, "<latitud>-34.6071</latitud><longitud>-58.4392</longitud>");
		// The list shows each result's distance from it.
		ListView list = AppRun.follow(Clarin365PromocionesScreen.class).findViewById(R.id.listview);
		TextView dist = list.getChildAt(0).findViewById(R.id.dist);
		// The distance text is the failure message, so a mismatch shows what was there. The
		// pattern takes a number with optional dots, a space, then km or mts.
		assertTrue(dist.getText().toString(), dist.isShown() && dist.getText().toString().matches("[0-9.]+ (km|mts)"));
	}

	@Test
	public void addressSearchedAndPickedComesBackToTheFilterScreen() throws Exception {
		Clarin365FilterScreen filter = filterScreen();
		CustomLocationScreen custom = customLocationScreen(filter);
		clickText(custom.getWindow().getDecorView(), custom.getString(R.string.location_search));
		CustomLocationSearchScreen searchScreen = AppRun.follow(CustomLocationSearchScreen.class);
		AutoCompleteTextView address = searchScreen.findViewById(R.id.addressSearch);
		shadowOf(searchScreen).setCurrentFocus(address); // the user taps the field

		type(address, "zzzz nowhere");
		// A null adapter and the searching row both count as not done, so the wait ends only on
		// the search's final row.
		AppRun.idleUntil(() -> address.getAdapter() != null && !address.getAdapter().getItem(0).toString().equals(searchScreen.getString(R.string.location_search_searching)));
		assertEquals(searchScreen.getString(R.string.location_search_no_results), address.getAdapter().getItem(0).toString());

		// Emptied first, as type appends to whatever the field already holds.
		address.setText("");
		type(address, "Callao 1200");
		AppRun.idleUntil(() -> address.getAdapter().getItem(0).toString().startsWith("Av. Callao 1200"));
		address.setListSelection(0);
		address.performCompletion();
		// The picked name, written into the field, is not searched again once the search wait is over.
		long end = System.currentTimeMillis() + 2000;
		AppRun.idleUntil(() -> System.currentTimeMillis() > end);
		// The request text checked is the one a search for the picked name would carry; the texts
		// typed earlier differ from it.
		assertFalse(StandIn.get("/recorded?what=requests").contains("address=Av. Callao"));
		back(searchScreen);
		AppRun.bringBack(custom);
		back(custom);
		AppRun.bringBack(filter);

		assertEquals("Av. Callao 1200, Recoleta, Ciudad de Buenos Aires", ((TextView) filter.findViewById(R.id.customLocation_text)).getText().toString());
		// The coordinates are the picked address's point as the request writes them, with -58.393
		// carrying no trailing zero.
		search(filter, "<latitud>-34.5945</latitud><longitud>-58.393</longitud>");
		AppRun.follow(Clarin365PromocionesScreen.class);
		// Back kept it among the recents.
		ListView recents = customLocationScreen(filter).findViewById(R.id.lvRecents);
		assertEquals("Av. Callao 1200, Recoleta, Ciudad de Buenos Aires", ((CustomLocation) recents.getAdapter().getItem(0)).name);
	}

	@Test
	public void favouriteIsSavedUnderANameOfThreeCharactersOrMore() throws Exception {
		Clarin365FilterScreen filter = filterScreen();
		fix(LocationManager.GPS_PROVIDER, -34.58, -58.43);
		AppRun.idleUntil(() -> MKLocationManager.getInstance().getCombinedLocation().getLat() == -34.58);
		CustomLocationScreen custom = customLocationScreen(filter);
		// A row that showed a place without coordinates, greyed, shows the next place in the normal colour.
		ListView myLocList = custom.findViewById(R.id.lvMyLocation);
		// An adapter built here over two places, so the reused-row case is reached: row 0's view
		// is passed back as convertView for row 1.
		CustomLocationAdapter rows = new CustomLocationAdapter(custom, R.layout.custom_location_field, new ArrayList<CustomLocation>(
				Arrays.asList(new CustomLocation("Sin posición", 0, 0, false, 0), new CustomLocation("Casa", -34.58, -58.43, false, 0))), myLocList);
		TextView row = (TextView) rows.getView(0, null, myLocList);
		int grey = row.getCurrentTextColor();
		// Only the inequality is checked, so any two colours pass as long as the second differs
		// from the grey.
		assertNotEquals(grey, ((TextView) rows.getView(1, row, myLocList)).getCurrentTextColor());
		// The header's favourite button offers the checked location; with none checked, nothing.
		custom.findViewById(R.id.headerButton).performClick();
		// With no row checked, the click starts no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ListView myLoc = custom.findViewById(R.id.lvMyLocation);
		// Checking row 0 gives the header button a location to offer.
		myLoc.performItemClick(myLoc.getChildAt(0), 0, 0);
		custom.findViewById(R.id.headerButton).performClick();
		CustomLocationFavoriteScreen favorite = AppRun.follow(CustomLocationFavoriteScreen.class);
		assertEquals(custom.getString(R.string.mi_ubicacion), ((TextView) favorite.findViewById(R.id.direccion)).getText().toString());

		TextView name = favorite.findViewById(R.id.favoriteName);
		name.setText("ab");
		clickText(favorite.getWindow().getDecorView(), favorite.getString(R.string.aceptar));
		// A two-character name is refused with this alert, and no screen is started.
		assertEquals(favorite.getString(R.string.location_favorite_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		name.setText("Casa");
		((Gallery) favorite.findViewById(R.id.galleryIcons)).setSelection(2);
		clickText(favorite.getWindow().getDecorView(), favorite.getString(R.string.aceptar));
		// Accepting returns to the location screen through an intent to it. bringBack hands that
		// intent over, then Back and a second bringBack reach the filter screen.
		AppRun.bringBack(custom);
		back(custom);
		AppRun.bringBack(filter);

		custom = customLocationScreen(filter);
		ListView favorites = custom.findViewById(R.id.lvFavorites);
		CustomLocation saved = (CustomLocation) favorites.getAdapter().getItem(0);
		assertEquals("Casa", saved.name);
		assertEquals(2, saved.iconIndex);
		// Delta 0: the saved latitude must equal the fix exactly.
		assertEquals(-34.58, saved.latitude, 0);

		// Long press, delete: gone when the screen is opened again.
		favorites.getChildAt(0).performLongClick();
		// Item 0 of the long-press dialog is the delete choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		back(custom);
		AppRun.bringBack(filter);
		// A freshly opened location screen reads the favourites again, so an empty adapter shows
		// the deletion was kept.
		assertEquals(0, ((ListView) customLocationScreen(filter).findViewById(R.id.lvFavorites)).getAdapter().getCount());
	}

	@Test
	public void zoneTickedIsSentByTheNextSearch() throws Exception {
		Clarin365FilterScreen filter = filterScreen();
		CustomLocationScreen custom = customLocationScreen(filter);
		custom.findViewById(R.id.select_zone).performClick();
		CustomLocationZoneScreen zones = AppRun.follow(CustomLocationZoneScreen.class);
		View tree = zones.getWindow().getDecorView();
		// Row views expand a node and check boxes tick it. The two upper levels are only expanded,
		// and only Palermo is ticked.
		treeView(tree, "Zona", false).performClick();
		treeView(tree, "Ciudad de Buenos Aires", false).performClick();
		treeView(tree, "Palermo", true).performClick();
		back(zones);
		AppRun.bringBack(custom);
		back(custom);
		AppRun.bringBack(filter);

		assertEquals("Palermo", ((TextView) filter.findViewById(R.id.customLocation_text)).getText().toString());
		// A zone sends zero coordinates together with the zone's value in cv.
		search(filter, "<latitud>0.0</latitud><longitud>0.0</longitud>", "<cv>302</cv>");
	}

	/** Starts the app, picks its first category and returns the filter screen. */
	static Clarin365FilterScreen filterScreen() throws Exception {
		Clarin365MainScreen main = AppRun.launch(Clarin365MainScreen.class);
		// clickFirst clicks the first view with a click listener, searching depth-first, here the
		// first category.
		clickFirst(main.findViewById(R.id.lout));
		return AppRun.follow(Clarin365FilterScreen.class);
	}

	static CustomLocationScreen customLocationScreen(Clarin365FilterScreen filter) throws Exception {
		filter.findViewById(R.id.setCustomLocation).performClick();
		return AppRun.follow(CustomLocationScreen.class);
	}

	static void back(android.app.Activity screen) {
		// Only a key-down is sent, straight to the screen's onKeyDown, so its own Back handling
		// runs without a key-up.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Presses the search button and waits for the stand-in to get a search request holding each text. */
	static void search(Clarin365FilterScreen filter, String... expected) throws Exception {
		// Lines already recorded are counted first, so only requests made after this click are
		// checked.
		int before = StandIn.get("/recorded?what=requests").split("\n").length;
		filter.findViewById(R.id.buttonsearch).performClick();
		AppRun.idleUntil(() -> {
			String[] lines = StandIn.get("/recorded?what=requests").split("\n");
			for (int i = before; i < lines.length; i++) {
				// A line matches when it is a getPromociones request holding every expected text;
				// with none given, any such request matches.
				boolean all = lines[i].startsWith("service=getPromociones");
				for (String e : expected) {
					all &= lines[i].contains(e);
				}
				if (all) {
					return true;
				}
			}
			return false;
		});
	}

	static void fix(String provider, double lat, double lng) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// The fix is stamped with the current time, so it is fresh when the app reads it.
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	/** Types the text into the field a character at a time, as the keyboard does. */
	static void type(TextView field, String text) {
		for (char c : text.toCharArray()) {
			// Each append changes the text once, so text watchers see one change per character, as
			// with a keyboard.
			field.append(String.valueOf(c));
		}
	}

	/** The row (to expand) or the check box of the tree node of that name. */
	static View treeView(View v, String name, boolean checkBox) {
		// A view matches when its kind (check box or not) is the one asked for and its tag is a
		// TreeNode of that name. The search is depth-first and returns the first match, or null.
		if (v instanceof CheckBox == checkBox && v.getTag() instanceof TreeNode && name.equals(((TreeNode) v.getTag()).getName())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View c = treeView(((ViewGroup) v).getChildAt(i), name, checkBox);
			if (c != null) return c;
		}
		return null;
	}

	static boolean clickText(View v, String text) {
		// A matching view is clicked and its performClick result returned. A match without a click
		// listener returns false, so the search goes on through the rest of the tree.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
		}
		return false;
	}

	static boolean clickFirst(View v) {
		// Depth-first; the first view with listeners is clicked, and its result ends the search
		// only when true.
		if (v.hasOnClickListeners()) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (clickFirst(((ViewGroup) v).getChildAt(i))) return true;
		}
		return false;
	}
}
