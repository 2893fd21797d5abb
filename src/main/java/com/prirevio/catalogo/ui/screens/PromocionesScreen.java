/*
 * Lists the promotions of one result page held in the static promocionesResult, searched with the
 * static busqueda; both must be set before the screen starts. init fills the list or shows an
 * empty message, and fillData shows next and previous buttons from the page numbers. Paging edits
 * busqueda and sends a new request event. The reply arrives through updateListView, which stores
 * the new statics and, through mHandler, refills the same adapter on the UI thread and scrolls to
 * the top. The map menu item and the switcher set view type 2, while onResume resets it to 1.
 */
package com.prirevio.catalogo.ui.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevio.catalogo.R;
import com.prirevio.catalogo.biz.BusquedaVO;
import com.prirevio.catalogo.biz.PromocionesResultVO;
import com.prirevio.catalogo.logic.ConfigurationManager;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.ui.field.PromotionField2Adapter;
import com.prirevio.mobilebanking.core.ConfigurationReader;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.ubika3.model.Promocion;
import com.prirevio.util.common.Log;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Pantalla que muestra las ofertas y los comercios (dependiendo del caso) en un listview
 * 
 */
public class PromocionesScreen extends MkActivity {

	protected ListView listView;
	protected Button btnNext, btnPrev;
	protected PromotionField2Adapter promoFieldAdapter;
	protected ArrayList<Promocion> arrayPromo = null;
	/**
	 * Created while the activity is constructed on the main thread, so its posts run on the UI
	 * thread.
	 */
	protected Handler mHandler = new Handler();
	public static PromocionesResultVO promocionesResult;
	public static BusquedaVO busqueda;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	protected void init(){

		try{
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(getLayoutView());

			View v = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
			TextView txt = (TextView) v.findViewById(R.id.text_mobile_banking);

			if (txt != null)
				txt.setText(MKApplicationControllerC.getInstance().getModuleName());

			listView = (ListView)findViewById(R.id.listview);
			Log.d("MK","PROMOCIONES_SCREEN_paso 1");
			// An empty result shows the emptyList text and registers it as the list's empty view
			// instead of building an adapter.
			if(promocionesResult.getPromociones().size() > 0)
				fillData();
			else {
				TextView txtEmpty = (TextView)findViewById(R.id.emptyList);
				txtEmpty.setVisibility(View.VISIBLE);
				txtEmpty.setText(getString(R.string.empty_result));
				listView.setEmptyView(txtEmpty);
			}
			// A colour value of 0 has zero alpha, giving a transparent cache hint.
			listView.setCacheColorHint(0x000000);

			createMapSwitcher();
		}
		catch (Exception e) {
			Log.e("MK", e.getMessage());
		}
	}

	/**
	 * arrayPromo is cleared and refilled in place rather than replaced, because the adapter was
	 * built on this same list; notifyDataSetChanged then redraws it.
	 */
	private void fillData(){
		if(arrayPromo == null)
			arrayPromo = new ArrayList<Promocion>();
		else
			arrayPromo.clear();
		Log.d("MK","PROMOCIONES_SCREEN_paso 2");
		loadArrayPromo();

		Log.d("MK","PROMOCIONES_SCREEN_paso 3");
		if(promoFieldAdapter != null)
			promoFieldAdapter.notifyDataSetChanged();
		else{
			promoFieldAdapter = new PromotionField2Adapter(this,R.layout.promo_field,arrayPromo, getViewType());
			this.listView.setAdapter(promoFieldAdapter);
		}

		Log.d("MK","PROMOCIONES_SCREEN_paso 4");
		boolean showFooter = false;
		btnNext = (Button)findViewById(R.id.btn_next);
		// Pages are 1-based: page 3 of 5 shows both buttons, and page 1 of 1 shows neither.
		if(promocionesResult.getPage() < promocionesResult.getPages()){
			showFooter = true;
			btnNext.setVisibility(View.VISIBLE);
		}
		else {
			btnNext.setVisibility(View.GONE);

		}
		Log.d("MK","PROMOCIONES_SCREEN_paso 5");
		btnPrev = (Button)findViewById(R.id.btn_prev);
		if(promocionesResult.getPage() > 1){
			showFooter = true;
			btnPrev.setVisibility(View.VISIBLE);
		}
		else {
			btnPrev.setVisibility(View.GONE);

		}

		if(!showFooter){
			LinearLayout layout1 = (LinearLayout)findViewById(R.id.buttons);
		}

		Log.d("MK","PROMOCIONES_SCREEN_paso 6");
	}

