/*
 * Map-screen counterpart of MkActivity built on MapActivity, with the same registration with the
 * application controller on create, restart and resume, and checkAndRunNotifications on resume. It
 * has the same HEADER_BACK header handling after creation and the same MenuFactory-driven options
 * menu, but no onNewIntent override or showMessage helper.
 */
package com.prirevio.catalogo.ui.screens;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.prirevio.util.map.MapActivity;
import com.prirevio.catalogo.R;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.menu.MenuFactory;
import com.prirevio.mobilebanking.core.ConfigurationReader;
import com.prirevio.util.common.Log;

public class MkMapActivity extends MapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MKApplicationControllerC.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Run after onCreate, so the subclass layout is in place before headerBack is looked up.
		initHeader();
	}

	protected void initHeader() {
		if (ConfigurationReader.getBooleanValue("HEADER_BACK", false)) {
			if (findViewById(R.id.headerBack) != null) {
				findViewById(R.id.headerBack).setVisibility(View.VISIBLE);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public void onHeaderBack(View view){
		super.onBackPressed();
	}
	

	@Override
	protected void onRestart() {
		MKApplicationControllerC.getInstance().setCurrentActivity(this);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Registered before super.onResume, so notifications run against this screen.
		MKApplicationControllerC.getInstance().setCurrentActivity(this);
		MKApplicationControllerC.getInstance().checkAndRunNotifications();
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("MK", "###########################  onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuFactory menuFactory = MKApplicationControllerC.getInstance().getMenuFactory();
		// Items keep their own click listeners; the method returns true whether or not any were
		// added.
		if (menuFactory != null && menuFactory.getItems().size() > 0) {
			for (MenuFactory.MkMenuItem item : menuFactory.getItems()) {
				MenuItem menuItem = menu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle());
				menuItem.setOnMenuItemClickListener(item.getOnClickItem());
			}
			return true;
		}

		return true;
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
