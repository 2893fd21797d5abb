/*
 * Settings screen variant that hides the header button other screens use to open settings, only
 * when its layout has one, and clears pending push notifications on each resume.
 */
package com.prirevio.ubika.clarin365.ui.screens;

import android.os.Bundle;
import android.view.View;

import com.prirevio.catalogo.ui.screens.SettingsScreen;
import com.prirevio.ubika.clarin365.R;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;

public class Clarin365SettingsScreen extends SettingsScreen 
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//Se oculta el boton del encabezado
		if(this.findViewById(R.id.headerButton) != null)
			this.findViewById(R.id.headerButton).setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		//Se eliminan las notificaciones push
		PushFencesController.getInstance(this).consumeNotifications();
	}
}
