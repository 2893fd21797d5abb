/*
 * A unit of database work that runs against an open SQLiteDatabase and returns a result of type T.
 */
package com.prirevio.ubika3.platform.push.dao.operation;

import android.database.sqlite.SQLiteDatabase;

public interface Operation<T> {
    T execute(SQLiteDatabase sqLiteDatabase);
}
