/*
 * Supplies the Activity class the shared catalog code uses for each screen role, pointing main,
 * promotions, filter, branches and settings at this app's subclasses. MainActivity installs it on
 * the application controller before the first screen starts.
 */
package com.prirevio.ubika.clarin365;

import com.prirevio.catalogo.ui.screens.IUbikaScreenFactory;
import com.prirevio.catalogo.ui.screens.PlaceDetailsScreen;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365FilterScreen;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365MainScreen;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365PromocionesScreen;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365SettingsScreen;
import com.prirevio.ubika.clarin365.ui.screens.Clarin365SucursalesScreen;

public class Clarin365ScreenFactory implements IUbikaScreenFactory 
{


	@Override
	public Class<?> getMainScreen() {
		return Clarin365MainScreen.class;
	}

	@Override
	public Class<?> getPromocionesScreen() 
	{
		return Clarin365PromocionesScreen.class;
	}


	@Override
	public Class<?> getFilterScreen() 
	{
		return Clarin365FilterScreen.class;
	}


	/**
	 * There is no app-specific subclass here; the shared base detail screen is returned as is.
	 */
	@Override
	public Class<?> getPlaceDetailScreen() 
	{
		return PlaceDetailsScreen.class;
	}


	@Override
	public Class<?> getSucursalesScreen() 
	{
		return Clarin365SucursalesScreen.class;
	}


	@Override
	public Class<?> getSettingsScreen() {
		return Clarin365SettingsScreen.class;
	}



}
