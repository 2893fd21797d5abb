/*
 * Checks the embedding path of the catalogue. ExampleHostActivity is built directly instead of the
 * launcher, and AppRun.follow creates each activity the catalogue starts until the filter screen
 * shows. The test then checks that the host was told the configuration loaded and that the
 * screen's intent carries the classifier value it asked for. Destroying the host must end exactly
 * two location worker threads.
 */
package com.prirevio.catalogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirevio.AppRun;
import com.prirevio.catalogo.model.ClasificadorValor;
import com.prirevio.catalogo.ui.screens.FilterScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CatalogoAppTest {

	@Test
	public void aHostReachesTheFilterScreenOfTheValueItAskedFor() throws Exception {
		AppRun.reset();
		ActivityController<ExampleHostActivity> run = Robolectric.buildActivity(ExampleHostActivity.class).setup();
		ExampleHostActivity host = run.get();
		FilterScreen filter = AppRun.follow(FilterScreen.class);
		assertTrue(host.configurationLoaded);
		ClasificadorValor shown = filter.getIntent().getParcelableExtra(FilterScreen.bundle_selectedClasificador);
		assertEquals(ExampleHostActivity.CLASIFICADOR_VALOR, shown.id);

		// The host's exit stops the GPS and radio providers, and their worker threads end.
		long workers = locationWorkers();
		run.destroy();
		AppRun.idleUntil(() -> locationWorkers() == workers - 2);
	}

	/** The running worker threads of the location providers. */
	private static long locationWorkers() {
		// Matches on the thread object's class name, so only Thread subclasses from that package
		// are counted.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.prirevio.util.location.")).count();
	}
}
