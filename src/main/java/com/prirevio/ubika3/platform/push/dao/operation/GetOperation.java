/*
 * Reads at most one row by its ID column and turns it into an entity with the supplied Parser.
 */
package com.prirevio.ubika3.platform.push.dao.operation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevio.ubika3.platform.push.dao.operation.parser.Parser;

public class GetOperation<T> extends CRUDOperation<T> {
    private Parser<T> parser;
    private Long id;

    public GetOperation(String tableName, String[] columnNames, Parser<T> parser, Long id){
        super(tableName, columnNames);
        this.parser = parser;
        this.id = id;
    }

    @Override
    public T execute(SQLiteDatabase database) {
        // Only the columns in getColumnNames are fetched, so the parser must read from that
        // projection.
        Cursor cursor = database.query(this.getTableName(), this.getColumnNames(), "ID = " + this.id, null, null, null, null);
        T entity = null;
        // When no row matches, the result is null. When several rows match, only the first is
        // parsed.
        if (cursor.moveToFirst()) {
            entity = this.parser.parse(cursor);
        }
        cursor.close();
        return entity;
    }
}
