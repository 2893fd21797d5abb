/*
 * Holds the promotion markers of a map and handles taps on them. Without a balloon, a tap opens a
 * dialog with the item's title and snippet. With a balloon, taps toggle the balloon on the map
 * view. The balloon is sized from the map width and a camera drawable, and the map pans so the
 * balloon fits. The balloon is recorded on the PromocionesScreenMap activity so the next tap can
 * tell whether it is showing. Downloaded images are scaled into the balloon's image on the UI
 * thread.
 */
package com.prirevio.catalogo.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.prirevio.util.map.GeoPoint;
import com.prirevio.util.map.ItemizedOverlay;
import com.prirevio.util.map.MapController;
import com.prirevio.util.map.MapView;
import com.prirevio.util.map.OverlayItem;
import com.prirevio.util.map.Projection;
import com.prirevio.catalogo.R;
import com.prirevio.catalogo.logic.IImageRequest;
import com.prirevio.catalogo.ui.screens.PromocionesScreenMap;
import com.prirevio.mobilebanking.core.common.Functions;
import com.prirevio.util.common.Log;

import java.util.ArrayList;

public class MapItemizedOverlay extends ItemizedOverlay<OverlayItem> implements IImageRequest{
	/**
	 * Backs size() and createItem(), so an index passed to onTap refers to this list.
	 */
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private Context context;
	private MapController mMapController;
	private MapView mMapView;
	private BaloonLayout baloon;
	private Activity whoCallMe;
	

	/**
	 * Leaves the balloon, the map fields and the activity null, so onTap always takes the dialog
	 * path.
	 */
	public MapItemizedOverlay(Drawable defaultMarker, Context context) {
		super(boundCenterBottom(defaultMarker));
		this.context = context;
	}

	public MapItemizedOverlay(Drawable defaultMarker, Context context,
			BaloonLayout baloon, MapView aMapView, MapController aMapController, Activity aWhoCallMe) {
		super(boundCenterBottom(defaultMarker));
		this.context = context;
		this.baloon = baloon;
		mMapView = aMapView;
		mMapController = aMapController;
		this.whoCallMe = aWhoCallMe;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// Called after each add so the base overlay picks up the new item.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		if(baloon == null){
		  OverlayItem item = mOverlays.get(index);
		  AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		  dialog.setTitle(item.getTitle());
		  dialog.setMessage(item.getSnippet());
		  dialog.show();
		}else{
			// The tap hides the balloon only when the activity's current balloon is this one and
			// it is visible; otherwise the balloon is shown, which also moves it here from another
			// marker. This needs whoCallMe to be a PromocionesScreenMap.
			if(   ((PromocionesScreenMap)whoCallMe).getBallonShowed() != null
				&& ((PromocionesScreenMap)whoCallMe).getBallonShowed().equals(baloon)
				&& baloon.isShown()
						){
				mMapView.removeView(baloon);
				
			}else{
				showBaloon();
			}
		}
	  // Returning true consumes every tap.
	  return true;
	}
		
	public BaloonLayout getBaloon(){
		return baloon;
	}

	private void showBaloon(){
		mMapView.removeView(mMapView.findViewById(R.id.transparent_panel));
		// The width is 80% of the map: a map 1000 px wide gives 800.
		int ballonW = new Double(mMapView.getWidth() / 1.25).intValue();

		Drawable camera= context.getResources().getDrawable(R.drawable.camera);

		View imgPromo = this.baloon.findViewById(R.id.img_promo);
		// The height is twice the camera icon plus img_promo's vertical padding: a 64 px icon with
		// 8 px padding on each side gives 144.
		int baloonH = camera.getIntrinsicHeight() * 2
				+ imgPromo.getPaddingTop() 
				+ imgPromo.getPaddingBottom();
					
		mMapView.addView(	baloon,
							new MapView.LayoutParams(	ballonW, 
														baloonH,
														baloon.getMGeoPoint(),
														MapView.LayoutParams.BOTTOM_CENTER)
						);
		
		// The pan follows addView. The balloon is then stored as the activity's shown balloon,
		// which onTap checks.
		mMapController.animateTo( getBaloonGeoPoint());
		
		((PromocionesScreenMap)whoCallMe).setBallonShowed(this.baloon);
	}
	
	
	public GeoPoint getBaloonGeoPoint(){
		Projection pro = mMapView.getProjection();
		GeoPoint currentGP = baloon.getMGeoPoint();
		int mapViewH = mMapView.getHeight();
		Point p = pro.toPixels(currentGP, null);
		int x1 = p.x;
		int y1;
		// A height of 0 means the map has not been laid out yet, so a fixed 60 px is used instead.
		// For a map 800 px high, a point at y=500 moves to y=300, and that point becomes the new
		// center.
		if(mapViewH!=0){
			y1 = p.y - new Double(0.25 * mapViewH).intValue(); 
		}else{
			y1 = p.y - 60;
		}
		p.set(	x1	,	y1);	
		return pro.fromPixels(	p.x	,	p.y	);
	}
	
	public void removeBaloon(){
		mMapView.removeView(baloon);
	}

	@Override
	public void setImage(final Integer position, String name,
			final Bitmap image, boolean success) {
		
		
		if(success){
		
			// position and name are ignored. A failed load leaves the current image as it is.
			final ImageView imageView = (ImageView)baloon.findViewById(R.id.img_promo);
			
			Runnable returnRes = new Runnable() {
			 
			@Override
			public void run() {
			  Drawable currDra = imageView.getDrawable();
			  
			  // img_promo must already hold a drawable, because its intrinsic size is the target
			  // size for the scaled bitmap.
			  int h = currDra.getIntrinsicHeight();
			  int w = currDra.getIntrinsicWidth();
	
			  imageView.setImageBitmap(Functions.scaleImage(image, w, h));
			  Log.d("MK", "MAPA: trayendo imagen..");
			  }
			};
			
			((PromocionesScreenMap)context).runOnUiThread(returnRes);
			
		}
	
	}
	

}
