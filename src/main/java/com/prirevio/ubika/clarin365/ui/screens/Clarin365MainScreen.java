/*
 * Main screen variant that shows the overflow button in the header, wiring it to open settings,
 * and clears pending push notifications each time the screen resumes.
 */
package com.prirevio.ubika.clarin365.ui.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.ui.screens.MainScreen;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.ubika.clarin365.R;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;

public class Clarin365MainScreen extends MainScreen {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Se muestra el icono de los tres puntitos para el menu de opciones
		Button mas = (Button)findViewById(R.id.headerButton);
		mas.setBackgroundResource(R.drawable.abc_ic_menu_moreoverflow_normal_holo_light);
		mas.setVisibility(View.VISIBLE);
		mas.setOnClickListener(new View.OnClickListener() 
		{
			
			public void onClick(View arg0) 
			{
				// Posts GO_SETTINGS_SCREEN with a null payload to the controller singleton.
				MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GO_SETTINGS_SCREEN, null));				
			}
		});
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		//Se eliminan las notificaciones push
		PushFencesController.getInstance(this).consumeNotifications();
	}	
}
