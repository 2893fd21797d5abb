/*
 * Checks the Functions helpers: distance in kilometres with its text form, and split and
 * findElement on strings and vectors.
 */
package com.prirevio.mobilebanking.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

	@Test
	public void distanceIsInKilometresAndItsTextSwitchesToMetresUnderOneKilometre() {
		// One degree of latitude is about 111 km.
		assertEquals(111.0, Functions.getDistances(-34.0, -58.0, -35.0, -58.0), 1.0);
		// Under one kilometre the text is in whole metres, so 0.85 gives "850 mts". Above that it
		// rounds to one decimal, so 2.46 gives "2.5 km".
		assertEquals("850 mts", Functions.distanceToString(0.85));
		assertEquals("2.5 km", Functions.distanceToString(2.46));
	}

	@Test
	public void splitKeepsEmptyPiecesAndFindElementMatchesByEquality() {
		// Adjacent separators give an empty piece, not a dropped one.
		assertEquals(Arrays.asList("12", "", "7"), Functions.split(";", "12;;7"));
		// new String("b") is a distinct object, so assertSame shows that the stored element found
		// by equals is returned, not the argument.
		Vector<String> values = new Vector<String>(Arrays.asList("a", new String("b")));
		assertSame(values.get(1), Functions.findElement(values, "b"));
		assertNull(Functions.findElement(values, "c"));
	}
}
