/*
 * Filter screen variant that adds a settings overflow button and a search button to the inherited
 * header, stretches the scroll area between header and footer, and clears pending push
 * notifications on each resume.
 */
package com.prirevio.ubika.clarin365.ui.screens;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.ui.screens.FilterScreen;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.ubika.clarin365.R;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;

public class Clarin365FilterScreen extends FilterScreen 
{

	@Override
	protected void onResume() 
	{
		super.onResume();
		//Se eliminan las notificaciones push
		PushFencesController.getInstance(this).consumeNotifications();
	}


	@Override
	protected void initHeader() 
	{
		//Se muestra el icono de Mas para el menu de opciones
		super.initHeader();
		// Runs after the base header setup, so this background, visibility and listener override
		// what the base gave the button.
		Button mas = (Button)findViewById(R.id.headerButton);
		mas.setBackgroundResource(R.drawable.abc_ic_menu_moreoverflow_normal_holo_light);
		mas.setVisibility(View.VISIBLE);
		mas.setOnClickListener(new View.OnClickListener() 
		{
			
			public void onClick(View arg0) 
			{
				// Posts GO_SETTINGS_SCREEN with no payload, leaving navigation to the controller's
				// event handler.
				MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GO_SETTINGS_SCREEN, null));				
			}
		});		
		
		Button lupa = (Button)findViewById(R.id.buttonsearch);
		lupa.setVisibility(View.VISIBLE);
	}


	/**
	 * Left empty so this screen applies no layout parameters of its own to the search button.
	 */
	@Override
	public void setParamButtonBuscar() 
	{
		
	}

	@Override
	public void setParamScrollView()
	{
		// Fills the parent but is bounded above by the header image and below by the filter
		// footer, so the scroll view takes only the space between them.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.imgHeader);
		params.addRule(RelativeLayout.ABOVE, R.id.filter_footer);
		ScrollView scroll = (ScrollView)findViewById(R.id.scrollDetail);
		scroll.setLayoutParams(params);
	}
	
	
}
