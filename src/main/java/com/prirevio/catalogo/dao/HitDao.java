package com.prirevio.catalogo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirevio.catalogo.model.Hit;

import java.util.Vector;

/**
 * Hits database Helper
 * 
 */
public class HitDao {
	
	// Database fields	
	private static final String DATABASE_NAME = "PrireVioDb";
	private static final int DATABASE_VERSION = 1;	
	private static final String DATABASE_TABLE_HITS = "hits";

	public static final String KEY_HITS_DATE = "date";
	public static final String KEY_HITS_LATITUDE = "latitude";
	public static final String KEY_HITS_LONGITUDE = "longitude";
	public static final String KEY_HITS_MCC = "mcc";
	public static final String KEY_HITS_MNC = "mnc";
	public static final String KEY_HITS_LAC = "lac";
	public static final String KEY_HITS_CELLID= "cellid";
	public static final String KEY_HITS_ID_PROMO = "idPromocion";

	/**
	 * The id column is created but never read. Every other field is stored as text and returned
	 * unparsed.
	 */
	private static final String DATABASE_CREATE_HITS = "create table hits (" +
													"id integer primary key autoincrement, " +
													KEY_HITS_DATE + " text," +
													KEY_HITS_LATITUDE + " text," +
													KEY_HITS_LONGITUDE + " text," +
													KEY_HITS_MCC + " text," +
													KEY_HITS_MNC + " text," +
													KEY_HITS_LAC + " text," +
													KEY_HITS_CELLID + " text," +
													KEY_HITS_ID_PROMO + " text); ";
	
	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) { 

			db.execSQL(DATABASE_CREATE_HITS);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_HITS + ";");
			onCreate(db);
		}
	}

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Constructor - takes the context to allow the database to be opened/created
	 * 
	 * @param ctx
	 *        	the Context within which to work
	 */
	public HitDao(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the hit database. If it cannot be opened, try to
	 * create a new instance of the database. If it cannot be created, throw an
	 * exception to signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *         if the database could be neither opened or created
	 */
	public HitDao open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
	    mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * open must have been called first, because mDbHelper is only set there.
	 */
	public void close() {
		mDbHelper.close();
	}
	
	/**
	 * Create a new hit using the hit details provided. If the Hit is
	 * successfully created return the new rowId for that hit, otherwise return
	 * a -1 to indicate failure.
	 * 
	 * @param hit
	 *            the Hit to be inserted into the database
	 * @return rowId or -1 if failed
	 */
	public long createHit(Hit hit) {
		
	    ContentValues initialValues = new ContentValues();
	    initialValues.put(KEY_HITS_DATE, hit.getDate());
	    initialValues.put(KEY_HITS_LATITUDE, hit.getLatitude());
	    initialValues.put(KEY_HITS_LONGITUDE, hit.getLongitude());
	    initialValues.put(KEY_HITS_MCC, hit.getMcc());
	    initialValues.put(KEY_HITS_MNC, hit.getMnc());
	    initialValues.put(KEY_HITS_LAC, hit.getLac());
	    initialValues.put(KEY_HITS_CELLID, hit.getCellId());
	    initialValues.put(KEY_HITS_ID_PROMO, hit.getIdPromocion());

	    return mDb.insert(DATABASE_TABLE_HITS, null, initialValues);
	}
	
	/**
	 * Deletes every row. Nothing limits this to hits that have already been read.
	 */
	public void truncateHits() {
		
		mDb.execSQL("DELETE FROM " + DATABASE_TABLE_HITS);
	}

	/**
	 * Return a Cursor over the list of all hits in the database
	 * 
	 * @return Cursor over all hits
	 */
	private Cursor fetchAllHits() {

		// No orderBy is given, so SQL does not guarantee the row order.
		Cursor mCursor = mDb.query(DATABASE_TABLE_HITS, new String[] {KEY_HITS_DATE, KEY_HITS_LATITUDE, KEY_HITS_LONGITUDE, KEY_HITS_MCC, KEY_HITS_MNC, KEY_HITS_LAC, KEY_HITS_CELLID, KEY_HITS_ID_PROMO},
											null, null, null, null, null);

		if (mCursor != null) {
			// getAllHits relies on this move. It starts reading without calling moveToFirst
			// itself.
			mCursor.moveToFirst();
		}
		
		return mCursor;
	}
	
	public Vector<Hit> getAllHits() {
		
		Vector<Hit> hits = new Vector<Hit>();
		Hit hit = null;
		Cursor c = null; 

		c = fetchAllHits();

		// An empty table returns an empty Vector, never null.
		if (c != null && c.getCount() > 0) {
			
			int idDate = 0;
			int idLatitude = 0;
			int idLongitude = 0;
			int idMcc = 0;
			int idMnc = 0;
			int idLac = 0;
			int idCellId = 0;
			int idPromo = 0;
			
			String date = "";
			String latitude = "";
			String longitude = "";
			String mcc = "";
			String mnc = "";
			String lac = "";
			String cellId = "";
			String promo = "";
			
			idDate = c.getColumnIndexOrThrow(KEY_HITS_DATE);
			idLatitude = c.getColumnIndexOrThrow(KEY_HITS_LATITUDE);
			idLongitude = c.getColumnIndexOrThrow(KEY_HITS_LONGITUDE);
			idMcc = c.getColumnIndexOrThrow(KEY_HITS_MCC);
			idMnc = c.getColumnIndexOrThrow(KEY_HITS_MNC);
			idLac = c.getColumnIndexOrThrow(KEY_HITS_LAC);
			idCellId = c.getColumnIndexOrThrow(KEY_HITS_CELLID);
			idPromo = c.getColumnIndexOrThrow(KEY_HITS_ID_PROMO);
			
			do {
				date = c.getString(idDate);
				latitude = c.getString(idLatitude);
				longitude = c.getString(idLongitude);
				mcc = c.getString(idMcc);
				mnc = c.getString(idMnc);
				lac = c.getString(idLac);
				cellId = c.getString(idCellId);
				promo = c.getString(idPromo);
				
				hit = new Hit(promo, date, latitude, longitude, mcc, mnc, lac, cellId);
				hits.add(hit);
				
			} while (!c.isLast() && c.moveToNext());
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}
		
		return hits;
	}
}
