/*
 * Drives HistoryManager through the running app. Opening a promotion from a search made at a
 * simulated GPS fix stores a hit. The manager's send is then called at once through reflection.
 * The StandIn record and the HitDao table show whether the hits went out and were cleared. The
 * second test stores a hit for an unknown promotion and checks that the refused batch stays in the
 * table.
 */
package com.prirevio.catalogo.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prirevio.AppRun;
import com.prirevio.StandIn;
import com.prirevio.catalogo.R;
import com.prirevio.catalogo.dao.HitDao;
import com.prirevio.catalogo.model.Hit;
import com.prirevio.catalogo.ui.screens.FilterScreen;
import com.prirevio.catalogo.ui.screens.PromocionesScreen;
import com.prirevio.mobilebanking.core.formatters.DateFormatter;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365MainScreen;
import com.prirevio.ubika3.model.Promocion;

import java.util.Date;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

	@Test
	public void anOpenedPromotionsHitIsSentAndCleared() throws Exception {
		Clarin365MainScreen main = AppRun.launch(Clarin365MainScreen.class);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-34.5875);
		here.setLongitude(-58.4216);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// The wait makes the controller hold the fix before the click, so the stored hit carries
		// these coordinates, which the record must show.
		AppRun.idleUntil(() -> MKApplicationControllerC.getInstance().getCurrentLocation().getLat() == -34.5875);
		((ViewGroup) main.findViewById(R.id.lout)).getChildAt(0).performClick();
		AppRun.follow(FilterScreen.class).findViewById(R.id.buttonsearch).performClick();
		ListView results = AppRun.follow(PromocionesScreen.class).findViewById(R.id.listview);
		shadowOf(results).populateItems();
		results.getChildAt(0).performClick();
		// The promotion is read from the adapter's row 0, the one clicked, and the first stored
		// hit must belong to it.
		int id = ((Promocion) results.getAdapter().getItem(0)).getId();
		Hit hit = hits().get(0);
		assertEquals(id, hit.getIdPromocion());
		// An afternoon hit of the same promotion keeps its hour.
		HitDao dao = new HitDao(RuntimeEnvironment.getApplication()).open();
		// GregorianCalendar months are zero-based, so 11 is the twelfth month. Hour 15 must come
		// back as 15:30:00, a 24-hour value, in the recorded text.
		dao.createHit(new Hit(id, new java.util.GregorianCalendar(2026, 11, 16, 15, 30, 0).getTimeInMillis(), 0, 0, 0, 0, 0, 0));
		dao.close();

		sendAsItsThreadDoes();
		AppRun.idleUntil(() -> hits().isEmpty());
		// Formatted from the hit's own stored time with the pattern the record uses, not from the
		// clock now.
		String fecha = DateFormatter.convertirDateToString(new Date(hit.getDate()), "yyyy-MM-dd HH:mm:ss");
		String recorded = StandIn.get("/recorded?what=hits");
		assertTrue(recorded.contains("idPromocion=" + id + ";fecha=" + fecha + ";latitud=-34.5875;longitud=-58.4216"));
		assertTrue(recorded.contains("idPromocion=" + id + ";fecha=2026-12-16 15:30:00;"));
	}

	@Test
	public void anErrorAnswerKeepsTheHits() throws Exception {
		AppRun.launch(Clarin365MainScreen.class);
		// A hit kept for a promotion the server no longer has: it refuses the whole batch (res 1).
		HitDao dao = new HitDao(RuntimeEnvironment.getApplication()).open();
		dao.createHit(new Hit(9999, System.currentTimeMillis(), 0, 0, 0, 0, 0, 0));
		dao.close();

		sendAsItsThreadDoes();
		// Waits on the log rather than on the table, since the table holds the hit both before and
		// after a refused send; the message ends with the refused id.
		AppRun.idleUntil(() -> ShadowLog.getLogsForTag("MK").stream().anyMatch(l -> l.msg.endsWith("inexistente: 9999")));
		assertEquals(9999, hits().get(0).getIdPromocion());
	}

	/** The controller's HistoryManager sends as its thread does after its five or ten minutes. */
	private static void sendAsItsThreadDoes() throws Exception {
		// Reads the controller's historyManager field by reflection, so the send runs now instead
		// of after the manager's own delay.
		java.lang.reflect.Field f = MKApplicationControllerC.class.getDeclaredField("historyManager");
		f.setAccessible(true);
		((HistoryManager) f.get(MKApplicationControllerC.getInstance())).sendDiscountHistory();
	}

	private static Vector<Hit> hits() {
		// A DAO is opened and closed on each call, so each poll in idleUntil reads the table as it
		// is at that moment.
		HitDao dao = new HitDao(RuntimeEnvironment.getApplication()).open();
		Vector<Hit> hits = dao.getAllHits();
		dao.close();
		return hits;
	}
}
