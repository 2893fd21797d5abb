package com.prirevio.catalogo.ui.screens;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.prirevio.util.map.GeoPoint;
import com.prirevio.util.map.MapController;
import com.prirevio.util.map.MapView;
import com.prirevio.util.map.Overlay;
import com.prirevio.util.map.OverlayItem;
import com.prirevio.catalogo.R;
import com.prirevio.catalogo.biz.BusquedaVO;
import com.prirevio.catalogo.biz.GetImageAsyncVo;
import com.prirevio.catalogo.biz.PromocionesResultVO;
import com.prirevio.catalogo.logic.ConfigurationManager;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.map.BaloonLayout;
import com.prirevio.catalogo.map.MapItemizedOverlay;
import com.prirevio.ubika3.model.Promocion;
import com.prirevio.mobilebanking.core.common.Functions;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.util.common.Log;
import com.prirevio.util.location.Position;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Pantalla que contiene las promociones en un mapa
 *
 *
 */
public class PromocionesScreenMap extends MkMapActivity{

	//Primer registro de promocionesResult para mantener la primera búsqueda en la pantalla
	public static PromocionesResultVO promocionesResult;
	/**
	 * Both statics are shared by every instance and read by fillMap without null checks, so both
	 * must be set before this screen is created. updateAllMap replaces them for later refreshes.
	 */
	public static BusquedaVO busqueda;
	
	private MapView mMapView ;
	private List<Overlay> mMapOverlays;
	private MapController mMapController;
	private BaloonLayout baloonShowed;
	private GeoPoint mMyLocationGeoPoint;
	private Overlay mMyLocationOverlay;
	private ArrayList<Promocion> arrayPromo = null;

	private Handler mHandler = new Handler();


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//ANIMACIONES DE TRANSICION
		getWindow().setWindowAnimations(1);
		
