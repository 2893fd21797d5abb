/*
 * Opens the SQLite database "BrandShowDB" at schema version 1 and, on first creation, creates its
 * single table CERCO.
 */
package com.prirevio.ubika3.platform.push.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UbikaSQLiteOpenHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "BrandShowDB";
	private static final Integer DB_VERSION = 1;
	
	public UbikaSQLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The number after each column is its zero-based position in the table definition;
		// inserting or reordering columns shifts every position after it.
		String createTableCerco = "CREATE TABLE CERCO " +
				"(ID_PROGRAMA INTEGER NOT NULL," +	// 0
				"ID INTEGER NOT NULL," +			// 1
				"LONGITUD REAL NOT NULL," +			// 2
				"LATITUD REAL NOT NULL," +			// 3
				"RADIO REAL NOT NULL," +			// 4
				"TIPO TEXT," +						// 5
				"DESCRIPCION TEXT," +				// 6
				"DIAS INTEGER," +					// 7
				"MINUTOS_DESDE INTEGER," +			// 8
				"MINUTOS_HASTA INTEGER," +			// 9
				"ACCION TEXT," +					// 10
				"VIGENCIA_DESDE INTEGER," +			// 11
				"VIGENCIA_HASTA INTEGER," +			// 12
				"ULTIMA_MODIFICACION INTEGER," +	// 13
				"ULTIMA_ACTUALIZACION INTEGER, " +	// 14
				"ULTIMA_NOTIFICACION INTEGER);";	// 15
		
		// create tables
		db.execSQL(createTableCerco);
	}

	/**
	 * This method is empty, so raising DB_VERSION leaves the existing CERCO table and its rows as
	 * they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
