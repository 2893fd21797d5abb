/*
 * Shows two checkboxes that mirror the stored push and geofence opt-in flags and write changes
 * back to them. onCreate gets the preferences from the PushFencesController singleton, sets each
 * box, and only then attaches its listener; each listener saves the new flag and asks the
 * controller to act on it.
 */
package com.prirevio.catalogo.ui.screens;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.prirevio.catalogo.R;
import com.prirevio.ubika3.platform.push.dao.PushFencesPreferencesDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;

public class SettingsScreen extends MkActivity {
	private PushFencesPreferencesDAO pushPreferences; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings);
		
		// Must be assigned before the listeners are attached, since both handlers write through
		// this field.
		pushPreferences = PushFencesController.getInstance(this).getPreferences();
		
		// Default Checked Alert
		CheckBox checkPush = (CheckBox) findViewById(R.id.setting_push).findViewById(R.id.check);
		checkPush.setButtonDrawable(R.drawable.checkbox);
		// The state is set before the listener is attached, so this initial load does not fire
		// pushChanged or re-run push setup.
		checkPush.setChecked(pushPreferences.getUserOptIn());
		checkPush.setOnCheckedChangeListener(pushChanged);
		
		// Fences Checked Alert
		CheckBox checkFences = (CheckBox) findViewById(R.id.setting_fences).findViewById(R.id.check);
		checkFences.setButtonDrawable(R.drawable.checkbox);
		checkFences.setChecked(pushPreferences.getUserOptInFences());
		checkFences.setOnCheckedChangeListener(fencesChanged);
	}

	private CompoundButton.OnCheckedChangeListener pushChanged = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
			// Either value re-runs push initialization, and the stored opt-in is updated before
			// that call.
			pushPreferences.setUserOptIn(isChecked);
			PushFencesController.getInstance(getApplicationContext()).initializePushNotifications();
		}
	};
	
	private CompoundButton.OnCheckedChangeListener fencesChanged = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
			pushPreferences.setUserOptInFences(isChecked);
			// The fences flag maps straight onto starting or stopping the fences service.
			if (isChecked)
				PushFencesController.getInstance(getApplicationContext()).startFencesService();
			else
				PushFencesController.getInstance(getApplicationContext()).stopFencesService();
		}
	};
	
	private void createShowToken(){
		// Builds a full-width button, adds it to the window content next to the inflated layout,
		// and on click asks the controller to show the push token dialog over this activity.
		Button showTokenBtn = new Button(this);
		showTokenBtn.setText("Mostrar Token de Push");
		showTokenBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PushFencesController.getInstance(getApplicationContext()).showPushTokenDialog(SettingsScreen.this);
			}
		});
		
		addContentView(showTokenBtn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
