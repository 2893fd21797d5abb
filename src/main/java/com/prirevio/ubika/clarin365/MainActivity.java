/*
 * Launch activity that configures the shared application controller and then hands over to the
 * main catalog screen.
 */
package com.prirevio.ubika.clarin365;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.ui.screens.MKMainApp;
import com.prirevio.ubika.custom.push.CustomPushFencesController;

public class MainActivity extends Activity 
{
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	// Both are set before MKMainApp starts, so they are already on the controller singleton
    	// when the next screen runs.
    	MKApplicationControllerC.getInstance().setScreenFactory(new Clarin365ScreenFactory());
		MKApplicationControllerC.getInstance().setPushFenceController(CustomPushFencesController.getInstance(this));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent prireVioApp = new Intent(this,MKMainApp.class);
		startActivity(prireVioApp);
		// Finishing right away keeps this activity off the back stack, so Back from the main app
		// does not return here.
		this.finish();
    }
    
    @Override
    public void onResume() 
    {
    	super.onResume();
    	CustomPushFencesController.getInstance(this).consumeNotifications();
    }    
}
