/*
 * Base for main screens that receive image results: subclasses must implement setImage, and
 * clasificadorValores is one static Vector shared by all of them.
 */
package com.prirevio.catalogo.ui.screens;

import android.graphics.Bitmap;

import com.prirevio.catalogo.logic.IImageRequest;
import com.prirevio.catalogo.model.ClasificadorValor;

import java.util.Vector;

public abstract class AbsUbikaMainScreen extends MkActivity implements IImageRequest {

	public static Vector <ClasificadorValor> clasificadorValores;

	@Override	
	public abstract void setImage(Integer requestId, String url, Bitmap image, boolean success);
}
