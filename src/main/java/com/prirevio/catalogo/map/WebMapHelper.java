package com.prirevio.catalogo.map;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirevio.catalogo.model.Promocion;
import com.prirevio.util.location.Position;
import com.prirevio.util.location.provider.MKLocationManager;

public class WebMapHelper {

	private Promocion				promo2;
	private com.prirevio.ubika3.model.Promocion	promo;
	
	/**
	 * Same values as the Android ActivityInfo constants for reverse landscape and reverse
	 * portrait.
	 */
	private static final int SCREEN_ORIENTATION_REVERSE_LANDSCAPE = 0x00000008;
	private static final int SCREEN_ORIENTATION_REVERSE_PORTRAIT = 0x00000009;
	
	
	public WebMapHelper(com.prirevio.ubika3.model.Promocion promo){
		this.promo = promo;
	}
	public WebMapHelper(Promocion promo2){
		this.promo2 = promo2;
	}
	
	@TargetApi(8)
	public static int getScreenOrientation(Activity act) {
		int rotation = act.getWindowManager().getDefaultDisplay().getRotation();
		int orientation = act.getResources().getConfiguration().orientation;
	
		int retorno = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// portrait: rotation 0 or 270 is normal portrait, otherwise reverse portrait
			if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_270) {
				retorno = SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			}
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// landscape: rotation 0 or 90 is normal landscape (0), otherwise reverse landscape
			retorno = (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_90) ? SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else {
			retorno = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
		return retorno;
	}
	
	
	
	public static float convertDpToPixel(float dp,Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // 160 dpi is the baseline, so 10 dp at 240 dpi gives 15 px.
	    float px = dp * ( metrics.densityDpi/ 160f);
	    return px;
	}	

	
	/**
	 * Builds a Static Maps URL only when the branch has non-zero latitude and longitude.
	 */
	public void showWebMap(	final	Activity	act	){
		// The catalogue's promotion holds its own coordinates; the other holds them in its branch.
		double lat = promo != null ? promo.getSucursal().getLatitud() : promo2.getLatitude();
		double lon = promo != null ? promo.getSucursal().getLongitud() : promo2.getLongitude();
		// Se arma la URL para Google API 
		if(	lat != 0 &&	
			lon != 0	){
		
			final WebView wv = new WebView(act);
			wv.setWebViewClient(new WebViewClient() {
			    
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			    	// A failed load hides the view rather than showing an error page.
			    	view.setVisibility(WebView.GONE);
			    }
			    
			    @Override
			    public boolean  shouldOverrideUrlLoading(	WebView view, String url) {
			    	// Keeps followed links inside this WebView.
			    	view.loadUrl(url);			
			    	return true;
			    }
				
			});		
			

			int viewH = 300;
			int viewW;
			int orient = getScreenOrientation(act);
			
			// Landscape, reverse landscape and unspecified get the wider 780 px image. Both portraits get
			// 400. The height is always 300.
			if( orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orient != SCREEN_ORIENTATION_REVERSE_PORTRAIT ){
				viewW =  780;
			}else{
				viewW =  400;
			}
			
			String url = "http://maps.googleapis.com/maps/api/staticmap?";
			url += "size="+viewW+"x"+viewH+"&";			
			url += "key=YOUR_API_KEY&";
			url += "sensor=true&"; 
			url += "zoom=15&";
			url += "format=JPEG&";
			url += "maptype=roadmap&";
			url += "center="          ; // Se completa donde se quiere ubicar el mapa
				// String.format follows the default locale, which may write -34,603722. The comma
				// is swapped back to a dot.
				url += String.format("%.6f", lat).replace(",", ".")+",";
				url += String.format("%.6f", lon).replace(",", ".")+"&";
				
			url += "markers=color:red|";  // Se completa donde queremos que este el market. Separado por | el  Lat,Lon
				url += String.format("%.6f", lat).replace(",", ".")+",";
				url += String.format("%.6f", lon).replace(",", ".")+"&";
				// The blue user marker is added only when a position exists. A zero coordinate
				// counts as unknown.
				Position combinedLocation = MKLocationManager.getInstance().getCombinedLocation();
				if(	combinedLocation != null &&
					combinedLocation.getLat() != 0 &&
					combinedLocation.getLng() != 0	){
					url += "markers=color:blue|";  // Se completa donde queremos que este el market, separado por | el  Lat,Lon
						url += String.format("%.6f", combinedLocation.getLat()).replace(",", ".")+",";
						url += String.format("%.6f", combinedLocation.getLng()).replace(",", ".")+"&";
				}

			wv.loadUrl(url);
		}
			
	}
	
}
