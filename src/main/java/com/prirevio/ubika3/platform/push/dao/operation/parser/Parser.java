/*
 * Contract for mapping the row a Cursor currently points at to one object of type T.
 */
package com.prirevio.ubika3.platform.push.dao.operation.parser;

import android.database.Cursor;

public interface Parser<T> {
	
	public T parse(Cursor cursor);

}
