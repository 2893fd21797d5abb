/*
 * Base activity that keeps the application controller pointed at whichever screen is active,
 * re-registering itself on create, restart, resume and new intent; on resume it also calls
 * checkAndRunNotifications. After onCreate, onPostCreate calls initHeader, which shows headerBack
 * when HEADER_BACK is true. The options menu is filled from the controller's MenuFactory, and
 * showMessage offers a simple blocking alert.
 */
package com.prirevio.catalogo.ui.screens;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.prirevio.catalogo.R;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.menu.MenuFactory;
import com.prirevio.mobilebanking.core.ConfigurationReader;
import com.prirevio.util.common.Log;

public class MkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MKApplicationControllerC.getInstance().setCurrentActivity(this);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Run after onCreate, so a subclass's layout is already set when initHeader looks up
		// headerBack; subclasses may override it.
		initHeader();
	}

	protected void initHeader() {
		if (ConfigurationReader.getBooleanValue("HEADER_BACK", false)) {
			if (findViewById(R.id.headerBack) != null) {
				findViewById(R.id.headerBack).setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onRestart() {
		MKApplicationControllerC.getInstance().setCurrentActivity(this);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		MKApplicationControllerC.getInstance().setCurrentActivity(this);
		MKApplicationControllerC.getInstance().checkAndRunNotifications();
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		MKApplicationControllerC.getInstance().setCurrentActivity(this);
		super.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("MK", "###########################  onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuFactory menuFactory = MKApplicationControllerC.getInstance().getMenuFactory();
		// Each MkMenuItem keeps its own click listener; true is returned either way.
		if (menuFactory != null && menuFactory.getItems().size() > 0) {
			for (MenuFactory.MkMenuItem item : menuFactory.getItems()) {
				MenuItem menuItem = menu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle());
				menuItem.setOnMenuItemClickListener(item.getOnClickItem());
			}
			return true;
		}

		return true;
	}
	
	/**
	 * The alert cannot be cancelled and has only the accept button, wired to listenerOk.
	 */
	protected void showMessage(String title, String message, DialogInterface.OnClickListener listenerOk) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message)
		.setCancelable(false).setPositiveButton(getString(R.string.aceptar), listenerOk);
		builder.show();
	}
	
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public void onHeaderBack(View view){
		super.onBackPressed();
	}
}