	public void loadArrayPromo(){

		// Copies every element of the result's promotion collection, in order, into arrayPromo.
		Enumeration<?> enu = promocionesResult.getPromociones().elements();

		while(enu.hasMoreElements()) {
			Promocion promo = ((Promocion)enu.nextElement());
			arrayPromo.add(promo);
		}
	}

	private void retrievePlaces(int page){

		Log.d("MK","PROMOCIONESSCREEN - retrievePlaces - PAGE: "+page);

		try {
			// Reuses the shared busqueda with grouping by promotion, view type 0 and no promotion
			// id, so only the page differs between requests.
			busqueda.setGroupBy(FilterScreen.GROUP_BY_PROMOCION);
			busqueda.setViewType(0);
			busqueda.setPromocionId(null);
			busqueda.setPage(page);
			MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_PROMOCIONES2_REQUEST,busqueda));
		} catch (Exception ex) {
			Log.e("MK",ex.getMessage());
		}
	}

	public void onClickNextPage(View target) {
		retrievePlaces(promocionesResult.getPage()+1);
	}

	public void onClickPreviousPage(View target) {
		retrievePlaces(promocionesResult.getPage()-1);
	}

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateLista();
		}
	};

	/**
	 * Runs on the UI thread through mHandler, so the runOnUiThread call executes immediately, and
	 * setSelection(0) scrolls back to the first row.
	 */
	private void updateLista() {

		Log.d("MK", "UPDATELISTA");
		fillData();
		runOnUiThread(new Runnable(){
			public void run() {
				listView.setSelection(0);
			}
		});

	}

	/**
	 * The thread only assigns the statics and posts mUpdateResults; all list work happens on the
	 * UI thread.
	 */
	public void updateListView(final PromocionesResultVO data, final BusquedaVO aBusqueda) {
		Log.d("MK", "UPDATELISTVIEW");
		Thread updateThread = new Thread() {

			public void run() {

				promocionesResult = data;
				busqueda = aBusqueda;
				mHandler.post(mUpdateResults);
			}
		};

		updateThread.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return createOptionsMenu(menu);
	}

	protected boolean createOptionsMenu( Menu menu){
		// The map item is added only when PROMOCIONES_MAP_AVAILABLE is true.
		if(ConfigurationReader.getBooleanValue("PROMOCIONES_MAP_AVAILABLE",false))
			menu.add(1, Menu.FIRST, 0, R.string.ver_mapa).setIcon(android.R.drawable.ic_menu_mapmode);
		return true;
	}

	/* Handles item selections */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch ( item.getItemId() ) {
            case Menu.FIRST:
            	// Switches the search to view type 2 and asks the controller to show the
            	// promotions screen with the current result.
            	busqueda.setViewType(2);

				MKApplicationControllerC.getInstance().mkEventHandler(
						new MKEvent(MKEventTypesC.GO_PROMOTIONS_SCREEN,
								promocionesResult));
                break;
        }
        return true;
    }

	protected void createMapSwitcher(){
		boolean isSwitcherEnabled = ConfigurationManager.getInstance().getBooleanValue("PromocionesScreen.Map.Enable", false);

		if( isSwitcherEnabled ) {

			// When the PromocionesScreen.Map.Enable setting is true, the switcher bar appears with
			// its list option hidden, since the list is already on screen.
			LinearLayout ll = (LinearLayout) findViewById(R.id.switcher);
			ll.setVisibility(View.VISIBLE);

			TextView tv = (TextView) findViewById(R.id.switch_list);
			tv.setVisibility(View.GONE);

		}

	}

	public void onClickSwitch(View view){
		busqueda.setViewType(2);

		MKApplicationControllerC.getInstance().mkEventHandler( new MKEvent(MKEventTypesC.GO_PROMOTIONS_SCREEN, promocionesResult) );
	}

	@Override
    protected void onResume() {
        super.onResume();
    	// Every return to this screen sets view type 1 on the shared search.
    	busqueda.setViewType(1);
    }

    @Override
    protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
	}

	/**
	 * The layout and the adapter view type are overridable hooks used by init and fillData.
	 */
	public int getLayoutView(){
		return R.layout.promociones_screen;
	}
	public int getViewType(){ return PromotionField2Adapter.TYPE_STANDARD;}
}
