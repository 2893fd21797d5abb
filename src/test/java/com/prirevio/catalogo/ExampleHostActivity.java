package com.prirevio.catalogo;

import android.app.Activity;
import android.os.Bundle;

import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.menu.MenuFactory;
import com.prirevio.mobilebanking.core.logic.IApplicationListener;
import com.prirevio.ubika.clarin365.Clarin365ScreenFactory;

/**
 * An app that embeds the catalogue: it hands itself in as the listener, starts the catalogue and
 * opens the filter screen of one classifier value (101, Gastronomía on the stand-in).
 */
public class ExampleHostActivity extends Activity implements IApplicationListener {

	static final int CLASIFICADOR_VALOR = 101;

	CatalogoApp catalogo;
	boolean configurationLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		catalogo = new CatalogoApp(this, MKApplicationControllerC.getInstance(), (lat, lng) -> true, new MenuFactory(),
				new Clarin365ScreenFactory());
		catalogo.init(this);
		// Asked at once: the classifiers are still loading, so the controller keeps the id until they are.
		catalogo.showCatalogo(CLASIFICADOR_VALOR);
	}

	@Override
	protected void onDestroy() {
		catalogo.exit();
		super.onDestroy();
	}

	public void configurationLoaded() {
		configurationLoaded = true;
	}

	public void catastrophicError(String errorMessage) {
		finish();
	}

	public void returningControl() {
		finish();
	}

	public void checkAndRunNotifications() {
	}

	public void setCurrentActivity(Activity currentActivity) {
	}
}
