/*
 * Promotions screen variant that lists promotions with the standard item view type, shows the
 * settings overflow button in the header and clears pending push notifications on each resume.
 */
package com.prirevio.ubika.clarin365.ui.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.ui.field.PromotionField2Adapter;
import com.prirevio.catalogo.ui.screens.PromocionesScreen;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.ubika.clarin365.R;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;

public class Clarin365PromocionesScreen extends PromocionesScreen {
	@Override
	protected void onResume() {
		super.onResume();
		//Se eliminan las notificaciones push
		PushFencesController.getInstance(this).consumeNotifications();
	}

	@Override
	public int getViewType() 
	{
		// Reports PromotionField2Adapter.TYPE_STANDARD to the base screen as the item view type.
		return PromotionField2Adapter.TYPE_STANDARD;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set up after super.onCreate so the header button exists; a click posts
		// GO_SETTINGS_SCREEN with no payload to the controller.
		Button mas = (Button)findViewById(R.id.headerButton);
		mas.setBackgroundResource(R.drawable.abc_ic_menu_moreoverflow_normal_holo_light);
		mas.setVisibility(View.VISIBLE);
		mas.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GO_SETTINGS_SCREEN, null));
			}
		});
		
	}

	

	
	
}
