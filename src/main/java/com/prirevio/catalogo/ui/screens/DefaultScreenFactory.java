/*
 * Gives the default activity class for each screen role, so callers can ask the factory which
 * screen to launch instead of naming the classes themselves.
 */
package com.prirevio.catalogo.ui.screens;

public class DefaultScreenFactory implements IUbikaScreenFactory {

	@Override
	public Class<?> getMainScreen() {
	    return MainScreen.class;
	}

	@Override
	public Class<?> getPromocionesScreen() {
	    return PromocionesScreen.class;
	}

	@Override
	public Class<?> getFilterScreen() {
	    return FilterScreen.class;
	}

	@Override
	public Class<?> getPlaceDetailScreen() {
	    return PlaceDetailsScreen.class;
	}

	@Override
	public Class<?> getSucursalesScreen() {
	    return SucursalesScreen.class;
	}

	@Override
	public Class<?> getSettingsScreen() {
	    return SettingsScreen.class;
	}

}
