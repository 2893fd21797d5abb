/*
 * Stores per-promotion ratings (favourite flag, ranking and sent flag) in a single SQLite table.
 * open must run before any other method, because it creates the writable handle they all share.
 * saveValoracion inserts a new row or updates the existing row for that promotion id.
 * getAllButSent reads the rows still marked unsent, and updateAllSent marks them all as sent.
 * Booleans are kept as the strings "true" and "false", and every query depends on that exact text.
 */
package com.prirevio.catalogo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirevio.catalogo.model.Valoracion;
import com.prirevio.util.common.Log;

import java.util.Vector;

public class ValoracionDao {
	
	// Database fields	
	private static final String DATABASE_NAME = "PrireVioValDb";
	private static final int DATABASE_VERSION = 1;	
	private static final String DATABASE_TABLE_VALORACION = "valoracion";

	public static final String KEY_VALORACION_PROMO_ID = "promoid";
	public static final String KEY_VALORACION_FAVORITO = "favorito";
	public static final String KEY_VALORACION_RANKING = "ranking";
	public static final String KEY_VALORACION_SENT = "sent";

	/**
	 * There is no primary key or unique constraint: one row per promotion holds only because
	 * saveValoracion looks up the id before choosing between update and insert.
	 */
	private static final String DATABASE_CREATE_VALORACION = "create table valoracion (" +	KEY_VALORACION_PROMO_ID + " text," +
																							KEY_VALORACION_FAVORITO + " text," +
																							KEY_VALORACION_RANKING + " text," +
																							KEY_VALORACION_SENT + " text)";
	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) { 

			db.execSQL(DATABASE_CREATE_VALORACION);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			// A version bump drops the table and discards every stored rating, including unsent
			// ones.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_VALORACION + ";");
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
	public ValoracionDao(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the valoracion database. If it cannot be opened, try to
	 * create a new instance of the database. If it cannot be created, throw an
	 * exception to signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *         if the database could be neither opened or created
	 */
	public ValoracionDao open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
	    mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}
	
	/**
	 * Upsert by promotion id: saving id 7 when no row exists inserts one, and saving 7 again
	 * updates that row instead of adding a second. The lookup and the write are separate
	 * statements. Any exception is logged and dropped, so the caller gets no signal of failure.
	 */
	public void saveValoracion(Valoracion valoracion) {

		try {
			// Create new values to insert
			ContentValues values = new ContentValues();
			values.put(KEY_VALORACION_PROMO_ID, valoracion.getId());
			values.put(KEY_VALORACION_FAVORITO, Boolean.toString(valoracion.isFavorite()));
			values.put(KEY_VALORACION_RANKING, valoracion.getRanking());
			values.put(KEY_VALORACION_SENT, Boolean.toString(valoracion.isSent()));

			// If exist the valoracion must update it
			if (getValoracion(valoracion.getId()) != null) {
				String clause = KEY_VALORACION_PROMO_ID + "=?";
				// The id is matched as its decimal string, the same text form the int takes in the
				// text column.
				String[] args = { Integer.toString(valoracion.getId())};
				mDb.update(DATABASE_TABLE_VALORACION, values, clause, args);
			} else { // If not a new one must insert it
				mDb.insert(DATABASE_TABLE_VALORACION, null, values);
			}
		} catch (Exception e) {
			Log.e("ValoracionDao", e.getMessage());
		}
		
	}
	
	public void truncateValoraciones() {
		
		mDb.execSQL("DELETE FROM " + DATABASE_TABLE_VALORACION);
	}
	
	/**
	 * Sets sent to "true" on every row that is currently "false"; rows holding any other value are
	 * left alone.
	 */
	public void updateAllSent() {

		ContentValues values = new ContentValues();
		values.put(KEY_VALORACION_SENT, Boolean.toString(true));
		String clause = KEY_VALORACION_SENT + "=?";
		String[] args = { Boolean.toString(false) };
		mDb.update(DATABASE_TABLE_VALORACION, values, clause, args);
	}

	/**
	 * Return a Cursor over the list of all valoraciones in the database
	 * 
	 * @return Cursor over all valoraciones
	 */
	private Cursor fetchAllValoraciones() {

		// The cursor comes back already on its first row, which getAllValoraciones relies on
		// because it never calls moveToFirst itself.
		Cursor mCursor = mDb.query(DATABASE_TABLE_VALORACION, new String[] { KEY_VALORACION_PROMO_ID, KEY_VALORACION_FAVORITO, KEY_VALORACION_RANKING, KEY_VALORACION_SENT }, null, null,
				null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		
		return mCursor;
	}
	
	 /**
	  * Returns null when no row matches or when reading throws. If several rows share the id, only
	  * the first one is read.
	  */
	 public Valoracion getValoracion(int promoId) {

		 Valoracion valoracion = null;
		 Cursor c = null; 
		 
		 try {
			 String[] columns = {KEY_VALORACION_PROMO_ID, KEY_VALORACION_FAVORITO, KEY_VALORACION_RANKING, KEY_VALORACION_SENT};
			 String clause = KEY_VALORACION_PROMO_ID + "=?";
			 String[] args = { Integer.toString(promoId)};
			 
			 c = mDb.query(DATABASE_TABLE_VALORACION, columns, clause, args, null, null, null);

			 if (c != null && c.getCount() > 0) {
					
					int idFavorito = 0;
					int idRanking = 0;
					int idSent = 0;
					
					String favorite = "";
					String ranking = "";
					String sent = "";
					
					// A query cursor starts before the first row, so this move is needed before
					// any column can be read.
					c.moveToFirst();
					
					idFavorito = c.getColumnIndexOrThrow(KEY_VALORACION_FAVORITO);
					idRanking = c.getColumnIndexOrThrow(KEY_VALORACION_RANKING);
					idSent = c.getColumnIndexOrThrow(KEY_VALORACION_SENT);
					
					favorite = c.getString(idFavorito);
					ranking = c.getString(idRanking);
					sent = c.getString(idSent);

					// The id comes from the argument, not from the row, because the query has
					// already matched them.
					valoracion = new Valoracion(Integer.toString(promoId), favorite, ranking, sent);
			}
		 } catch (Exception e) {
				Log.e("ValoracionDao", e.getMessage());
		 }
		 if (c != null && !c.isClosed()) {
			 c.close();
		 }
	   
		return valoracion;
	}
	
	public Vector<Valoracion> getAllValoraciones() {
		
		Vector<Valoracion> valoraciones = new Vector<Valoracion>();
		Valoracion valoracion = null;
		Cursor c = null; 

		c = fetchAllValoraciones();

		// An empty table returns an empty vector, and the cursor is still closed below.
		if (c != null && c.getCount() > 0) {
			
			int idPromo = 0;
			int idFavorito = 0;
			int idRanking = 0;
			int idSent = 0;
			
			String promoId = "";
			String favorite = "";
			String ranking = "";
			String sent = "";
			
			idPromo = c.getColumnIndexOrThrow(KEY_VALORACION_PROMO_ID);
			idFavorito = c.getColumnIndexOrThrow(KEY_VALORACION_FAVORITO);
			idRanking = c.getColumnIndexOrThrow(KEY_VALORACION_RANKING);
			idSent = c.getColumnIndexOrThrow(KEY_VALORACION_SENT);
			
			// The loop checks isLast before moveToNext, so every row is read exactly once.
			do {
				promoId = c.getString(idPromo);
				favorite = c.getString(idFavorito);
				ranking = c.getString(idRanking);
				sent = c.getString(idSent);
				
				valoracion = new Valoracion(promoId, favorite, ranking, sent);
				valoraciones.add(valoracion);
			} while (!c.isLast() && c.moveToNext());
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}
		
		return valoraciones;
	}
	
	/**
	 * Returns only ratings whose sent column is the literal "false", matching what
	 * Boolean.toString(false) writes. Rows marked "true" by updateAllSent are left out.
	 */
	public Vector<Valoracion> getAllButSent() {
		
		Vector<Valoracion> valoraciones = new Vector<Valoracion>();
		Valoracion valoracion = null;
		Cursor c = null; 
		String[] columns = { KEY_VALORACION_PROMO_ID, KEY_VALORACION_FAVORITO, KEY_VALORACION_RANKING, KEY_VALORACION_SENT };

		String selection = KEY_VALORACION_SENT + "=?";
		String[] selectionArgs = { "false" };

		// Execute a query
		c = mDb.query(DATABASE_TABLE_VALORACION, columns, selection, selectionArgs, null, null, null);

		if (c != null && c.getCount() > 0) {

			c.moveToFirst();

			int idPromo = 0;
			int idFavorito = 0;
			int idRanking = 0;
			int idSent = 0;
			
			String promoId = "";
			String favorite = "";
			String ranking = "";
			String sent = "";
			
			idPromo = c.getColumnIndexOrThrow(KEY_VALORACION_PROMO_ID);
			idFavorito = c.getColumnIndexOrThrow(KEY_VALORACION_FAVORITO);
			idRanking = c.getColumnIndexOrThrow(KEY_VALORACION_RANKING);
			idSent = c.getColumnIndexOrThrow(KEY_VALORACION_SENT);
			
			do {
				promoId = c.getString(idPromo);
				favorite = c.getString(idFavorito);
				ranking = c.getString(idRanking);
				sent = c.getString(idSent);
				
				valoracion = new Valoracion(promoId, favorite, ranking, sent);
				valoraciones.add(valoracion);
			} while (!c.isLast() && c.moveToNext());
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}
		
		return valoraciones;
	}
}
