package com.prirevio.ubika3.platform.push.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prirevio.ubika3.platform.push.dao.operation.AddOperation;
import com.prirevio.ubika3.platform.push.dao.operation.BulkOperation;
import com.prirevio.ubika3.platform.push.dao.operation.DeleteOperation;
import com.prirevio.ubika3.platform.push.dao.operation.GetOperation;
import com.prirevio.ubika3.platform.push.dao.operation.ListOperation;
import com.prirevio.ubika3.platform.push.dao.operation.Operation;
import com.prirevio.ubika3.platform.push.dao.operation.TruncateOperation;
import com.prirevio.ubika3.platform.push.dao.operation.UpdateOperation;
import com.prirevio.ubika3.platform.push.dao.operation.parser.Parser;
import com.prirevio.ubika3.platform.push.model.Entity;
import com.prirevio.util.common.Log;

import java.util.Collection;
import java.util.List;

/**
 * Abstracción de un DAO generico
 * @param <T>
 */
public abstract class DataAccessObject<T extends Entity> {

	public static final String ID =  "ID";
	
	private static final String TAG = "Data Access Object";
	
	private UbikaSQLiteOpenHelper dbHelper;
	
	private Parser<T> parser;
	
	/**
	 * @see DataAccessObject
	 * @param context
	 */
	public DataAccessObject(Context context){
		this.dbHelper = new UbikaSQLiteOpenHelper(context);
		// This runs inside the base constructor, before any subclass field is set, so getParser()
		// must not rely on subclass state.
		this.parser = getParser();
	}
	
	/**
	 * Obtiene la tabla principal 
	 * @return table name
	 */
	protected abstract String getTableName();
	
	/**
	 * Se implementa en el DAO para obtener los nombres de las 
	 * columnas que maneja, se usa para la creacion de queries
	 * @return array de nombre de columnas
	 */
	protected abstract String[] getColumns();
	
	/**
	 * Se implementa en el DAO para obtener un parser para la entidad.
	 * La implementación debe de ser tan simple como lo muestra el snippet:
	 * 
	 * return new <ENTIDAD>Parser();
	 * 
	 * @return Parser especifico
	 */
	protected abstract Parser<T> getParser();
	
	/**
	 * Obtiene un objeto mediante su ID primario
	 * @param id
	 * @return objetos de tipo Entity
	 */
	@SuppressWarnings("unchecked")
	public T get(long id){
		// The cast assumes GetOperation returns the parsed entity, or null when the id is absent.
		return (T) executeOperation(new GetOperation<T>(getTableName(), getColumns(), parser, id));
	}
	
	/**
	 * Obtiene todos los registros de la tabla
	 * @return List<T>
	 */
	@SuppressWarnings("unchecked")
	public List<T> list(){
		return (List<T>) executeOperation(new ListOperation<T>(getTableName(), getColumns(), parser));
	}
	
	/**
	 * Guarda un objeto en la persistencia para la tabla principal
	 * @param t objeto a persistir
	 */
	public void save(T t){
		executeOperation(getSaveOperation(t));
	}
	
	/**
	 * Elimina el contenido de la tabla principal
	 * @see TruncateOperation
	 */
	public void clear(){
		executeOperation(new TruncateOperation(getTableName(), getColumns()));
	}
	
	/**
	 * Obtiene una operación correspondiente dependiendo de la existencia de una entidad.
	 * Se usa para considerar un Save como simple Saver o Update
	 * @param t
	 * @return Operation<Void>
	 */
	private Operation<Void> getSaveOperation(T t){
		// Insert or update is chosen by a lookup, and that lookup is itself a complete
		// executeOperation call that opens and closes the database.
		return (get(t.getId()) == null )?
				new AddOperation(getTableName(), getColumns(), getContentValues(t)):
				new UpdateOperation(getTableName(), getColumns(), t.getId(), getContentValues(t));
	}
	
	/**
	 * Obtiene los ContentValues correspondientes a un objeto
	 * para crear o actualizar un registro
	 * @param t
	 * @return ContentValues del objeto
	 */
	protected abstract ContentValues getContentValues(T t);

	/**
	 * Guarda un listado de entidades en la persistencia
	 * @param c
	 */
	public void save(Collection<T> c){
		// All lookups run while the list is being built, before anything is written. Two entities
		// with the same new id in c therefore both become AddOperation.
		BulkOperation bulkOperation = new BulkOperation();
		for(T t:c){
			bulkOperation.add(getSaveOperation(t));
		}
		executeOperation(bulkOperation);
	}

	/**
	 * Elimina un registro de una tabla mediante su ID
	 * @param id ID del objeto a eliminar
	 */
	public void remove(long id){
		executeOperation(new DeleteOperation(getTableName(), getColumns(), id));
	}
	
	/**
	 * Ejecuta la operación de manera sincronizada usando el SQLite Helper
	 * y obteniendo una conexión de escritura, que se cierra al terminar
	 * USO INTERNO: debe de usarse unicamente en la ejecución exclusiva del DAO
	 * @param o
	 * @return retorno de la operación
	 */
	public synchronized Object executeOperation(Operation<?> o){
		// Synchronized on this DAO instance, so its operations run one at a time. The helper is
		// closed after every call, so each operation opens the database again.
		try{
			Log.i(TAG, "Operation "+o.getClass().getSimpleName()+" start time: "+System.currentTimeMillis());
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			return o.execute(database);
		}catch(Exception e){
			// Every failure, checked or not, reaches the caller as a RuntimeException wrapping the
			// cause. The finally block still closes the database.
			throw new RuntimeException(e);
		}finally{
			try{dbHelper.close(); }catch(Exception e){}
			Log.i(TAG, "Operation end time: "+System.currentTimeMillis());
		}
	}
}
