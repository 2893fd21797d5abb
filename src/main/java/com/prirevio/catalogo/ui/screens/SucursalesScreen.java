/*
 * Shows one page of promotion results in a list, reading them from the static promocionesResult
 * and busqueda, which must be set before the activity starts. init loads the layout and then
 * either fills the list through fillData or shows an empty-result label. The previous and next
 * buttons call retrievePlaces, which stores the page number on busqueda and sends a
 * GET_PROMOCIONES2_REQUEST event through the application controller. New results come back through
 * updateListView, which stores them in the static fields and posts mUpdateResults to the handler
 * so the list is refilled on the UI thread.
 */
package com.prirevio.catalogo.ui.screens;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevio.catalogo.R;
import com.prirevio.catalogo.biz.BusquedaVO;
import com.prirevio.catalogo.biz.PromocionesResultVO;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.ui.field.PromotionField2Adapter;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.ubika3.model.Promocion;
import com.prirevio.util.common.Log;

import java.util.ArrayList;
import java.util.Enumeration;

public class SucursalesScreen extends MkActivity {

    /**
     * Static, so it is shared by every instance; onResume and retrievePlaces use it without a null
     * check, so it has to be set before the screen is shown.
     */
    public static BusquedaVO busqueda;
    protected PromotionField2Adapter promoFieldAdapter;
    public static PromocionesResultVO promocionesResult;
    /**
     * The adapter's backing list; fillData clears and refills this same instance, so the adapter
     * created on the first fill keeps seeing current data.
     */
    protected ArrayList<Promocion> arrayPromo = null;
    protected Button btnNext;
    protected Button btnPrev;
    protected ListView listView;
    /**
     * Created when the activity object is constructed, which is on the main thread, so runnables
     * posted to it run on the UI thread.
     */
    protected Handler mHandler= new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        init();
        
    }

    protected void init() {
    	try{
	        // Must come before setContentView, or Android rejects the window feature request.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(getLayoutView());
	        this.listView = (ListView) this.findViewById(R.id.listview);
	        
	        Log.d("MK", "PROMOCIONES_SCREEN_paso 1");
	        
	        // A null promocionesResult throws here and ends up in the catch below, leaving a bare
	        // layout.
	        if (promocionesResult.getPromociones().size()>0){
		        fillData();
	        }
	        else{
	        	TextView t = (TextView) this.findViewById(R.id.emptyList);
	        	t.setVisibility(View.VISIBLE);
	        	t.setText(this.getString(R.string.empty_result));
	        	// The list shows this label while it has no rows.
	        	listView.setEmptyView(t);
	        }
	        
	        listView.setCacheColorHint(Color.TRANSPARENT);
    	}catch(Exception e){
    		Log.e("MK",  e.getMessage());
    	}
    }
    
    private void fillData(){
    	
    	
    	if (arrayPromo == null){
    		arrayPromo = new ArrayList<Promocion>();
    	}
    	else 
    		arrayPromo.clear();
    	
            Log.d("MK", "PROMOCIONES_SCREEN_paso 2");
    		loadArrayPromo();
    		
            Log.d("MK", "PROMOCIONES_SCREEN_paso 3");
    		
    		// The adapter and header are built only on the first fill; later fills only notify the
    		// adapter, because the list instance is shared.
    		if (promoFieldAdapter!=null)
    			promoFieldAdapter.notifyDataSetChanged();
    		else{
		        promoFieldAdapter = new PromotionField2Adapter(this, R.layout.promo_field, arrayPromo, this.getViewType());
		        RelativeLayout header = (RelativeLayout) this.findViewById(R.id.sucursal_header);

		        if (header != null)
		        	promoFieldAdapter.populateHeaderSucursales(header, 0);

		        listView.setAdapter(promoFieldAdapter);
    		}
	        
	        boolean paging = false;
	        
	        Log.d("MK", "PROMOCIONES_SCREEN_paso 4");
	        btnNext = (Button) this.findViewById(R.id.btn_next);
	        // Pages start at 1, so on page 2 of 3 both buttons show, and on page 1 of 1 both are
	        // hidden and paging stays false.
	        if ((promocionesResult.getPage() < promocionesResult.getPages())){
	        	paging = true;
	        	btnNext.setVisibility(View.VISIBLE);
	        }
	        else {
	        	btnNext.setVisibility(View.GONE);
	        }
	        Log.d("MK", "PROMOCIONES_SCREEN_paso 5");
	        btnPrev = (Button) this.findViewById(R.id.btn_prev);
	        if ((promocionesResult.getPage() > 1)){
	        	paging = true;
	        	btnPrev.setVisibility(View.VISIBLE);
	        }
	        else {
	        	btnPrev.setVisibility(View.GONE);
	        }

	        if (!paging){
	        	LinearLayout ll = (LinearLayout) this.findViewById(R.id.buttons);
	        }
	        Log.d("MK", "PROMOCIONES_SCREEN_paso 6");
	        
    	
    }

	/**
	 * Appends in enumeration order without clearing first; fillData clears arrayPromo before
	 * calling it, so repeated loads do not duplicate rows.
	 */
	public void loadArrayPromo(){
		Promocion itemPromo = null;
		Enumeration<?> enu = promocionesResult.getPromociones().elements();
		while(enu.hasMoreElements()){
			itemPromo = (Promocion) enu.nextElement();
			arrayPromo.add(itemPromo);
		}
	}
	
	private void retrievePlaces(int page){
	       
		Log.d("MK", "SUCURSALES SCREEN - retrievePlaces - PAGE: " + page);
        try{
	        	// Changes the shared search object, so the request event carries the requested
	        	// page.
	        	busqueda.setPage(page);
					
	    	    MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_PROMOCIONES2_REQUEST, busqueda));

	    	}catch(Exception e){
	    		Log.e("MK", e.getMessage());
	    	}
    }
   	
	public void onClickNextPage(View v) {
        // Next is current page + 1; the button is only visible when that page exists.
        retrievePlaces(promocionesResult.getPage() + 1);
    }
    
    public void onClickPreviousPage(View v){
    	retrievePlaces(promocionesResult.getPage() - 1);
    }

    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateLista();
        }
    };
    
    /**
     * Runs on the UI thread through mHandler, so the runOnUiThread call runs at once and scrolls
     * the refreshed list back to the top.
     */
    private void updateLista() {
        Log.d("MK", "UPDATELISTA");

    	fillData();
    	
    	this.runOnUiThread(new Runnable(){
			public void run() {
				listView.setSelection(0);
			}
   		});

    }

    /**
     * The worker thread only assigns the static fields and posts mUpdateResults; all view work
     * happens later, in updateLista on the UI thread.
     */
    public void  updateListView(final PromocionesResultVO data, final BusquedaVO aBusqueda){
        Log.d("MK", "UPDATELISTVIEW");

        Thread t = new Thread(){
            public void run(){
            	
            	promocionesResult = data;
            	busqueda = aBusqueda;
            	
                mHandler.post(mUpdateResults);
            }
        };
        t.start();
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Resets the view type on every resume, overwriting any value other screens set on the
        // shared search.
        busqueda.setViewType(1);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * init and fillData call these overridable hooks, so a subclass can change the layout and the
     * row type.
     */
    public int getLayoutView(){
    	return R.layout.sucursales_screen;
    }
    
    public int getViewType(){
    	return PromotionField2Adapter.TYPE_SUCURSALES;
    }

    
}
