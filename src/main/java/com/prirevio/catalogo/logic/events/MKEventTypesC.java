/*
 * Integer event codes for the catalogue app, added to those inherited from MKEventTypes and
 * carried in MKEvent objects to the controller's event handler. Server calls come as
 * request/result pairs whose result code is the request code plus one, such as 50/51 and 58/59.
 * HistoryManager sends SAVE_STATICS_REQUEST with a SendStatisticsVO as payload. Constants are
 * grouped by meaning rather than by value, so the declaration order does not follow the numbers.
 */
package com.prirevio.catalogo.logic.events;

import com.prirevio.mobilebanking.core.logic.events.MKEventTypes;

public class MKEventTypesC extends MKEventTypes {

	public static final int START_APP = 0;
	public static final int GET_CLASIFICADORES_REQUEST = 50;
	public static final int GET_CLASIFICADORES_RESULT = 51;
	/**
	 * 55 sits between the promotion pairs. Every value from 50 to 79 is already taken, so a new
	 * code in that range would repeat an existing one.
	 */
	public static final int GET_IMAGE_ASYNC = 55;
	
	public static final int GET_PROMOCIONES_REQUEST = 52;
	public static final int GET_PROMOCIONES_RESULT = 53;
	public static final int PROMOTION_SELECTED = 54;

	public static final int GET_SINGLE_PROMOCION_REQUEST = 68;
	public static final int GET_SINGLE_PROMOCION_RESULT = 69;
	
	public static final int CLASIFICADOR_VALOR_SELECTED = 56;
	public static final int SAVE_HIT = 57;
	public static final int SAVE_STATICS_REQUEST = 58;
	public static final int SAVE_STATICS_RESULT = 59;
	
	public static final int GET_PROMOCION_DETALLE_REQUEST = 60;
	public static final int GET_PROMOCION_DETALLE_RESULT = 61;
	
	public static final int GET_CERCOS_REQUEST = 62;
	public static final int GET_CERCOS_RESULT = 63;
	
	public static final int GET_SINGLE_CERCO_REQUEST = 64;
	public static final int GET_SINGLE_CERCO_RESULT = 65;
	
	public static final int OPT_REQUEST = 66;
	public static final int OPT_RESULT = 67;
	
	/**
	 * 72 and 73 are declared in separate groups, away from their numeric neighbours.
	 */
	public static final int GET_PROMOCIONES2_REQUEST = 72;
	public static final int UPDATE_NOTIFICATION_REQUEST = 70;
	public static final int UPDATE_NOTIFICATION_RESULT = 71;
	public static final int UPDATE_NOTIFICATION_SERVICE = 74;
	public static final int OPT_SERVICE = 75;
	public static final int GET_CERCOS_SERVICE = 76;
	public static final int GET_PROMOCIONES2_REQUEST_PUSH_CERCOS = 77;
	public static final int GO_SETTINGS_SCREEN = 78;
	
	/**
	 * Screen navigation codes use 20 to 26, apart from the 50 to 79 request block.
	 */
	public static final int GO_SPLASHSCREEN = 20;
	public static final int GO_MAINSCREEN = 21;
	public static final int GO_EMPTY_FILTER_SCREEN = 22;
	public static final int GO_PROMOTIONS_SCREEN = 23;
	public static final int GO_LOADING_SCREEN = 24;
	public static final int GO_PLACE_DETAIL_SCREEN = 25;
	public static final int GO_PROMOTIONS_SCREEN2 = 26;
	
	
	public static final int GO_SUCURSALES_SCREEN = 73;

	public static final int SHOW_ALERT_MESSAGE = 79;

	/**
	 * The custom location, search, comment, favourite and zone screens use 2100 to 2110 as GO and
	 * EXIT pairs, with SELECTED at 2101.
	 */
	public static final int GO_CUSTOM_LOCATION_SCREEN = 2100;
	public static final int SELECTED_CUSTOM_LOCATION_SCREEN = 2101;
	public static final int EXIT_CUSTOM_LOCATION_SCREEN = 2102;

	public static final int GO_CUSTOM_LOCATION_SEARCH_SCREEN = 2103;
	public static final int EXIT_CUSTOM_LOCATION_SEARCH_SCREEN = 2104;
	
	public static final int GO_COMMENT_SCREEN = 2105;
	public static final int EXIT_COMMENT_SCREEN = 2106;
	
	public static final int GO_CUSTOM_LOCATION_FAVORITE_SCREEN = 2107;
	public static final int EXIT_CUSTOM_LOCATION_FAVORITE_SCREEN = 2108;
	
	public static final int GO_CUSTOM_LOCATION_ZONE_SCREEN = 2109;
	public static final int EXIT_CUSTOM_LOCATION_ZONE_SCREEN = 2110;
	
	/**
	 * 2123 and 2200 stand alone, outside the 2100 to 2110 run.
	 */
	public static final int GO_BROWSER_CONTACT = 2123;
	
	public static final int SHARE_PROMO = 2200;
	
}
