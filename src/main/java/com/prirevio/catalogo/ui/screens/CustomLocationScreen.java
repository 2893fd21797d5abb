/*
 * Screen where the user picks one location from five lists: the device's current position, one
 * search result, saved favourites, recent searches and a row for the chosen zones. Every list uses
 * the same adapter type and this activity as its click listener, and selectedLocation with
 * selectedCheckBox act like one radio group across all of them. Results from the search, favourite
 * and zone screens come back through onNewIntent, keyed by the bundle constants. Favourites and
 * recents are saved together through CustomLocationDao when they change, and the back key raises
 * an exit event with the chosen location and zones.
 */
package com.prirevio.catalogo.ui.screens;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevio.catalogo.R;
import com.prirevio.catalogo.biz.CustomLocationVO;
import com.prirevio.catalogo.dao.CustomLocationDao;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.model.ClasificadorValor;
import com.prirevio.ubika3.model.CustomLocation;
import com.prirevio.catalogo.ui.field.CustomLocationAdapter;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.util.common.Log;
import com.prirevio.util.location.Position;
import com.prirevio.util.location.provider.MKLocationManager;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomLocationScreen extends MkActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * goBack inserts at the front and then trims to this size: with 5 recents, inserting makes 6,
	 * and the item at index 5 (the oldest) is removed.
	 */
	public static final int MAX_RECENT_ADDRESS = 5;

	/**
	 * Extras keys used by the screens that start this one or return results to it; matching is on
	 * the string values, which differ from some of the field names.
	 */
	public static String bundle_searchLocation = "bundle_newLocation"; // Nueva locacion obtenida en la lista de resultados...
	public static String bundle_favorites = "bundle_favorites";
	public static String bundle_recents = "bundle_recents";
	public static String bundle_addFavorite = "bundle_savedLocations";
	public static String bundle_selectedZones = "bundle_selectedZones";
	// lista de mis ubicaciones
	private ListView myLocList;
	// lista de los resultados o la ubicacion seleccionada
	private ListView resultList;
	// lista de los sitios favoritos
	private ListView favoriteList;
	// lista con las busquedas recientes
	private ListView recentList;
	// lista con las zonas seleccionadas
	private ListView zonesList;

	/**
	 * The single checked location across all lists, with its checkbox view; both are null when
	 * nothing is checked, and only selectPlace changes them.
	 */
	private CustomLocation selectedLocation;
	private CheckedTextView selectedCheckBox;

	private CustomLocationAdapter myLocAdapter;
	private CustomLocationAdapter resultAdapter;
	private CustomLocationAdapter favoriteAdapter;
	private CustomLocationAdapter recentAdapter;
	private CustomLocationAdapter zonesAdapter;

	/**
	 * Starts empty, and setZones replaces it with whatever the zone screen returns, which may be
	 * null; it is sent both to the zone screen and with the exit event.
	 */
	private ArrayList<ClasificadorValor> selectedZones;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Only a missing resource is caught here, so a failure in any other step still ends the
	 * activity.
	 */
	protected void init() {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_location_screen);
			TextView txt = (TextView) findViewById(R.id.text_mobile_banking);
			String moduleName = MKApplicationControllerC.getInstance()
					.getModuleName();
			txt.setText(moduleName);

			selectedZones = new ArrayList<ClasificadorValor>();

			// The starting intent must carry extras; a null bundle would fail on the next line.
			Bundle bundle = getIntent().getExtras();

			ArrayList<CustomLocation> favorites = bundle
					.getParcelableArrayList(bundle_favorites);
			ArrayList<CustomLocation> recents = bundle
					.getParcelableArrayList(bundle_recents);

			// These steps run after setContentView because each one looks its ListView up by id.
			buildMyLocation();
			buildResultLocation();
			buildFavoriteLocations(favorites);
			buildRecentLocations(recents);
			buildZonesLocation();

		} catch (Resources.NotFoundException e) {
			Log.e("MK", e.toString());
		}
	}

	private void buildMyLocation() {
		// When no fix is available the row still shows, with the off icon, but the whole list is
		// disabled so it can't be chosen.
		Position myLocationPos = MKLocationManager.getInstance()
				.getCombinedLocation();
		ArrayList<CustomLocation> myLoc = new ArrayList<CustomLocation>();
		CustomLocation myLocation = new CustomLocation(
				getString(R.string.mi_ubicacion), myLocationPos.getLat(),
				myLocationPos.getLng(), false, R.drawable.mylocation_found);
		if (myLocationPos.equals(Position.EMPTY_POSITION))
			myLocation.iconIndex = R.drawable.mylocation_off;
		myLoc.add(myLocation);

		// No empty view here, since this list always holds exactly one row.
		myLocList = buildLocationsList(myLoc, R.id.lvMyLocation, 0);
		myLocAdapter = (CustomLocationAdapter) myLocList.getAdapter();

		//Si no tiene ubicacion se deshabilita la lista.
		myLocList.setEnabled(!myLocationPos.equals(Position.EMPTY_POSITION));
	}

	/**
	 * Starts empty; onNewIntent later fills it with at most one search result.
	 */
	private void buildResultLocation() {
		ArrayList<CustomLocation> result = new ArrayList<CustomLocation>();
		resultList = buildLocationsList(result, R.id.lvResultSelected, 0);
		resultAdapter = (CustomLocationAdapter) resultList.getAdapter();
	}

	private void buildZonesLocation() {
		ArrayList<CustomLocation> result = new ArrayList<CustomLocation>();
		zonesList = buildLocationsList(result, R.id.lvZones, 0);
		zonesAdapter = (CustomLocationAdapter) zonesList.getAdapter();
		// Must come after buildLocationsList, whose registerForContextMenu makes the list
		// long-clickable; this turns that off again, so the zone row never opens a context menu.
		zonesList.setLongClickable(false);
	}

	private void buildFavoriteLocations(ArrayList<CustomLocation> favorites) {
		favoriteList = buildLocationsList(favorites, R.id.lvFavorites,
				R.id.emptyFavorites);

		favoriteAdapter = (CustomLocationAdapter) favoriteList.getAdapter();
	}

	private void buildRecentLocations(ArrayList<CustomLocation> recents) {
		recentList = buildLocationsList(recents, R.id.lvRecents,
				R.id.emptyRecents);

		recentAdapter = (CustomLocationAdapter) recentList.getAdapter();
	}

	/**
	 * An emptyViewId of 0 means no placeholder view is attached for an empty list.
	 */
	private ListView buildLocationsList(ArrayList<CustomLocation> locations,
			int lvId, int emptyViewId) {
		ListView listView = (ListView) findViewById(lvId);
		CustomLocationAdapter adapter = new CustomLocationAdapter(this,
				R.layout.custom_location_field, locations, listView);
		listView.setAdapter(adapter);
		registerForContextMenu(listView);
		listView.setOnItemClickListener(this);
		if (emptyViewId != 0)
			listView.setEmptyView(findViewById(emptyViewId));
		return listView;
	}

	public void openFavoriteScreen(View v) {
		// Offers the checked location as a favourite, as the long-press menu does; with nothing
		// checked there is nothing to save.
		if (selectedLocation != null)
			addFavorite(selectedLocation);

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The activity is being reused, so the controller is pointed back at it before the result
		// is handled.
		MKApplicationControllerC.getInstance().setCurrentActivity(this);

		Bundle bundle = intent.getExtras();

		// Only one result is handled per intent, checked in order: new favourite, then search
		// result, then zones.
		if (bundle != null) {
			if (bundle.containsKey(bundle_addFavorite)) {
				addFavoriteSelected((CustomLocation) bundle
						.getParcelable(bundle_addFavorite));
			} else if (bundle.containsKey(bundle_searchLocation)) {
				CustomLocation resultLocation = (CustomLocation) bundle
						.getParcelable(bundle_searchLocation);
				// The result list is cleared first, so a new search result replaces the old one
				// and becomes the checked item.
				resultAdapter.clear();
				resultAdapter.add(resultLocation);
				checkItem(resultList, resultLocation);
			} else
				if (bundle.containsKey(bundle_selectedZones)) {
				ArrayList<ClasificadorValor> selectedZones = bundle
						.getParcelableArrayList(bundle_selectedZones);
				setZones(selectedZones);
			}
		}

	}
	
	/**
	 * Null or an empty list clears the zone row and restores the button text; otherwise the zone
	 * names are joined with commas (zones A, B, C give "A, B, C") into one checked row.
	 */
	private void setZones(ArrayList<ClasificadorValor> selectedZones) {
		this.selectedZones = selectedZones;
		zonesAdapter.clear();
		if (selectedZones != null && selectedZones.size() > 0) {
			((Button) findViewById(R.id.select_zone)).setText(R.string.location_zone_selected);

			// Construyo el nombre de la zona seleccionada.
			Iterator<ClasificadorValor> zones = selectedZones.iterator();
			ClasificadorValor zona = zones.next();
			final StringBuffer name = new StringBuffer(zona.nombre);
			while (zones.hasNext()) {
				ClasificadorValor nextZona = zones.next();
				name.append(", ").append(nextZona.nombre);
			}
			CustomLocation zonesLocation = new CustomLocation(
					name.toString(), 1.0, 1.0, false, R.drawable.zones);
			zonesAdapter.add(zonesLocation);
			checkItem(zonesList, zonesLocation);

			// Posted so the scroll runs after layout has added the new zone row at the bottom.
			final ScrollView scroll = (ScrollView) findViewById(R.id.scrollLocation);
			scroll.post(new Runnable() {
				@Override
				public void run() {
					scroll.fullScroll(View.FOCUS_DOWN);
				}
			});
		} else {
			((Button) findViewById(R.id.select_zone)).setText(R.string.location_zone_set);
		}
	}

	/**
	 * Called after the tapped checkbox has already been toggled. If A is checked and B is tapped,
	 * A is unchecked and B becomes the selection; tapping B again unchecks it and clears the
	 * selection.
	 */
	private void selectPlace(final CheckedTextView selectedCheckBox,
			final CustomLocation selectedLocation) {
		if (this.selectedCheckBox != null
				&& this.selectedCheckBox != selectedCheckBox)
			this.selectedCheckBox.setChecked(false);
		if (selectedCheckBox.isChecked()) {
			this.selectedLocation = selectedLocation;
			this.selectedCheckBox = selectedCheckBox;
		} else {
			this.selectedLocation = null;
			this.selectedCheckBox = null;
		}
	}

	/**
	 * The duplicate check uses CustomLocation.equals; a new place opens the favourite screen,
	 * whose result comes back through onNewIntent under bundle_addFavorite.
	 */
	private void addFavorite(CustomLocation selectedPlace) {
		if (!favoriteAdapter.getItems().contains(selectedPlace)) {
			MKApplicationControllerC.getInstance().mkEventHandler(
					new MKEvent(MKEventTypesC.GO_CUSTOM_LOCATION_FAVORITE_SCREEN, selectedPlace));
		} else {
			showMessage("Aviso", getString(R.string.location_favorite_already),
					null);
		}
	}

	/**
	 * If the new favourite equals the current selection, the check moves onto its row in the
	 * favourites list before the lists are saved.
	 */
	private void addFavoriteSelected(CustomLocation favoriteSelected) {
		favoriteSelected.favorite = true;
		favoriteAdapter.add(favoriteSelected);
		if (favoriteSelected.equals(selectedLocation))
			checkItem(favoriteList, favoriteSelected);
		saveLocations();
	}

	/**
	 * Favourites are written first and recents after, as one list, with the DAO opened and closed
	 * around the save.
	 */
	private void saveLocations() {
		ArrayList<CustomLocation> locations = new ArrayList<CustomLocation>();
		locations.addAll(favoriteAdapter.getItems());
		locations.addAll(recentAdapter.getItems());
		CustomLocationDao daoLocations = new CustomLocationDao(this);
		daoLocations.open();
		daoLocations.saveLocations(locations);
		daoLocations.close();
	}

	/**
	 * Only a checked search result (same object as row 0) that is neither a favourite nor a recent
	 * goes to the front of the recents, with iconIndex reset to 0. The exit event is sent in every
	 * case, even when selectedLocation is null.
	 */
	public void goBack() {
		if (resultAdapter.getCount() > 0
				&& resultAdapter.getItem(0) == selectedLocation
				&& !favoriteAdapter.getItems().contains(selectedLocation)
				&& !recentAdapter.getItems().contains(selectedLocation)) {
			selectedLocation.iconIndex = 0;
			recentAdapter.insert(selectedLocation, 0);
			if (recentAdapter.getCount() > MAX_RECENT_ADDRESS)
				recentAdapter.remove(recentAdapter.getItem(MAX_RECENT_ADDRESS));
			saveLocations();
		}
		MKApplicationControllerC.getInstance().mkEventHandler(
				new MKEvent(MKEventTypesC.EXIT_CUSTOM_LOCATION_SCREEN,
						new CustomLocationVO(selectedLocation, selectedZones)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Si estoy en la pantalla de seleccion de ubicacion, me voy
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onClickZone (View view) {
        // Sends the current zone list, which may be empty or null, with the event.
        MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GO_CUSTOM_LOCATION_ZONE_SCREEN, selectedZones));
	}

	public void onClickSet(View view) {
		// The chosen result comes back through onNewIntent under bundle_searchLocation.
		MKApplicationControllerC.getInstance().mkEventHandler(
				new MKEvent(MKEventTypesC.GO_CUSTOM_LOCATION_SEARCH_SCREEN, null));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// The inflated menu's one action matching the long-pressed list is made visible, and the
		// header shows that row's name and icon.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.custom_location_menu, menu);
		
		int menuItemId = 0;
		CustomLocation locationSelected = null;
		if (v.getId() == R.id.lvMyLocation) {
			menuItemId = R.id.addFavoriteMyLoc;
			locationSelected = myLocAdapter.getItem(info.position);
		} else if (v.getId() == R.id.lvResultSelected) {
			menuItemId = R.id.addFavoriteResult;
			locationSelected = resultAdapter.getItem(info.position);
		} else if (v.getId() == R.id.lvFavorites) {
			menuItemId = R.id.delFavorite;
			locationSelected = favoriteAdapter.getItem(info.position);
		} else if (v.getId() == R.id.lvRecents) {
			menuItemId = R.id.addFavoriteRecent;
			locationSelected = recentAdapter.getItem(info.position);
		}
		menu.findItem(menuItemId).setVisible(true);
		menu.setHeaderTitle(locationSelected.name);
		menu.setHeaderIcon(CustomLocationAdapter.getIcon(locationSelected, CustomLocationAdapter.getIconIds(getApplicationContext())));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Every branch ends in saveLocations, even the add branches, whose actual addition happens
		// later when the favourite screen returns.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		if (item.getItemId() == R.id.addFavoriteMyLoc) {
			CustomLocation selectedPlace = myLocAdapter.getItem(info.position);
			addFavorite(selectedPlace);
		} else if (item.getItemId() == R.id.addFavoriteResult) {
			CustomLocation selectedPlace = resultAdapter.getItem(info.position);
			addFavorite(selectedPlace);
		} else if (item.getItemId() == R.id.addFavoriteRecent) {
			CustomLocation selectedPlace = recentAdapter.getItem(info.position);
			addFavorite(selectedPlace);
		} else if (item.getItemId() == R.id.delFavorite) {
			CustomLocation selectedPlace = favoriteAdapter
					.getItem(info.position);
			// A fresh, unchecked row view is built and passed to selectPlace; since it is never
			// the stored checkbox, whatever was checked in any list is unchecked and the selection
			// is cleared before the favourite is removed.
			CheckedTextView checkBox = (CheckedTextView) favoriteAdapter
					.getView(info.position, null, null).findViewById(
							R.id.checkBox);
			checkBox.setChecked(false);
			selectPlace(checkBox, selectedPlace);
			favoriteAdapter.remove(selectedPlace);
		}
		saveLocations();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the tapped row's checkbox first, because selectPlace reads its new state.
		CheckedTextView checkBox = (CheckedTextView) view
				.findViewById(R.id.checkBox);
		CustomLocation location = (CustomLocation) parent
				.getItemAtPosition(position);
		checkBox.toggle();
		selectPlace(checkBox, location);
	}

	private void checkItem(final ListView list, final CustomLocation location) {
		// Posted so it runs after the list has laid out a row just added; the adapter position is
		// used as the child index, which holds only while both match.
		list.post(new Runnable() {

			@Override
			public void run() {
				View itemView = list.getChildAt(((CustomLocationAdapter) list
						.getAdapter()).getPosition(location));
				CheckedTextView checkBox = (CheckedTextView) itemView
						.findViewById(R.id.checkBox);
				checkBox.setChecked(true);
				selectPlace(checkBox, location);
			}
		});
	}
}