		// requestWindowFeature has to run before setContentView; Android rejects window features
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.promociones_screen_map);
		//Nombre del modulo
		View v = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		TextView txt = (TextView) v.findViewById(R.id.text_mobile_banking);
		
		
		String moduleName = MKApplicationControllerC.getInstance().getModuleName();		
		txt.setText(moduleName);
		
		//CREO EL SWITCHER
		
		createSwitcher();

		// Any failure while setting up the map is only logged. The screen stays open with whatever
		// overlays were added before the error.
		try{
		// Cargo el MAPA del ID del Layout
		this.mMapView = (MapView) findViewById(R.id.mapview);
		// Seteo para que use google maps
		this.mMapView.setSatellite(false);
		//Activo el zoom
		this.mMapView.setBuiltInZoomControls(true);
		//Muestro el zoom
		this.mMapView.displayZoomControls(true);
		//Obtengo el controller para manejar el mapa
		this.mMapController = mMapView.getController();
		
		fillMap();
		

		}catch(Exception e){
			Log.e("MK", e.getMessage());
		}


	}
	
	
	private void fillMap()throws Exception{
		
		//Obtengo mi ubicacion
		Position pos = MKApplicationControllerC.getInstance().getCurrentLocation();
		// A latitude or longitude of exactly 0 is treated as no location, here and in both isValid
		// overloads.
		if (isValid(pos)){
			Log.d("MK", "Mi ubicaci\ufffdn Long: "+pos.getLng()+" Lat: "+pos.getLat());
			//Creo el geopoint
			mMyLocationGeoPoint = new GeoPoint((int)(pos.getLat()*1E6),(int)(pos.getLng()*1E6));
		}
		
		//Marco la ubicacion en el mapa
		addOverlayMiUbicacion(mMyLocationGeoPoint,R.drawable.bubble_me);
		
		// The list is reused across refills and cleared so that setZoomAuto only frames the
		// current result.
		if(arrayPromo == null){
			arrayPromo = new ArrayList<Promocion>();
		}else{
			arrayPromo.clear();
		}	
		//COLOCO LAS PROMOCIONES EN EL MAPA
		Promocion promo;
		for(Enumeration<?> enu =  promocionesResult.getPromociones().elements(); enu.hasMoreElements();){
			promo = (Promocion) enu.nextElement();

			double latP = promo.getSucursal().getLatitud();
			double lngP = promo.getSucursal().getLongitud();
			double latB = busqueda.getLocation().getLat();
			double lngB =  busqueda.getLocation().getLng();

			// The distance is set only when the search has a non-empty location that is not (0,0)
			// and the promotion has both coordinates. Otherwise the promotion keeps whatever
			// distance it already had.
			if( !busqueda.getLocation().equals(Position.EMPTY_POSITION) && latP!=0 && lngP!=0 && ( lngB!= 0 || latB != 0)){
				double dis1 = Functions.getDistances(latP, lngP, latB, lngB);
				promo.setDistance(dis1);
			}
			// Every promotion is kept, even one without coordinates. setZoomAuto skips zero
			// coordinates and addOverlayPromo skips invalid points.
			arrayPromo.add(promo);

			int latGP = (int)(latP*1E06);
			int lngGP = (int)(lngP*1E06);
			//GEOPOINT DE LA PROMOCION
			GeoPoint promoGeoPoint =  new GeoPoint(latGP,lngGP);		

			//CREO EL OVERLAY DE LA PROMOCION
			//PINCHES MAPA
			addOverlayPromo(promoGeoPoint,R.drawable.bubble_promo, promo);


		}
		
		// This runs after the loop so the frame covers every promotion plus the user's location.
		setZoomAuto();
		
		doButtonMore();
	}

	/**
	 * Ajusta el zoom y el centro del mapa para abarcar las promociones y mi ubicacion
	 */
	private void setZoomAuto(){
		// Sentinels: the first qualifying point replaces all four bounds. Points with a zero
		// coordinate never count.
		int minLat = Integer.MAX_VALUE;
		int maxLat = Integer.MIN_VALUE;
		int minLon = Integer.MAX_VALUE;
		int maxLon = Integer.MIN_VALUE;

		for(Promocion promo : arrayPromo){
			if(promo.getSucursal().getLatitud().doubleValue()!=0 && promo.getSucursal().getLongitud().doubleValue()!=0){
				int lat = (int)(promo.getSucursal().getLatitud()*1E06);
				int lon = (int)(promo.getSucursal().getLongitud()*1E06);
				maxLat = Math.max(lat, maxLat);
				minLat = Math.min(lat, minLat);
				maxLon = Math.max(lon, maxLon);
				minLon = Math.min(lon, minLon);
			}
		}

		//Incluyo mi ubicacion
		if(isValid(mMyLocationGeoPoint)){
			int lat = mMyLocationGeoPoint.getLatitudeE6();
			int lon = mMyLocationGeoPoint.getLongitudeE6();
			maxLat = Math.max(lat, maxLat);
			minLat = Math.min(lat, minLat);
			maxLon = Math.max(lon, maxLon);
			minLon = Math.min(lon, minLon);
		}

		// Example: latitudes -34600000 and -34620000 give a span of 20000 and a center of
		// -34610000. Microdegree sums stay well inside int range.
		// With no point at all the map keeps its frame.
		if (minLat > maxLat) {
			return;
		}
		int latSpan = Math.abs(maxLat - minLat);
		int lonSpan = Math.abs(maxLon - minLon);
		int latCenter = (maxLat + minLat)/2;
		int lonCenter = (maxLon + minLon)/2;
		GeoPoint gpc = new GeoPoint(latCenter, lonCenter);

		// Zoom is set first, then the map pans to the center of the bounding box.
		mMapController.zoomToSpan(latSpan, lonSpan);
		mMapController.animateTo(gpc);
	}

	/**
	 * Metodo que grisa el boton de ver mas de la lista
	 */
	private void doButtonMore(){
		Log.d("MK", "PAGINA NRO "+promocionesResult.getPage());

		// The "more" row shows only while pages remain. For example, page 2 of 3 shows it and page
		// 3 of 3 hides it.
		if(promocionesResult.getPage()<promocionesResult.getPages()){
			//ACTIVO EL BOTON
			findViewById(R.id.content_text_more).setVisibility(android.view.View.VISIBLE);
		}else{
			//DESACTIVO EL BOTON
			findViewById(R.id.content_text_more).setVisibility(android.view.View.GONE);
		}
	}

	//################### METODOS   ############################
	
	protected boolean isRouteDisplayed() {
		// MapActivity requires this; the screen never draws routes.
		return false;
	}

	/**
	 * Metodo que ubica los overlay en el mapa
	 * 
	 */
	public void addOverlayPromo(GeoPoint aGeoPoint, int pinche,Promocion promo)throws Exception{
		// VALIDO EL GEOPOINT
		if(this.isValid(aGeoPoint)){
			//LAYOUT
			LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Each promotion gets its own balloon and its own single-item overlay.
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			BaloonLayout noteBaloon = (BaloonLayout)layoutInflater
			.inflate(R.layout.baloon_layout_place, null);
			noteBaloon.setLayoutParams(layoutParams);
			noteBaloon.setVisibility(View.VISIBLE);
			noteBaloon.setMGeoPoint(aGeoPoint);
			// Set the values


			TextView txtName = (TextView)noteBaloon.findViewById(R.id.name);
			TextView txtAdress = (TextView)noteBaloon.findViewById(R.id.adress);

			txtName.setText(promo.getName().trim());
			txtAdress.setText(promo.getSucursal().getDireccionCompleta().trim());	

			//CARGO EL OBJETO PROMOCION EN EL VER MAS DE LA IMAGEN
			ImageView verMas = (ImageView)noteBaloon.findViewById(R.id.goPromo);
			// showPromo reads this tag to know which promotion was tapped.
			verMas.setTag(promo);


			//Obtengo la lista de overlays del mapa
			mMapOverlays = mMapView.getOverlays();
			//Cargo el drawable del overlay (pinche)
			Drawable drawable = this.getResources().getDrawable(pinche);
			//Creo un overlay basicamente es una convinacion de los pinches y sus vistas
			//OBJETO QUE APILA LO OVERLAYS Y LOS INFLA EN CADA PASADA
			MapItemizedOverlay itemizedoverlay = new MapItemizedOverlay(drawable,this,noteBaloon,mMapView,this.mMapController,this);

			//Coloco los textos que se mostraran al presionar en el overlay
			OverlayItem overlayitem = new OverlayItem(aGeoPoint, (promo.getDescription()!=null && promo.getDescription().length()>0)?promo.getDescription():"", "");

			//Agrego el el overlay item a el overlay
			itemizedoverlay.addOverlay(overlayitem);


			//Bajo las imagenes
			//si no tiene thum no busco la imagen
			if(promo.getThumbnailSmall()!=null || promo.getThumbnailBig()!=null){
				//Obtengo el tamaño de la pantalla y si carga una imagen mas chica o grande
				String imgUrl = com.prirevio.catalogo.common.Functions.chooseImageSize(getApplicationContext(), promo.getThumbnailSmall() , promo.getThumbnailBig());
				// The image is requested only when a thumbnail exists and the chosen URL is
				// non-empty. The overlay is the listener, so the bitmap arrives after the overlay
				// is already on the map.
				if(!com.prirevio.mobilebanking.core.common.Functions.isEmpty(imgUrl)){
					//Objeto que contiene al url y a la que le pasa el bitmap
					GetImageAsyncVo vo = new GetImageAsyncVo();
					vo.setUrl(imgUrl);
					vo.setListener(itemizedoverlay);

					MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_IMAGE_ASYNC,vo));
				}			
			}


			//Lo agrego a la lista de overlays del mapa
			mMapOverlays.add(itemizedoverlay);
		}
	}

	/**
	 * Metodo que ubica los overlay en el mapa
	 * 
	 */
	public void addOverlayMiUbicacion(GeoPoint aGeoPoint, int pinche)throws Exception{
		// VALIDO EL GEOPOINT
		if(this.isValid(aGeoPoint)){


			//CARGO EL ADDRESS SI LO PUEDE CONVERTIR
			//CARGO TODA LA DIRECCION DE LA UBICACCION
			String feature ="";
			// Each part that is present ends with a space so the parts can be joined without
			// separators; missing parts add nothing.
			String area ="";
			String locality="";
			String calle ="";
			Address resultAddress = com.prirevio.mobilebanking.core.common.Functions.getAddrByGeopoint(this.getApplicationContext(), aGeoPoint);
			if (resultAddress!= null){
				feature = resultAddress.getFeatureName()!=null?resultAddress.getFeatureName()+" ":"";
				area = resultAddress.getAdminArea()!=null?resultAddress.getAdminArea()+" ":"";
				locality = resultAddress.getLocality()!=null?resultAddress.getLocality()+" ":"";
				calle = resultAddress.getThoroughfare()!=null?resultAddress.getThoroughfare()+" ":"";
			}

			//LAYOUT
			LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			BaloonLayout noteBaloon = (BaloonLayout)layoutInflater
			.inflate(R.layout.baloon_layout_place, null);
			noteBaloon.setLayoutParams(layoutParams);
			noteBaloon.setVisibility(View.VISIBLE);
			noteBaloon.setMGeoPoint(aGeoPoint);
			// Set the values
			noteBaloon.findViewById(R.id.img_promo).setVisibility(android.view.View.GONE);

			TextView txtName = (TextView)noteBaloon.findViewById(R.id.name);
			TextView txtAdress = (TextView)noteBaloon.findViewById(R.id.adress);

			ImageView verMas = (ImageView)noteBaloon.findViewById(R.id.goPromo);
			// The hidden goPromo carries no tag, so showPromo ignores this balloon.
			verMas.setVisibility(android.view.View.GONE);

			txtName.setText(getString(R.string.mi_ubicacion));
			txtAdress.setSingleLine(false);
			txtAdress.setText(feature+area+locality+calle);


			//Obtengo la lista de overlays del mapa
			mMapOverlays = mMapView.getOverlays();
			//Cargo el drawable del overlay (pinche)
			Drawable drawable = this.getResources().getDrawable(pinche);
			//Creo un overlay basicamente es una convinacion de los pinches y sus vistas
			//OBJETO QUE APILA LO OVERLAYS Y LOS INFLA EN CADA PASADA
			MapItemizedOverlay itemizedoverlay = new MapItemizedOverlay(drawable,this,noteBaloon,mMapView,this.mMapController,this);

			//Coloco los textos que se mostraran al presionar en el overlay
			//defino el texto por tema de activar el evento onTap del overLay
			OverlayItem overlayitem = new OverlayItem(aGeoPoint,getString(R.string.mi_ubicacion), "");

			//Agrego el el overlay item a el overlay
			itemizedoverlay.addOverlay(overlayitem);

			//Lo agrego a la lista de overlays del mapa
			// A refill replaces the earlier marker, while the pins of earlier pages stay.
			mMapOverlays.remove(mMyLocationOverlay);
			mMyLocationOverlay = itemizedoverlay;
			mMapOverlays.add(itemizedoverlay);
		}
	}



	public void closeBaloon(View closeBtn){
		mMapView.removeView(mMapView.findViewById(R.id.transparent_panel));
	}

	//NEXT PAGE
	public void onClickNextPage(View target){
		// The next page is only requested here; the map is redrawn when the controller answers
		// through updateAllMap.
		retrievePlaces( promocionesResult.getPage() + 1);
	}


	private  void updateMap(){
		Log.d("MK", "UpdateMap");
		try{
			fillMap();
		}catch(Exception e){
			Log.e("MK", e.getMessage());
		}

	}

	/**
	 * Metodo invocado desde el controller despues de buscar las promociones
	 * 
	 */
	public void updateAllMap(final PromocionesResultVO data, final BusquedaVO aBusqueda){
		Log.d("MK", "updateAllMap");
		// The thread only swaps the shared results. All map work is posted to mHandler, which was
		// created on the UI thread, so views are touched only there.
		Thread updateThread = new Thread(){
			@Override public void run() {
				//ACTUALIZO LA PROMOCION SELECCIONADA
				promocionesResult = data;
				busqueda = aBusqueda;
				mHandler.post(mUpdateResults);
			}
		};
		updateThread.start();
	}

	//BUSCO LAS PLACES
	private void retrievePlaces(int page){		
		Log.d("MK", "PROMOCIONESSCREEN - retrievePlaces - PAGE: "+page);
		try{
			// busqueda is changed in place, so the new page number stays on the shared search for
			// later requests.
			busqueda.setPage(page);
			MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_PROMOCIONES_REQUEST,busqueda));

		}catch(Exception e){
			Log.e("MK", e.getMessage());
		}
	}

	public void showPromo( View view){
		ImageView img = (ImageView)view.findViewById(R.id.goPromo);

		// An instanceof check already fails on null; the tag must be a Promocion or nothing
		// happens.
		if(img.getTag()!=null && img.getTag() instanceof Promocion){
			Promocion selectedPromo = (Promocion) img.getTag();
			MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.PROMOTION_SELECTED,selectedPromo));

			//DESAPARECER EL BALOON
			removeBaloon();
		}
	}


	private void removeBaloon(){
		mMapView.removeView(baloonShowed);
	}




	/***************************************************************** GET SET  **********************************************************************/


	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("MK", "###########################  onConfigurationChanged - Map");		
		// The open balloon is removed before the configuration change is passed on.
		removeBaloon();
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * @param baloonShowed the baloonShowed to set
	 */
	public void setBallonShowed(BaloonLayout baloonShowed) {
		this.baloonShowed = baloonShowed;
	}


	/**
	 * @return the baloonShowed
	 */
	public BaloonLayout getBallonShowed() {
		return baloonShowed;
	}





