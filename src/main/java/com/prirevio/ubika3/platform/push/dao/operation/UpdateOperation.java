/*
 * Overwrites the given column values on the rows whose ID column equals the given id.
 */
package com.prirevio.ubika3.platform.push.dao.operation;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class UpdateOperation extends CRUDOperation<Void>{

    private Long id;
    private ContentValues contentValues;

    public UpdateOperation(String tableName, String[] columnNames, Long id, ContentValues contentValues){
        super(tableName, columnNames);
        this.id = id;
        this.contentValues = contentValues;
    }

    @Override
    public Void execute(SQLiteDatabase database) {
        // Only the columns present in contentValues change. A null id produces "ID = null", which
        // updates no rows.
        database.update(this.getTableName(), this.contentValues, "ID = " + this.id, null);
        //TODO improve update operation - hardcode "ID" is ugly
        return null;
    }
}
