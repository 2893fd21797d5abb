/*
 * Maps a sort option and a location flag to an ordered list of field names, with prioridad first
 * in every case; without location the distancia field is dropped.
 */
package com.prirevio.ubika3.util;

/**
 * @description Ordena las listas
 */
public class OrderBy {

	public static final int ABC = 1;
	public static final int DISTANCIA = 2;
	public static final int BENEFICIO = 3;

	private static final String[] ABC_STR = new String[] { "prioridad", "nombre", "distancia", "valor" };
	private static final String[] ABC_NO_LOCATION = new String[] { "prioridad", "nombre",  "valor" };
	private static final String[] DISTANCIA_STR = new String[] { "prioridad", "distancia", "nombre", "valor" };
	private static final String[] DISTANCIA_NO_LOCATION = new String[] { "prioridad", "nombre", "valor" };
	private static final String[] BENEFICIO_STR = new String[] { "prioridad",  "valor", "distancia", "nombre" };
	private static final String[] BENEFICIO_NO_LOCATION = new String[] { "prioridad",  "valor", "nombre" };

	/**
	 * Returns one of the shared static arrays, so callers must not modify it; any option other
	 * than 1, 2 or 3 returns null. For example, DISTANCIA without location gives the same order as
	 * ABC without location, because dropping distancia leaves prioridad, nombre, valor.
	 */
	public static String[] orderBy(int options, boolean locationTagFlag) {
		String[] orderByarr = null;

		switch (options) {
		case ABC:
			if (locationTagFlag == true) {
				orderByarr = ABC_STR;
			} else {
				orderByarr = ABC_NO_LOCATION;
			}
			break;

		case DISTANCIA:
			if (locationTagFlag == true) {
				orderByarr = DISTANCIA_STR;
			} else {
				orderByarr = DISTANCIA_NO_LOCATION;
			}
			break;

		case BENEFICIO:
			if (locationTagFlag == true) {
				orderByarr = BENEFICIO_STR;
			} else {
				orderByarr = BENEFICIO_NO_LOCATION;
			}
			break;

		}
		return orderByarr;

	}

}
