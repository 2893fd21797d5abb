/*
 * Holds device identity constants, each computed once at class initialization by its private
 * getter; only the model comes from the running device's build information, the other three are
 * fixed literals.
 */
package com.prirevio.ubika3.parcelables;

import android.annotation.TargetApi;
import android.os.Build;

public final class AndroidDevice {
	public static final String ID_PLATFORM = getIdPlatform();
	public static final String MANUFACTURER = getManufacturer();
	public static final String DEVICE_ID = getDeviceId();
	public static final String DEVICE_MODEL = getModel();

	@TargetApi(3)
	private static String getDeviceId() {
		return "A";
	}

	private static String getIdPlatform() {
		return "";
	}

	private static String getManufacturer() {
		return "Android";
	}

	private static String getModel() {
		return Build.MODEL;
	}

}
