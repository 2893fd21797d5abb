package com.prirevio.catalogo.logic;

import android.graphics.Bitmap;

public interface IImageRequest {

	/**
	 * Receives a bitmap together with the key and id it was requested for.
	 */
	void setImage(Integer imageKey, String id, Bitmap img,boolean image);
}
