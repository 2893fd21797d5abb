/*
 * Branches screen variant that turns the header button into a settings overflow button and clears
 * pending push notifications each time it resumes.
 */
package com.prirevio.ubika.clarin365.ui.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.ui.screens.SucursalesScreen;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.ubika.clarin365.R;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;

public class Clarin365SucursalesScreen extends SucursalesScreen 
{
	@Override
	protected void onResume() 
	{
		// Runs on every return to the screen, not only on creation.
		super.onResume();
		//Se eliminan las notificaciones push
		PushFencesController.getInstance(this).consumeNotifications();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Looked up after super.onCreate, which must have set the content view; a click posts
		// GO_SETTINGS_SCREEN with a null payload to the controller singleton.
		Button settings = (Button)findViewById(R.id.headerButton);
		settings.setBackgroundResource(R.drawable.abc_ic_menu_moreoverflow_normal_holo_light);
		settings.setVisibility(View.VISIBLE);
		settings.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0)
			{
				MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GO_SETTINGS_SCREEN, null));
			}
		});
	}

	
}
