/*
 * Base for the table operations: it holds the table name and column list that subclasses pass to
 * their queries, and leaves execute to each subclass.
 */
package com.prirevio.ubika3.platform.push.dao.operation;

import android.database.sqlite.SQLiteDatabase;

public abstract class CRUDOperation<T> implements Operation<T>{
    private String tableName;
    /**
     * This array is used as the projection by GetOperation and ListOperation.
     */
    private String[] columnNames;

    public CRUDOperation(String tableName, String[] columnNames){
        this.tableName = tableName;
        this.columnNames = columnNames;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public abstract T execute(SQLiteDatabase database);
}
