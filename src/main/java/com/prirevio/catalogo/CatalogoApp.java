/*
 * Connects a host application listener to a catalogue controller and relays calls between them.
 * The constructor passes this object to the controller as its running mode, together with the
 * range validator, menu factory and screen factory. init hands over the activity and then calls
 * init and startApp, in that order. Calls that come back from the controller, such as exit
 * requests, fatal errors, loaded configuration and notification checks, are forwarded to the
 * listener.
 */
package com.prirevio.catalogo;

import android.app.Activity;

import com.prirevio.catalogo.menu.MenuFactory;
import com.prirevio.catalogo.ui.screens.IUbikaScreenFactory;
import com.prirevio.mobilebanking.core.logic.IApplicationListener;
import com.prirevio.util.location.IRangePositionValidator;

public class CatalogoApp {

	public IRangePositionValidator inRangeLocationChecker;

	private IApplicationListener app;
	private ICatalogoAppController appController;

	public CatalogoApp(IApplicationListener app, ICatalogoAppController appController, IRangePositionValidator inRangeValidator, MenuFactory menuFactory,
			IUbikaScreenFactory screenFactory) {
		this.app = app;
		this.appController = appController;
		this.appController.setRunningMode(this);

		this.appController.setLocationRadioInRangeValidator(inRangeValidator);
		this.appController.setMenuFactory(menuFactory);
		this.appController.setScreenFactory(screenFactory);
	}

	public void init(Activity activity) {
		appController.setCurrentActivity(activity);
		appController.init();
		appController.startApp();
	}

	public void exit() {
		appController.exitApp();
	}

	public void showCatalogo(int idClasificadorValor) {
		appController.showCatalogo(idClasificadorValor);
	}

	public void exitRequested() {
		app.returningControl();
	}

	public void catastrophicError(String errorMessage) {
		app.catastrophicError(errorMessage);
	}

	public void configurationLoaded() {
		app.configurationLoaded();
	}

	public void checkAndRunNotifications() {
		app.checkAndRunNotifications();
	}

	public void setCurrentActivity(Activity activity) {
		app.setCurrentActivity(activity);
		appController.setCurrentActivity(activity);
	}

}
