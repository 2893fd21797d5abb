/*
 * Stores the user's custom locations in a one-table SQLite database and reads them back filtered
 * by the favourite flag. open creates the helper and the writable handle that every other method
 * uses, so it must be called first; close releases them. saveLocations replaces the whole table
 * with the given list. getLocations rebuilds CustomLocation objects by parsing the text columns
 * back into numbers and booleans.
 */
package com.prirevio.catalogo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirevio.ubika3.model.CustomLocation;
import com.prirevio.util.common.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomLocationDao {

	private static final String DATABASE_NAME = "PrireVioLocationDb";

	private static final int DATABASE_VERSION = 1;

	public static final String KEY_LOCATION_NAME = "name";
	public static final String KEY_LOCATION_LAT = "latitude";
	public static final String KEY_LOCATION_LON = "longitude";
	public static final String KEY_LOCATION_FAVORITO = "favorito";
	public static final String KEY_LOCATION_ICON = "iconIdx";

	private static final String DATABASE_TABLE_LOCATION = "location";
	/**
	 * Every column is text, so coordinates, flag and icon index are stored as strings and parsed
	 * back in getLocations. There is no key, so duplicate names are kept as separate rows.
	 */
	private static final String DATABASE_CREATE_LOCATION = "create table location (" + KEY_LOCATION_NAME + " text," + KEY_LOCATION_LAT + " text,"
			+ KEY_LOCATION_LON + " text," + KEY_LOCATION_FAVORITO + " text," + KEY_LOCATION_ICON + " text)";
	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(DATABASE_CREATE_LOCATION);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Raising DATABASE_VERSION drops the table, so all saved locations are lost and a
			// fresh empty table is created.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_LOCATION + ";");
			onCreate(db);
		}
	}

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public CustomLocationDao(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the location database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public CustomLocationDao open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Replaces the stored set rather than appending: the table is emptied first, then one row is
	 * inserted per location. No transaction wraps these steps, so if an exception occurs part way
	 * through, the rows already written stay, the rest are missing, and the exception is only
	 * logged. A null list still empties the table before the iterator call throws.
	 */
	public void saveLocations(ArrayList<CustomLocation> locations) {

		try {
			truncateLocations();

			// Create new values to insert
			ContentValues values = null;
			Iterator<CustomLocation> iter = locations.iterator();
			CustomLocation customLocation = null;

			while (iter.hasNext()) {

				customLocation = iter.next();

				values = new ContentValues();
				values.put(KEY_LOCATION_NAME, customLocation.name);
				values.put(KEY_LOCATION_LAT, customLocation.latitude);
				values.put(KEY_LOCATION_LON, customLocation.longitude);
				// The flag is written as "true" or "false", the exact text that getLocations
				// compares against.
				values.put(KEY_LOCATION_FAVORITO, Boolean.toString(customLocation.favorite));
				values.put(KEY_LOCATION_ICON, customLocation.iconIndex);
				mDb.insert(DATABASE_TABLE_LOCATION, null, values);
			}
		} catch (Exception e) {
			Log.e("LocationDao", e.getMessage());
		}
	}

	public void truncateLocations() {

		mDb.execSQL("DELETE FROM " + DATABASE_TABLE_LOCATION);
	}

	/**
	 * Filters for rows whose favourite flag equals the argument, so false returns only the
	 * non-favourite locations, not all of them. An empty table or no match gives an empty list.
	 */
	public ArrayList<CustomLocation> getLocations(boolean getFavoriteOnly) {

		ArrayList<CustomLocation> locations = new ArrayList<CustomLocation>();
		CustomLocation location = null;
		Cursor c = null;

		String[] columns = new String[] { KEY_LOCATION_NAME, KEY_LOCATION_LAT, KEY_LOCATION_LON, KEY_LOCATION_FAVORITO, KEY_LOCATION_ICON };
		String selection = KEY_LOCATION_FAVORITO + "=?";
		String favorito = Boolean.toString(getFavoriteOnly);
		String[] selectionArgs = { favorito };
		String groupBy = null;
		String having = null;
		String order = null;

		c = mDb.query(DATABASE_TABLE_LOCATION, columns, selection, selectionArgs, groupBy, having, order);

		if (c != null && c.getCount() > 0) {

			int idName = 0;
			int idLatitude = 0;
			int idLongitude = 0;
			int idFavorito = 0;
			int idIcon = 0;

			String name = "";
			double latitude = 0;
			double longitude = 0;
			boolean favorite = false;
			int icon = 0;

			c.moveToFirst();

			idName = c.getColumnIndexOrThrow(KEY_LOCATION_NAME);
			idLatitude = c.getColumnIndexOrThrow(KEY_LOCATION_LAT);
			idLongitude = c.getColumnIndexOrThrow(KEY_LOCATION_LON);
			idFavorito = c.getColumnIndexOrThrow(KEY_LOCATION_FAVORITO);
			idIcon = c.getColumnIndexOrThrow(KEY_LOCATION_ICON);

			// isLast is checked before moveToNext, so the loop stops at the last row and never
			// steps past the end.
			do {
				name = c.getString(idName);
				// A stored value that is not a valid number makes this parse throw, and the
				// exception propagates out of this method uncaught.
				latitude = Double.parseDouble(c.getString(idLatitude));
				longitude = Double.parseDouble(c.getString(idLongitude));
				favorite = Boolean.parseBoolean(c.getString(idFavorito));
				icon = Integer.parseInt(c.getString(idIcon));

				location = new CustomLocation(name, latitude, longitude, favorite, icon);
				locations.add(location);

			} while (!c.isLast() && c.moveToNext());
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return locations;
	}

}
