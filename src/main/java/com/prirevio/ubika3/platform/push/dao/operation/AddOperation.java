/*
 * Inserts one row built from the given ContentValues into the named table when executed.
 */
package com.prirevio.ubika3.platform.push.dao.operation;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class AddOperation extends CRUDOperation<Void>{
    private ContentValues contentValues;

    public AddOperation(String tableName, String[] columnNames, ContentValues contentValues){
        super(tableName, columnNames);
        this.contentValues = contentValues;
    }

    @Override
    public Void execute(SQLiteDatabase database) {
        // The row id that insert returns is dropped, so the caller gets null whether or not the
        // row was added.
        database.insert(this.getTableName(), null, this.contentValues);
        return null;
    }
}
