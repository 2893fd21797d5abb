package com.prirevio.util;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The hand-written R classes (pinned in res/values/public.xml) must agree with the R that aapt
 * generates for the app package and for com.prirevio.catalogo.
 */
public class RConsistencyTest {

	@Test
	public void handWrittenRMatchesGeneratedR() throws Exception {
		for (Class<?> handWritten : new Class<?>[] { com.prirevio.util.R.class, com.prirevio.mobilebanking.core.R.class }) {
			for (Class<?> generated : new Class<?>[] { com.prirevio.ubika.clarin365.R.class, com.prirevio.catalogo.R.class }) {
				for (Class<?> type : handWritten.getDeclaredClasses()) {
					Class<?> generatedType = Class.forName(generated.getName() + "$" + type.getSimpleName());
					for (Field field : type.getDeclaredFields()) {
						assertEquals(type.getName() + "." + field.getName() + " in " + generated.getName(),
								field.getInt(null), generatedType.getField(field.getName()).getInt(null));
					}
				}
			}
		}
	}
}
