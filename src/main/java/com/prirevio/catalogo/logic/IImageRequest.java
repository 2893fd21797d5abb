package com.prirevio.catalogo.logic;

import android.graphics.Bitmap;

public interface IImageRequest {

	/**
	 * Receives a bitmap together with the request id and URL it was requested for.
	 */
	void setImage(Integer requestId, String url, Bitmap image,boolean success);
}
