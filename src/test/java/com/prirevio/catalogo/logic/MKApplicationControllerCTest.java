/*
 * Checks that an error answer to the version check becomes a CONNECTION_ERROR event whose data is
 * the server's error description. A subclass of the controller queues every event it handles
 * before handing it on. The controller is started against a bare activity, and the test drains the
 * queue until that event type appears.
 */
package com.prirevio.catalogo.logic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.prirevio.StandIn;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.ws.MKConnectionManagerC;
import com.prirevio.catalogo.ws.MKRequestC;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MKApplicationControllerCTest {

	@Test
	public void versionCheckErrorReachesTheConnectionErrorWithItsDescription() throws Exception {
		StandIn.start();
		final BlockingQueue<MKEvent> handled = new LinkedBlockingQueue<MKEvent>();
		// A new anonymous subclass rather than getInstance, so this controller is built fresh.
		// Each event is queued before super runs, so it is recorded even if its handling throws.
		MKApplicationControllerC controller = new MKApplicationControllerC() {
			@Override
			public void mkEventHandler(MKEvent event) {
				handled.add(event);
				super.mkEventHandler(event);
			}
		};
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		controller.setCurrentActivity(activity);
		controller.serviceInit(activity);

		// A program the stand-in doesn't have: it answers res 1 with errCode and errDesc.
		controller.connMgr.doRequest(MKConnectionManagerC.ACTION_CHECK_VERSION, MKEventTypesC.CHECK_VERSION_RESULT, MKRequestC.createCheckVersionRequest(MKApplicationControllerC.RUNTIME_VERSION, 99, "1.0"));
		MKEvent event;
		do {
			// poll returns null after 20 s with nothing handled, and getType on null then ends the
			// test with a NullPointerException. Events of other types before the error are
			// skipped.
			event = handled.poll(20, TimeUnit.SECONDS);
		} while (event.getType() != MKEventTypesC.CONNECTION_ERROR);

		assertEquals("Pedido inválido: programa 99 inexistente", event.getData());
	}
}
