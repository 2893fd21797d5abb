package com.prirevio.catalogo.common;

import android.content.Context;

import com.prirevio.catalogo.logic.ConfigurationManager;

public class Functions {

	/**
	 * The big image on screens wider than the ImgResolution.Threshold configuration value (in
	 * pixels, IMGRESOLUTION_THRESHOLD_DEFAULT when it is not set), the small one otherwise.
	 */
	public static String chooseImageSize(Context context, String small, String big) {
		int threshold = ConfigurationManager.getInstance().getIntValueNullable(ConfigurationManager.IMGRESOLUTION_THRESHOLD,
				Constants.IMGRESOLUTION_THRESHOLD_DEFAULT);
		return context.getResources().getDisplayMetrics().widthPixels > threshold ? big : small;
	}
}