/*####################################### MENU ##############################################3*/
	/** (non-Javadoc)
	 * @see com.google.android.maps.MapActivity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 2 is the one onOptionsItemSelected handles.
		menu.add(1, 2,0,R.string.ver_lista).setIcon(android.R.drawable.ic_menu_sort_by_size);
		return true;
	}

	/** (non-Javadoc)
	 * @see com.google.android.maps.MapActivity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case 2:
			// Like onClickSwitch: view type 1 is set before event 23 receives the current result.
			busqueda.setViewType(1);
			MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GO_PROMOTIONS_SCREEN,promocionesResult));
			break;
		}
		return true;
	}
	
	
	
	protected void createSwitcher(){
		
		// The switcher stays hidden unless this key is configured true.
		boolean isSwitcherEnabled = ConfigurationManager.getInstance().getBooleanValue("PromocionesScreen.Map.Enable", false);
		
		if (isSwitcherEnabled){
			//HABILITAR SWITCHER
			findViewById(R.id.switcher).setVisibility(View.VISIBLE);
			
			//ELIMINO EL OTRO
			findViewById(R.id.switch_map).setVisibility(View.GONE);
			
		}
	}
	
	public void onClickSwitch(View view){
		// The view type is set on the shared search before the switch event is sent.
		busqueda.setViewType(1);
		MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GO_PROMOTIONS_SCREEN,promocionesResult));
	}
	
	
	
	private boolean isValid(Position pos){

		return  (pos !=null && pos.getLng() !=0 && pos.getLat()!=0);
	}

	private boolean isValid(GeoPoint p){
		return (p !=null &&  p.getLatitudeE6() !=0 && p.getLongitudeE6() !=0 );
	}
	
	
	
	
	

	  /**
	   * This runs updateMap on the UI thread after updateAllMap has stored the new data.
	   */
	  final Runnable mUpdateResults = new Runnable() {
		    public void run() {
		        updateMap();
		    }
		};
}
