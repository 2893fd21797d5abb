/*
 * Reads every row of the table with the given columns and turns each one into an entity with the
 * supplied Parser, keeping cursor order.
 */
package com.prirevio.ubika3.platform.push.dao.operation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevio.ubika3.platform.push.dao.operation.parser.Parser;

import java.util.ArrayList;
import java.util.List;

public class ListOperation<T> extends CRUDOperation<List<T>>{
    private Parser<T> parser;

    public ListOperation(String tableName, String[] columnNames, Parser<T> parser){
        super(tableName, columnNames);
        this.parser = parser;
    }

    @Override
    public List<T> execute(SQLiteDatabase database) {
        List<T> entities = new ArrayList<T>();
        // No selection is passed, so the query covers the whole table.
        Cursor cursor = database.query(this.getTableName(), this.getColumnNames(), null, null, null, null, null);
        // On an empty cursor, isAfterLast is already true after this call, so the loop is skipped
        // and an empty list is returned rather than null.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            T entity = parser.parse(cursor);
            entities.add(entity);
            cursor.moveToNext();
        }
        cursor.close();
        return entities;
    }
}
