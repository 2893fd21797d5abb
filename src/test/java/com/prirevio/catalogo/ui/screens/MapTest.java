/*
 * Checks the map view of search results. After a Gastronomía search from the app's start, the list
 * screen switches to PromocionesScreenMap. That screen's window is laid out by hand at 480 by 800,
 * so the map has a size and a pin's pixels can be found. Pins are compared as sorted text of each
 * balloon's name and its point in microdegrees, so the order of the overlays does not matter.
 */
package com.prirevio.catalogo.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevio.AppRun;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.map.MapItemizedOverlay;
import com.prirevio.ubika.clarin365.R;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365FilterScreen;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365MainScreen;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365PromocionesScreen;
import com.prirevio.util.map.GeoPoint;
import com.prirevio.util.map.MapView;
import com.prirevio.util.map.Overlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The results of a Gastronomía search (5 promotions, 3 a page) on the map (PromocionesScreenMap). */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/** From the app's start: category, filter screen, search, results list. */
	private static Clarin365PromocionesScreen searchGastronomia() throws Exception {
		Clarin365MainScreen main = AppRun.launch(Clarin365MainScreen.class);
		((ViewGroup) main.findViewById(R.id.lout)).getChildAt(0).performClick();
		AppRun.follow(Clarin365FilterScreen.class).findViewById(R.id.buttonsearch).performClick();
		return AppRun.follow(Clarin365PromocionesScreen.class);
	}

	private static PromocionesScreenMap switchToMap(Clarin365PromocionesScreen list) throws Exception {
		list.findViewById(R.id.switch_map).performClick();
		PromocionesScreenMap map = AppRun.follow(PromocionesScreenMap.class);
		View decor = map.getWindow().getDecorView();
		// Measured and laid out by hand at a fixed size, so the map view has bounds before its
		// projection is used to place touches.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		return map;
	}

	private static final String[] PAGE_1 = { pin("Sushi del Mar", -37.9985, -57.5510), pin("Bodegón La Esquina", -34.5959, -58.3938),
			pin("Café del Parque", -34.5722, -58.4175) };

	private static String pin(String name, double lat, double lng) {
		// Degrees times 1E6, cast to int, truncates toward zero, so the expected text matches the
		// GeoPoint's integer microdegrees only when both truncate alike.
		return name + " " + (int) (lat * 1E6) + "," + (int) (lng * 1E6);
	}

	private static String name(Overlay pin) {
		return ((TextView) ((MapItemizedOverlay) pin).getBaloon().findViewById(R.id.name)).getText().toString();
	}

	/** Each pin on the map as its balloon's name and its point in microdegrees, sorted. */
	private static List<String> pins(MapView mapView) {
		List<String> pins = new ArrayList<String>();
		for (Overlay o : mapView.getOverlays()) {
			// Only item 0 of each overlay is read, so each overlay stands for one pin; an overlay
			// of another class makes the cast fail.
			GeoPoint p = ((MapItemizedOverlay) o).getItem(0).getPoint();
			pins.add(name(o) + " " + p.getLatitudeE6() + "," + p.getLongitudeE6());
		}
		Collections.sort(pins);
		return pins;
	}

	private static List<String> sorted(String... pins) {
		List<String> list = new ArrayList<String>(Arrays.asList(pins));
		Collections.sort(list);
		return list;
	}

	@Test
	public void theMapShowsAPinPerResultAndATappedPinOpensItsPromotion() throws Exception {
		PromocionesScreenMap map = switchToMap(searchGastronomia());
		MapView mapView = map.findViewById(R.id.mapview);
		assertEquals(sorted(PAGE_1), pins(mapView));

		MapItemizedOverlay sushi = null;
		for (Overlay o : mapView.getOverlays()) {
			if (name(o).equals("Sushi del Mar")) {
				sushi = (MapItemizedOverlay) o;
			}
		}
		// The pin's point is turned into screen pixels so the touch can be placed on it.
		Point p = mapView.getProjection().toPixels(sushi.getItem(0).getPoint(), null);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same time and place make a tap, 5 pixels above the pin's point.
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
		// The map holds the shown balloon under id transparent_panel, so assertSame checks that
		// the tapped pin's balloon is the one shown.
		assertSame(sushi.getBaloon(), mapView.findViewById(R.id.transparent_panel));

		sushi.getBaloon().performClick();
		PlaceDetailsScreen detail = AppRun.follow(PlaceDetailsScreen.class);
		assertEquals("Sushi del Mar", ((TextView) detail.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void moreAddsTheNextPagesPins() throws Exception {
		Clarin365PromocionesScreen list = searchGastronomia();
		// With a position the map also holds one "my location" marker.
		CustomLocationTest.fix(LocationManager.GPS_PROVIDER, -34.6071, -58.4392);
		AppRun.idleUntil(() -> MKApplicationControllerC.getInstance().getCurrentLocation().getLat() == -34.6071);
		PromocionesScreenMap map = switchToMap(list);
		final MapView mapView = map.findViewById(R.id.mapview);
		map.findViewById(R.id.content_text_more).performClick();
		// Three first-page pins plus the marker make four overlays, so the wait ends once any pin
		// of the next page arrives.
		AppRun.idleUntil(() -> mapView.getOverlays().size() > 4);

		// All five results plus the marker, whose balloon name is the my-location string at the
		// fix's point.
		assertEquals(sorted(PAGE_1[0], PAGE_1[1], PAGE_1[2], pin("Parrilla El Quincho", -34.5882, -58.4110),
				pin("Pizzería Los Amigos", -34.6201, -58.3714), pin(map.getString(R.string.mi_ubicacion), -34.6071, -58.4392)), pins(mapView));
		// With every result shown, the more button is hidden.
		assertEquals(View.GONE, map.findViewById(R.id.content_text_more).getVisibility());
	}

	@Test
	public void theSwitchAndTheMenuGoBackToTheList() throws Exception {
		PromocionesScreenMap map = switchToMap(searchGastronomia());
		map.findViewById(R.id.switch_list).performClick();
		map = switchToMap(AppRun.follow(Clarin365PromocionesScreen.class));
		// The menu item with id 2 returns to the list, which must show one page of 3 rows.
		shadowOf(map).clickMenuItem(2);
		assertEquals(3, AppRun.follow(Clarin365PromocionesScreen.class).listView.getCount());
	}
}
