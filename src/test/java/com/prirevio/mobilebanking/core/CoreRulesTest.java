/*
 * Each test checks one rule in isolation. Only the first one needs the Robolectric application, to
 * load the properties before any read.
 */
package com.prirevio.mobilebanking.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirevio.lib.core3.common.util.RegExHelper;
import com.prirevio.mobilebanking.core.formatters.DateFormatter;
import com.prirevio.mobilebanking.core.logic.events.IMKEventListener;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.mobilebanking.core.logic.events.MKEventDispatcher;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the core libraries that the app's settings, events, dates and credentials rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Test
	public void aBooleanSettingMissingFromThePropertiesKeepsItsDefault() {
		// init must come before the reads, because the properties are loaded from the
		// application's resources.
		ConfigurationReader.init(RuntimeEnvironment.getApplication());
		// A missing key returns the given default, but HEADER_SEARCH is present, so its false
		// value wins over the default true.
		assertTrue(ConfigurationReader.getBooleanValue("NO_SUCH_KEY", true));
		assertFalse(ConfigurationReader.getBooleanValue("HEADER_SEARCH", true));
	}

	@Test
	public void aListenerThatRemovesItselfDuringDispatchSkipsNoOther() {
		// The first listener removes itself while dispatch is running. The second listener must
		// still be called exactly once, and dispatch reports true.
		final MKEventDispatcher dispatcher = new MKEventDispatcher();
		final int[] heard = new int[1];
		dispatcher.addMkEventListener(new IMKEventListener() {
			public void mkEventHandler(MKEvent mkEvent) {
				dispatcher.removeMkEventListener(this);
			}
		});
		dispatcher.addMkEventListener(mkEvent -> heard[0]++);
		assertTrue(dispatcher.dispatchMkEvent(new MKEvent(1, null)));
		assertEquals(1, heard[0]);
	}

	@Test
	public void theLongDateFormatKeepsAfternoonHours() {
		// GregorianCalendar months start at 0, so 11 is December. Hour 15 must print as "15", not
		// "03".
		assertEquals("2026-12-16 15:30:00", DateFormatter.convertirDateToString(
				new GregorianCalendar(2026, 11, 16, 15, 30, 0).getTime(), DateFormatter.FORMAT_YYYY_MM_DD_HHMMSS));
	}

	@Test
	public void userNamesAndPasswordsHoldTheirLengthAndCharacters() {
		// A space is accepted in a login user, but a 32-character name is over the 25 limit. A tab
		// makes a new user invalid.
		assertTrue(RegExHelper.validateLoginUser("usuario 1"));
		assertFalse(RegExHelper.validateLoginUser("usuario_con_mas_de_25_caracteres"));
		assertFalse(RegExHelper.validateNewUser("usuario\tuno"));
		// Both password checks accept six characters and reject eighteen.
		assertTrue(RegExHelper.validateLoginPassword("clave1"));
		assertFalse(RegExHelper.validateLoginPassword("clave1clave1clave1"));
		assertTrue(RegExHelper.validateNewPassword("clave1"));
		assertFalse(RegExHelper.validateNewPassword("clave1clave1clave1"));
	}
}
