/*
 * Deletes the rows whose ID column equals the given id when executed.
 */
package com.prirevio.ubika3.platform.push.dao.operation;

import android.database.sqlite.SQLiteDatabase;

public class DeleteOperation extends CRUDOperation<Void>{

    private Long id;

    public DeleteOperation(String tableName, String[] columnNames, Long id){
        super(tableName, columnNames);
        this.id = id;
    }

    @Override
    public Void execute(SQLiteDatabase database) {
        // The id is concatenated into the where clause; a null id gives "ID = null", which matches
        // no rows in SQL.
        database.delete(this.getTableName(), "ID = " + this.id, null);
        return null;
    }
}
