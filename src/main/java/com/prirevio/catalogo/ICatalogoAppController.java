/*
 * Contract that CatalogoApp drives: it supplies itself, a range validator, two factories and the
 * current activity through the setters, then calls init and startApp, later showCatalogo for a
 * classifier value, and exitApp to finish.
 */
package com.prirevio.catalogo;

import android.app.Activity;

import com.prirevio.catalogo.menu.MenuFactory;
import com.prirevio.catalogo.ui.screens.IUbikaScreenFactory;
import com.prirevio.util.location.IRangePositionValidator;

public interface ICatalogoAppController {

	public void setRunningMode(CatalogoApp app);

	public void init();

	public void startApp();

	public void exitApp();

	public void showCatalogo(int idClasificadorValor);

	public void setLocationRadioInRangeValidator(IRangePositionValidator inRangeValidator);

	public void setMenuFactory(MenuFactory menuFactory);

	public void setScreenFactory(IUbikaScreenFactory screenFactory);

	/**
	 * Set a pointer to the current Android activity.
	 * 
	 * @param activity
	 */
	public void setCurrentActivity(Activity activity);

}
