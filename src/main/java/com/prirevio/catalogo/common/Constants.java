/*
 * Keys, defaults and id values shared across the catalogue module.
 */
package com.prirevio.catalogo.common;

import android.view.Menu;

public class Constants {

	public final static String TAG = "UBIKA3";

	public static final int IMGRESOLUTION_THRESHOLD_DEFAULT = 480;

	public static final String FILE_CLASIF_HASH = "ClasifHash";

	public static final String FILE_CLASIF_CACHE = "ClasifCache";

	public static final String BG_SPLASH_SCREEN = "BG_SPLASH_SCREEN";

	public static final String CONFIG_PROMO_FIELDS_ON_DETAILS = "PROMO_FIELDS_ON_DETAILS";

	/**
	 * Unlike the other defaults this one is null, so code that reads this setting has to cope with
	 * having no value.
	 */
	public static final String CONFIG_PROMO_FIELDS_ON_DETAILS_DEFAULT = null;

	public static final String PROMOCIONES_MAP_AVAILABLE = "PROMOCIONES_MAP_AVAILABLE";

	public static final String PROMOCIONES_DEFAULT_LIST = "PROMOCIONES_DEFAULT_LIST";

	public static final int MENU_PROMO_MAP = Menu.FIRST;

	public static final int MENU_PROMO_LIST = Menu.FIRST + 1;

	/**
	 * These two take the same values as MENU_PROMO_MAP and MENU_PROMO_LIST, so an id alone does
	 * not tell which of the two pairs it came from.
	 */
	public static final int MENU_MARCAR_TODOS = Menu.FIRST;

	public static final int MENU_DESMARCAR_TODOS = Menu.FIRST + 1;

	public static final int LIST_TYPE = 1;

	public static final int MAP_TYPE = 2;

	public static final int MENU_DEFAULT_GROUP_ID = Menu.FIRST;

}
