/*
 * Lets the user pick a custom location, either by typing an address or by tapping the map, and
 * reports the choice to the application controller when Back is pressed. Typing more than
 * MIN_SEARCH_LENGTH characters starts a debounced timer. The timer hands the text to an
 * AutocompleteTask on the UI thread, and the task fills the dropdown with geocoder matches.
 * Picking a match, or tapping the map (reverse-geocoded by TouchMapTask), sets selectedLocation,
 * draws a single marker and centres the map on it. The screen shares the two task slots, the
 * dropdown adapters and the addressChangedByUser flag across its callbacks.
 */
package com.prirevio.catalogo.ui.screens;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.prirevio.util.map.GeoPoint;
import com.prirevio.util.map.ItemizedOverlay;
import com.prirevio.util.map.MapView;
import com.prirevio.util.map.Overlay;
import com.prirevio.util.map.OverlayItem;
import com.prirevio.catalogo.R;
import com.prirevio.catalogo.logic.ConfigurationManager;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.map.WebMapHelper;
import com.prirevio.ubika3.model.CustomLocation;
import com.prirevio.catalogo.model.Promocion;
import com.prirevio.catalogo.ui.field.AutoCompleteAdapter;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.util.common.Log;
import com.prirevio.util.location.geocoder.GoogleGeocoder;
import com.prirevio.util.location.geocoder.GooglePlaceMark;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class CustomLocationSearchScreen extends MkMapActivity {
	/**
	 * Debounce delay in milliseconds between the last qualifying keystroke and the start of a
	 * search.
	 */
	private static final long SEARCH_WAIT = 500;
	private MapView map;
	private Geocoder reverseGeocoder;
	private AutoCompleteTextView addressText;
	private AutoCompleteAdapter searchingAdapter;
	private AutoCompleteAdapter noResultsAdapter;
	/**
	 * The newest pending search; firstSearch holds the older one, so at most two searches are
	 * tracked at once.
	 */
	private AutocompleteTask secondSearch;
	private AutocompleteTask firstSearch;
	/**
	 * Set to false just before the text is filled in from a map tap, so that this one programmatic
	 * change does not start a search; onTextChanged turns it back to true.
	 */
	private boolean addressChangedByUser = false;
 
	/**
	 * Also used as the dropdown threshold, but a search needs length strictly greater than this,
	 * so at least 4 characters.
	 */
	private static int MIN_SEARCH_LENGTH = 3;
	private CustomLocation selectedLocation;
	private MyItemizedOverlay customLocationOverlay;
	private Timer searchTimer;

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	 }

	 /**
	  * Wraps the chosen coordinates in a Promocion so WebMapHelper can show them; it does nothing
	  * until a location has been selected.
	  */
	 private void showWebMap(){
		if (selectedLocation!=null){
		     Promocion promoDummy = new Promocion();
		     promoDummy.setLongitude(selectedLocation.longitude);
		     promoDummy.setLatitude(selectedLocation.latitude);
		     WebMapHelper wmh = new WebMapHelper(promoDummy);
		     wmh.showWebMap(this);
		}
	 }

	 public void onConfigurationChanged(Configuration newConfig) {
	      super.onConfigurationChanged(newConfig);
	 }

	 protected void init() {
	      try {
		   // Used only by TouchMapTask for reverse lookups of tapped points.
		   reverseGeocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
		   // Android requires window features to be requested before setContentView, so this order
		   // must stay.
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
		   setContentView(R.layout.custom_location_search_screen);
		   addressText = (AutoCompleteTextView) findViewById(R.id.addressSearch);
		   addressText.setThreshold(MIN_SEARCH_LENGTH);
		   addressText.addTextChangedListener(new TextWatcher(){

			 @Override
			 public void beforeTextChanged(CharSequence s, int start,
				  int count, int after) {

			 }

			 @Override
			 public void onTextChanged(CharSequence s, int start,
				  int before, int count) {
			      // The placeholder rows carry these labels, so if one of them lands in the field
			      // it is cleared at once and is never searched.
			      if (getString(R.string.location_search_no_results).contentEquals(s) || getString(R.string.location_search_searching).contentEquals(s))
			      {
				   addressText.setText("");
			      }
			     else
			     {
				   // For example, "Cord" (4 characters) searches but "Cor" does not; text put in
				   // by choosing a dropdown item (isPerformingCompletion) and the single change
				   // made after a map tap are also skipped.
				   if ((s.length()>MIN_SEARCH_LENGTH) && addressChangedByUser && !addressText.isPerformingCompletion()) {
					attemptSearch(s.toString());
				   }
				   addressChangedByUser=true;
			     }
			      
			 }

			 @Override
			 public void afterTextChanged(Editable s) {

			 }
			 
		   });
		   addressText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> parent, View view,
				  int position, long id) {
			      
			      // Taps on the "searching" or "no results" placeholder rows are ignored.
			      if ((parent.getAdapter()!=searchingAdapter) && (parent.getAdapter()!=noResultsAdapter))
			     {
				      GooglePlaceMark place = (GooglePlaceMark) parent
					.getItemAtPosition(position);
				    selectedLocation = new CustomLocation(place.getName(),place.getLatitude(),place.getLongitude(),false,0);    	   
				    createCustomLocationOverlayAndGo();
				    InputMethodManager inputManager = (InputMethodManager)
				                                 getSystemService(Context.INPUT_METHOD_SERVICE);
				    // The keyboard is hidden after a pick so the map is visible.
				    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				 	                      InputMethodManager.HIDE_NOT_ALWAYS);
			     }
			 }
		   });
		   	addressText.setOnKeyListener(new View.OnKeyListener() {
			 public boolean onKey(View v, int keyCode, KeyEvent ke) {
			     // Enter only hides the keyboard; returning false still lets the field process the
			     // key.
			     if (keyCode == KeyEvent.KEYCODE_ENTER) {
				   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				   imm.hideSoftInputFromWindow(addressText.getWindowToken(), 0);
			     }
			     return false;
			 }
		   });
		   map = (MapView) findViewById(R.id.mapview);
		   map.setBuiltInZoomControls(true);
		   map.setLongClickable(false);
		   List<Overlay> mapOverlays = map.getOverlays();
		   // Overlays are cleared first so the touch handler and the single marker overlay are the
		   // only ones on the map.
		   mapOverlays.clear();
		   Drawable promoIcon = getResources().getDrawable(R.drawable.location_big);
		   customLocationOverlay = new MyItemizedOverlay(promoIcon);
		   mapOverlays.add(new TouchOverlay());
		   mapOverlays.add(customLocationOverlay);
	      } catch (Resources.NotFoundException e) {
		   Log.e("MK",e.toString());
	      }
	 }

	 /**
	  * Runs one autocomplete query: it registers itself in a search slot and shows a "searching"
	  * row, fetches places off the UI thread, then shows either the matches or a "no results" row
	  * unless it was cancelled.
	  */
	 private class AutocompleteTask extends
	      AsyncTask<String, Void, ArrayAdapter<GooglePlaceMark>> {
		private boolean canceled;
		private GoogleGeocoder geoCoder;

		@Override
		protected void onPreExecute() {
		      // Slot example: A starts and takes firstSearch; B takes secondSearch; C cancels B
		      // and replaces it, so at most two searches stay live.
		      if (firstSearch==null)
		      {
			   firstSearch=this;
		      }
		      else
		      {
			   if (secondSearch!=null)
			   {
				secondSearch.cancel();
			   }
			   secondSearch=this;
		      }
		      
		      // The dropdown shows a placeholder row right away while the query runs.
		      searchingAdapter = new AutoCompleteAdapter(
			   CustomLocationSearchScreen.this,
			   R.layout.autocomplete_location_field,
			   new GooglePlaceMark[] { 
				new GooglePlaceMark(
					getString(R.string.location_search_searching),
				0.0, 
				0.0,
				false) });

		      addressText.setAdapter(searchingAdapter);

		      searchingAdapter.notifyDataSetChanged();

		      addressText.showDropDown();
		}

		@Override
		protected ArrayAdapter<GooglePlaceMark> doInBackground(
			  String... addressTxt) {
		      ArrayAdapter<GooglePlaceMark> result = null;

		      geoCoder = new GoogleGeocoder();
		      // The query template comes from configuration and is passed to the geocoder together
		      // with the typed text.
		      String query = ConfigurationManager.getInstance().getValue("GoogleGeocoder.Query");
		      Vector<GooglePlaceMark> places = geoCoder
			   .getGeoAddressPlaces(query, addressTxt[0]);
		      // A null or empty list returns null, which onPostExecute turns into the "no results"
		      // row.
		      if (places != null && places.size() > 0) {
			   result = new AutoCompleteAdapter(
				CustomLocationSearchScreen.this,
				R.layout.autocomplete_location_field,
				places.toArray(new GooglePlaceMark[places.size()]));
		      }
		      return result;
		}

		@Override
		protected void onPostExecute(ArrayAdapter<GooglePlaceMark> result) {

		      // A cancelled task leaves the dropdown and the slots untouched.
		      if (!canceled) {
			   if (result != null) {
				addressText.setAdapter(result);
				result.notifyDataSetChanged();
			   } else {
				noResultsAdapter = new AutoCompleteAdapter(
				CustomLocationSearchScreen.this,
				R.layout.autocomplete_location_field,
				new GooglePlaceMark[] { 
					     new GooglePlaceMark(
						    getString(R.string.location_search_no_results),
					     0.0, 
					     0.0,
					     false) });
				addressText.setAdapter(noResultsAdapter);
				noResultsAdapter.notifyDataSetChanged();
			   }
			   addressText.showDropDown();
			   //Ahora ordeno los AsyncTask
			   if (this==secondSearch)
			   {
				firstSearch.cancel();
				firstSearch=null;
				secondSearch=null;
			   }
			   else if (this==firstSearch)
			   {
				firstSearch=secondSearch;
				secondSearch=null;
			   }
		      }
		}

		/**
		 * geoCoder is null until doInBackground starts, so before that only the flag is set.
		 */
		public void cancel() {
		      canceled = true;
		      if (geoCoder != null) {
			   geoCoder.cancelGetAddress();
		      }
		}
	 }
	 
	
	 private void attemptSearch(final String address)
	 {
	      // Each qualifying keystroke cancels the pending timer; for example, keys at 0, 200 and
	      // 400 ms lead to one search at about 900 ms with the latest text.
	      if (searchTimer!=null)
		searchTimer.cancel();
	      
	      final TimerTask searchTask = new TimerTask(){

		@Override
		public void run() {
		     searchLocation(address);
		}
		 
	      };
	      searchTimer = new Timer();
	      searchTimer.schedule(searchTask, SEARCH_WAIT);
	 }
	 
	 private void searchLocation(final String address)
	 {

		// TimerTask runs on the timer's thread, and AsyncTask must be executed from the UI thread,
		// so execution is posted there.
		CustomLocationSearchScreen.this.runOnUiThread(new Runnable() {

		     @Override
		     public void run() {
			  new AutocompleteTask().execute(address);
		     }
		});
	 }
	 
	  private void createCustomLocationOverlayAndGo() {
	        // GeoPoint takes microdegrees; for example, latitude -34.6 becomes -34600000, and the
	        // int cast truncates any further digits.
	        GeoPoint point = new GeoPoint((int) (selectedLocation.latitude * 1E6),(int) (selectedLocation.longitude * 1E6));
	        OverlayItem position = new OverlayItem(point,selectedLocation.latitude + "," + selectedLocation.longitude,selectedLocation.name);
	        // The overlay is emptied first so only the current selection is marked.
	        customLocationOverlay.clear();
		customLocationOverlay.addOverlay(position);
	        map.getController().animateTo(point);
	  }
	  
	 @Override
	  public void onNewIntent(Intent intent)
	  {
	    super.onNewIntent(intent);
	    MKApplicationControllerC.getInstance().setCurrentActivity(this);
	  }
	 
	  public boolean onKeyDown(int keyCode, KeyEvent aEvent) {
		    boolean answer = false;
		    switch (keyCode) {
		    case KeyEvent.KEYCODE_BACK:
			 // Back does not simply close the screen here: it sends selectedLocation, which may be
			 // null, to the controller and consumes the key.
			 MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.EXIT_CUSTOM_LOCATION_SEARCH_SCREEN,selectedLocation));
			 answer = true;
			 break;
		    default:
			 answer = super.onKeyDown(keyCode, aEvent);
			 break;
		    }
		    return answer;
	 }
	 
	    /**
	     * Holds the marker items in its own list and calls populate after each change so the
	     * overlay rereads size and createItem.
	     */
	    private class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		    
		    private List<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
		 
		    public MyItemizedOverlay(Drawable defaultMarker) {
		      // The marker is anchored at its bottom centre, so the pin's tip sits on the point.
		      super(boundCenterBottom(defaultMarker));
		      populate();
		    }
		 
		    @Override
		    protected OverlayItem createItem(int i) {
		    	return mOverlays.get(i);
		    }
		 
		    public void addOverlay(OverlayItem overlay) {
		    	mOverlays.add(overlay);
		        populate();
		    }
		    
		    public void clear() {
		    	mOverlays.clear();
		        populate();
		    }
		    
		    @Override
		    public int size() {
		       return mOverlays.size();
		    }
	 }
	 
	   /**
	    * Treats a press and release with almost no horizontal movement as a tap and
	    * reverse-geocodes the tapped point.
	    */
	   private class TouchOverlay extends Overlay {
		    float downX;
		    
		   	 @Override
		     public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		         boolean handled = true;

		         if (e.getAction() == MotionEvent.ACTION_DOWN) {
		             downX = e.getX();
		         } else if (e.getAction() == MotionEvent.ACTION_UP) {
		        	   
		        	 	float endX = e.getX();
		        		// Only horizontal drift is checked; down at x=100 and up at x=102 gives 2
		        		// and counts as a tap, while up at x=104 gives 4 and does not.
		        		float diffX = Math.abs(downX - endX);
		        	 	// A tap without horizontal drag selects the touched point
		        	 	if (diffX<3)
		        	 	{
			                GeoPoint p = mapView.getProjection().fromPixels((int) e.getX(), (int) e.getY());
			                mapView.getController().animateTo(p);
			                new TouchMapTask().execute(p);
		        	 	}
		         } else if (e.getAction() != MotionEvent.ACTION_MOVE) {
		             return handled;
		         }
		    	 return super.onTouchEvent(e, mapView);
		    }
	   }
	 

	  /**
	   * Converts a tapped point into a CustomLocation with a readable address and stores it in
	   * selectedLocation.
	   */
	  private class TouchMapTask extends AsyncTask<GeoPoint, Void, CustomLocation> {
	    @Override
	    protected CustomLocation doInBackground(GeoPoint... point) {
		try {
			String addressName="";
			// Converts microdegrees back to degrees and asks for a single result.
			List<Address> addresses = reverseGeocoder.getFromLocation(point[0].getLatitudeE6() / 1E6,point[0].getLongitudeE6() / 1E6, 1);

			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				addressName = address.getAddressLine(0);
				// Joins every address line with ", " after the first one, for example "Street 1,
				// City, Country".
				for (int i = 1; i <= address.getMaxAddressLineIndex(); i++)
				{
					addressName+=", "+ address.getAddressLine(i);
				}
				// The coordinates come from the returned address rather than from the tapped
				// pixel.
				selectedLocation = new CustomLocation(addressName,address.getLatitude(),address.getLongitude(),false,R.drawable.location);
			}
			else throw new IOException("Geocoder no identifica direcciones");
		} catch (IOException e) {
		    Log.e("MK", "Error de posici\ufffdn: " + e.getMessage());
		    // An empty result is raised as an IOException on purpose, so both failure cases fall
		    // back to the tapped coordinates with a fixed label.
		    selectedLocation = new CustomLocation("Direcci\ufffdn no disponible",point[0].getLatitudeE6() / 1E6,point[0].getLongitudeE6() / 1E6,false,R.drawable.location);
		   
		}
		return selectedLocation;
	    }

	@Override
	protected void onPostExecute(CustomLocation address) {
	      // Cleared before setText so the address written into the field does not start an
	      // autocomplete search.
	      addressChangedByUser=false;
	      addressText.setText(address.name);
	      createCustomLocationOverlayAndGo();
	}

	  }
}
