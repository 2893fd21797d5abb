/*
 * Drives the promotion catalogue through its screens under Robolectric. Every test starts from
 * category(), which launches the main screen, writes any given configuration entries and clicks
 * the named category row. search() builds on category(), and detail() builds on search() and also
 * simulates a GPS position first. The helpers find views by their visible text and id. row()
 * climbs to the enclosing TreeNode-tagged tree row, texts() collects only visible TextViews, and
 * names() and item() build every list row through the adapter instead of reading the laid-out
 * ListView.
 */
package com.prirevio.catalogo.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevio.AppRun;
import com.prirevio.catalogo.R;
import com.prirevio.catalogo.biz.BusquedaVO;
import com.prirevio.catalogo.dao.HitDao;
import com.prirevio.catalogo.logic.ConfigurationManager;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.catalogo.ui.field.PromotionField2Adapter;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365FilterScreen;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365MainScreen;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365PromocionesScreen;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365SucursalesScreen;
import com.prirevio.util.ui.views.TreeNode;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Finding promotions: a category's filter screen, the results, the branches, the detail and share. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void aCategoryShowsItsClassifierTreeWhoseTicksCarryToParentsAndChildren() throws Exception {
		Clarin365FilterScreen filter = category("Gastronomía");
		// The zone classifier (FilterScreen.MyLocation.Node.101) goes to the advanced location options.
		assertEquals("[Tipo de cocina, Beneficio]", texts(filter, R.id.goesCatName).toString());
		// The text field's hint and the visible search button are checked before the tree is
		// touched.
		assertEquals("Ej.: parrilla", ((EditText) filter.findViewById(R.id.textField)).getHint().toString());
		assertEquals(View.VISIBLE, filter.findViewById(R.id.buttonsearch).getVisibility());

		// Expanding the group and then its child "Restaurantes" makes their children visible, and
		// texts() only collects visible rows.
		row(filter, "Tipo de cocina").performClick();
		row(filter, "Restaurantes").performClick();
		// The TreeSet sorts the visible names, so the check does not depend on tree display order:
		// two groups plus "Tipo de cocina" and its visible descendants give six names.
		assertEquals("[Beneficio, Cafeterías, Parrillas, Pizzerías, Restaurantes, Tipo de cocina]", new TreeSet<>(texts(filter, R.id.goesCatName)).toString());
		// Ticking a parent ticks its children, but the grandparent stays unticked while its other
		// child "Cafeterías" is still unticked.
		tick(filter, "Restaurantes");
		assertTrue(ticked(filter, "Parrillas") && ticked(filter, "Pizzerías") && !ticked(filter, "Tipo de cocina"));
		// Once every child of "Tipo de cocina" is ticked, the group itself becomes ticked.
		tick(filter, "Cafeterías");
		assertTrue(ticked(filter, "Tipo de cocina"));
		// Unticking one grandchild unticks both its parent and the grandparent.
		tick(filter, "Parrillas");
		assertFalse(ticked(filter, "Restaurantes") || ticked(filter, "Tipo de cocina"));

		// A second click collapses the group, and its rows drop out of texts() because they are no
		// longer VISIBLE.
		row(filter, "Tipo de cocina").performClick();
		assertEquals("[Tipo de cocina, Beneficio]", texts(filter, R.id.goesCatName).toString());

		// Started without a category, the screen still builds its options menu.
		FilterScreen bare = Robolectric.buildActivity(FilterScreen.class).setup().get();
		assertTrue(bare.onCreateOptionsMenu(new RoboMenu(bare)));
	}

	@Test
	public void aSearchListsTheTickedValuesPromotionsPageByPageAndTheBranchesOfOne() throws Exception {
		// Searches with empty text and the two values ticked, and expects the first page to hold
		// three promotions.
		Clarin365PromocionesScreen list = search("Gastronomía", "", "Descuento", "2x1");
		assertEquals("[Bodegón La Esquina, Café del Parque, Parrilla El Quincho]", names(list, R.id.name).toString());
		// The list keeps no row's image view once its image has arrived.
		java.lang.reflect.Field images = PromotionField2Adapter.class.getDeclaredField("fieldMap");
		images.setAccessible(true);
		AppRun.idleUntil(() -> ((java.util.Map<?, ?>) images.get(list.promoFieldAdapter)).isEmpty());
		// Pages load asynchronously, so the test polls until the second page shows its single
		// promotion.
		list.findViewById(R.id.btn_next).performClick();
		AppRun.idleUntil(() -> names(list, R.id.name).toString().equals("[Pizzería Los Amigos]"));
		// The previous-page button is shown on the second page.
		assertEquals(View.VISIBLE, list.findViewById(R.id.btn_prev).getVisibility());
		list.findViewById(R.id.btn_prev).performClick();
		// Going back restores the three-row first page.
		AppRun.idleUntil(() -> names(list, R.id.name).size() == 3);

		// The row from item() is detached and built by the adapter, so this click reaches only a
		// listener set on the row view itself, not a ListView item-click listener.
		item(list, "Parrilla El Quincho").performClick();
		Clarin365SucursalesScreen branches = AppRun.follow(Clarin365SucursalesScreen.class);
		// The branch screen's header repeats the name of the promotion that was clicked.
		assertEquals("Parrilla El Quincho", ((TextView) branches.findViewById(R.id.sucursal_header).findViewById(R.id.name)).getText().toString());
		// The first branch page holds three addresses, and the next page holds the fourth.
		assertEquals("[Av. Santa Fe 3253, Palermo, Buenos Aires, Av. Callao 1200, Recoleta, Buenos Aires, Defensa 900, San Telmo, Buenos Aires]",
				names(branches, R.id.adress).toString());
		branches.findViewById(R.id.btn_next).performClick();
		AppRun.idleUntil(() -> names(branches, R.id.adress).toString().equals("[Av. Maipú 1500, Vicente López, Buenos Aires]"));
	}

	@Test
	public void aSearchWithoutResultsShowsTheEmptyResultAlert() throws Exception {
		// A text matching nothing makes the search reply empty. The alert comes after the
		// asynchronous request, hence the polling on the latest dialog's message.
		Clarin365FilterScreen filter = category("Gastronomía");
		((EditText) filter.findViewById(R.id.textField)).setText("sin coincidencias");
		filter.findViewById(R.id.buttonsearch).performClick();
		AppRun.idleUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No se han encontrado resultados"));
	}

	@Test
	public void openingAPromotionSavesTheHitAndShowsTheDetailThatItsDetailRequestFillsIn() throws Exception {
		// detail() searched for this name and set the position -34.6037, -58.3816 before opening,
		// so the "1.4 km" distance below is measured from that point.
		PlaceDetailsScreen detail = detail("Bodegón La Esquina");
		// HitDao is opened with the detail screen as context and closed after the read. The last
		// stored hit is promotion 4, the same id that appears in the share link.
		HitDao hits = new HitDao(detail).open();
		assertEquals(4, hits.getAllHits().lastElement().getIdPromocion());
		hits.close();
		assertEquals("[Bodegón La Esquina]", texts(detail, R.id.name).toString());
		assertEquals("[Av. Santa Fe 1800, Recoleta, Buenos Aires]", texts(detail, R.id.adress).toString());
		assertEquals("[25% de descuento en el menú del día]", texts(detail, R.id.descrip1).toString());
		assertEquals("[Sólo al mediodía, de lunes a viernes.]", texts(detail, R.id.htmlLegales).toString());
		assertEquals("[(011) 4812-8888]", texts(detail, R.id.telephone).toString());
		assertEquals("[1.4 km]", texts(detail, R.id.distance).toString());
		AppRun.idleUntil(() -> ((ImageView) detail.findViewById(R.id.image)).getDrawable() != null
				&& ((ImageView) detail.findViewById(R.id.imagen1)).getDrawable() != null);

		// Tapping the phone text starts ACTION_CALL with only the digits: "(011) 4812-8888"
		// becomes "tel:01148128888".
		detail.findViewById(R.id.telephone).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:01148128888", call.getAction() + " " + call.getData());

		// PROMO_FIELDS_ON_DETAILS (assets/properties) asks for descHtml, which the detail keeps as HTML.
		TextView desc = detail.findViewById(R.id.htmlDesc);
		// The HTML text is set after a later reply, so the test waits until it is a Spanned. One
		// StyleSpan shows that the markup was rendered and not shown as plain text.
		AppRun.idleUntil(() -> desc.getText() instanceof Spanned);
		assertEquals(1, ((Spanned) desc.getText()).getSpans(0, desc.length(), StyleSpan.class).length);
	}

	@Test
	public void shareSendsTheCategorysTemplatesFilledWithThePromotion() throws Exception {
		PlaceDetailsScreen detail = detail("Bodegón La Esquina");
		// Share starts a chooser, and the ACTION_SEND intent it wraps travels in EXTRA_INTENT.
		detail.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The subject prefixes the category's text to the name. The body adds the description, the
		// promotion link with id 4 and a fixed footer with the app link.
		assertEquals("Para comer: Bodegón La Esquina", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Bodegón La Esquina: 25% de descuento en el menú del día http://localhost:8765/promociones/4 "
				+ "Compartido desde Android. Bajate la app: http://localhost:8765/app", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aSingleSearchOpensTheDetailOfItsPromotion() throws Exception {
		// category() runs first so the app and its controller are started. The search object is
		// then built by hand instead of through the filter screen.
		category("Gastronomía");
		BusquedaVO busqueda = new BusquedaVO();
		busqueda.setSingleSearch(true);
		busqueda.setTextBuscar("Los Amigos");
		// The classifier list is empty rather than null, and the search groups by promotion and
		// starts at page 1.
		busqueda.setClasificadoresValor(new Vector<Integer>());
		busqueda.setGroupBy(FilterScreen.GROUP_BY_PROMOCION);
		busqueda.setPage(1);
		// The request goes straight to the controller's event handler. With singleSearch set, its
		// reply opens the detail of the match instead of the results list.
		MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_PROMOCIONES2_REQUEST, busqueda));
		PlaceDetailsScreen detail = AppRun.follow(PlaceDetailsScreen.class);
		assertEquals("[Pizzería Los Amigos]", texts(detail, R.id.name).toString());
	}

	@Test
	public void withoutAdvancedLocationOptionsTheSearchStillAsksForTheMandatoryLocation() throws Exception {
		// The two settings are written into ConfigurationManager before the category row is
		// clicked, so the filter screen is built with them.
		Clarin365FilterScreen filter = category("Gastronomía", "FilterScreen.location.advancedOptions", "false",
				"FilterScreen.location.mandatory", "true");
		// Without the advanced location options, "Zona" appears in the tree between the other two
		// groups.
		assertEquals("[Tipo de cocina, Zona, Beneficio]", texts(filter, R.id.goesCatName).toString());
		// With location mandatory and none chosen, the search shows the location_mandatory alert
		// instead of searching.
		filter.findViewById(R.id.buttonsearch).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(filter.getString(R.string.location_mandatory), shadowOf(alert).getMessage().toString());
		// Its OK opens the location choice, whose Back returns no location (setCustomLocation(null)).
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.follow(CustomLocationScreen.class).goBack();
		AppRun.bringBack(filter).findViewById(R.id.buttonsearch).performClick();
		// After returning with no location, a second search shows a new alert object, and that
		// alert is showing.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != alert && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Launches the app, sets the configuration entries given as key, value, and opens the category. */
	@SuppressWarnings("unchecked")
	static Clarin365FilterScreen category(String name, String... config) throws Exception {
		// Configuration entries are written after the launch, so they affect only what the
		// category screens read later.
		Clarin365MainScreen main = AppRun.launch(Clarin365MainScreen.class);
		// configurations is a private Hashtable reached by reflection. The varargs are read as
		// key, value pairs, so ("a","b","c","d") stores a→b and c→d, and an odd count throws
		// ArrayIndexOutOfBoundsException.
		java.lang.reflect.Field f = ConfigurationManager.class.getDeclaredField("configurations");
		f.setAccessible(true);
		for (int i = 0; i < config.length; i += 2) {
			((Hashtable<String, String>) f.get(ConfigurationManager.getInstance())).put(config[i], config[i + 1]);
		}
		ViewGroup lout = main.findViewById(com.prirevio.ubika.clarin365.R.id.lout);
		// Every child whose name texts contain the category is clicked. The loop does not stop at
		// the first match.
		for (int i = 0; i < lout.getChildCount(); i++) {
			if (texts(lout.getChildAt(i), R.id.name).contains(name)) {
				lout.getChildAt(i).performClick();
			}
		}
		return AppRun.follow(Clarin365FilterScreen.class);
	}

	static Clarin365PromocionesScreen search(String category, String text, String... values) throws Exception {
		Clarin365FilterScreen filter = category(category);
		// Both groups are expanded first, because row() and tick() can only find values whose rows
		// are visible.
		for (String group : new String[] { "Tipo de cocina", "Beneficio" }) {
			row(filter, group).performClick();
		}
		for (String value : values) {
			tick(filter, value);
		}
		((EditText) filter.findViewById(R.id.textField)).setText(text);
		filter.findViewById(R.id.buttonsearch).performClick();
		return AppRun.follow(Clarin365PromocionesScreen.class);
	}

	static PlaceDetailsScreen detail(String promotion) throws Exception {
		Clarin365PromocionesScreen list = search("Gastronomía", promotion);
		// A fresh timestamp is set so the simulated position is current.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-34.6037);
		here.setLongitude(-58.3816);
		here.setTime(System.currentTimeMillis());
		shadowOf(list.getSystemService(LocationManager.class)).simulateLocation(here);
		// The helper waits until the controller has taken the position. A position at latitude 0
		// would never end this wait.
		AppRun.idleUntil(() -> MKApplicationControllerC.getInstance().getCurrentLocation().getLat() != 0);
		item(list, promotion).performClick();
		return AppRun.follow(PlaceDetailsScreen.class);
	}

	/** The tree row that shows the name. */
	static View row(Activity a, String name) {
		// findViewsWithText matches case-insensitively by containment, so the first hit may be a
		// longer text that includes the name. found.get(0) throws if nothing matches.
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		View v = found.get(0);
		// The helper climbs from the text view to the ancestor tagged with a TreeNode. If there is
		// no such ancestor, it throws instead of returning null.
		while (!(v.getTag() instanceof TreeNode)) {
			v = (View) v.getParent();
		}
		return v;
	}

	static void tick(Activity a, String name) {
		// Ticking clicks the row's checkbox, so the checkbox's own listener runs just as it would
		// for a tap.
		row(a, name).findViewById(R.id.checkbox_obj).performClick();
	}

	static boolean ticked(Activity a, String name) {
		return ((CheckBox) row(a, name).findViewById(R.id.checkbox_obj)).isChecked();
	}

	/** The texts of the shown views with that id under v. */
	static ArrayList<String> texts(Object v, int id) {
		// Takes either an activity, searched from its decor view, or a view.
		View root = v instanceof Activity ? ((Activity) v).getWindow().getDecorView() : (View) v;
		ArrayList<String> texts = new ArrayList<>();
		collect(root, id, texts);
		return texts;
	}

	private static void collect(View v, int id, ArrayList<String> texts) {
		// A view that is not VISIBLE cuts off its whole subtree, so children of a hidden parent
		// are never collected.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Any TextView subclass with the id counts, including EditText and Button.
		if (v.getId() == id && v instanceof TextView) {
			texts.add(((TextView) v).getText().toString());
		}
		// The instanceof check is part of the loop condition, so a view that is not a ViewGroup
		// loops zero times.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), id, texts);
		}
	}

	/** The texts with that id in the rows of the screen's list. */
	static ArrayList<String> names(Activity a, int id) {
		ListView list = a.findViewById(R.id.listview);
		ArrayList<String> names = new ArrayList<>();
		// getView(i, null, list) builds a fresh row for each adapter position. Rows that are off
		// screen or not laid out are still counted, and a row may add zero or more texts.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.addAll(texts(list.getAdapter().getView(i, null, list), id));
		}
		return names;
	}

	static View item(Activity a, String name) {
		ListView list = a.findViewById(R.id.listview);
		// The first row whose name texts contain the name is returned. If no row matches, the test
		// fails with AssertionError.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row, R.id.name).contains(name)) {
				return row;
			}
		}
		throw new AssertionError(name + " not listed");
	}
}
