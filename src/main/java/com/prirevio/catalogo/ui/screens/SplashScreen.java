/*
 * Shows the splash layout with a background color read from configuration, falling back to white
 * when the value can't be parsed. Any other failure during setup is logged and reported to the
 * application controller as a connection error event.
 */
package com.prirevio.catalogo.ui.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.prirevio.catalogo.R;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.mobilebanking.core.ConfigurationReader;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.mobilebanking.core.logic.events.MKEventTypes;
import com.prirevio.util.common.Log;

public class SplashScreen extends MkActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			//Asocio el Layout
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.splash);
			
			ViewGroup rl = (ViewGroup) findViewById(R.id.splashbackground);
			final String prop = ConfigurationReader.getStringValue("BG_SPLASH_SCREEN", "#ffffff");
			int c = Color.WHITE;
			try{
				// Color.parseColor throws IllegalArgumentException on a malformed string, and
				// catching it here keeps c white instead of aborting the screen.
				c = Color.parseColor(prop);
			}catch(Exception e){
				Log.e("MK", e.toString());
			}
			
			rl.setBackgroundColor(c);
			Log.d("MK", "SPLASHSCREEN");
			
		}catch (Exception e){
			Log.e("MK",e.getMessage());
			MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypes.CONNECTION_ERROR,e.getMessage()));
		}
	}	
}
