/*
 * Collects operations that produce no result and runs them one after another against the same
 * database, in the order they were added.
 */
package com.prirevio.ubika3.platform.push.dao.operation;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BulkOperation implements Operation<Void> {
    private List<Operation<Void>> operations;

    public BulkOperation(){
        this.operations = new ArrayList<Operation<Void>>();
    }

    public void add(Operation<Void> operation){
        this.operations.add(operation);
    }

    @Override
    public Void execute(SQLiteDatabase database){
        // This loop does not open a transaction, so if one operation throws, the ones before it
        // have already been applied.
        for(Operation<Void> operation : this.operations){
            operation.execute(database);
        }
        return null;
    }
}
