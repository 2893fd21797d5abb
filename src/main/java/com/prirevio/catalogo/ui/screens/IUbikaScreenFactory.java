/*
 * Supplies the activity class to launch for each named screen, such as main, settings and filter.
 */
package com.prirevio.catalogo.ui.screens;

public interface IUbikaScreenFactory {
	public Class<?> getMainScreen();

    public Class<?> getSucursalesScreen();

	public Class<?> getSettingsScreen();

    public Class<?> getFilterScreen();

    public Class<?> getPromocionesScreen();

    public Class<?> getPlaceDetailScreen();
}
