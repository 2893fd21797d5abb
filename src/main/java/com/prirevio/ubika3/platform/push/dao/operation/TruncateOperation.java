/*
 * Removes every row of the named table while keeping the table itself.
 */
package com.prirevio.ubika3.platform.push.dao.operation;

import android.database.sqlite.SQLiteDatabase;

public class TruncateOperation extends CRUDOperation<Void>{

    public TruncateOperation(String tableName, String[] columnNames){
        super(tableName, columnNames);
    }

    @Override
    public Void execute(SQLiteDatabase database) {
        // A null where clause makes delete remove all rows.
        database.delete(this.getTableName(), null, null);
        return null;
    }
}
