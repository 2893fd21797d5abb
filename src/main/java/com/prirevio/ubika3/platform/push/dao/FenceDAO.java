package com.prirevio.ubika3.platform.push.dao;

import android.content.ContentValues;
import android.content.Context;

import com.prirevio.ubika3.platform.push.dao.operation.AddOperation;
import com.prirevio.ubika3.platform.push.dao.operation.BulkOperation;
import com.prirevio.ubika3.platform.push.dao.operation.UpdateOperation;
import com.prirevio.ubika3.platform.push.dao.operation.parser.FenceParser;
import com.prirevio.ubika3.platform.push.dao.operation.parser.Parser;
import com.prirevio.ubika3.platform.push.model.Fence;
import com.prirevio.ubika3.platform.push.model.TimeActivityStatus;

import java.util.List;

/**
 * FENCE DAO
 * @see DataAccessObject
 */
public class FenceDAO extends DataAccessObject<Fence>{
	
	public static String ID_PROGRAMA =  "ID_PROGRAMA";
	
	public static String LONGITUD =  "LONGITUD";
	
	public static String LATITUD =  "LATITUD";

	public static String RADIO =  "RADIO";
	
	public static String TIPO =  "TIPO";
	
	public static String DESCRIPCION =  "DESCRIPCION";
	
	public static String DIAS =  "DIAS";
	
	public static String MINUTOS_DESDE =  "MINUTOS_DESDE";
	
	public static String MINUTOS_HASTA =  "MINUTOS_HASTA";
	
	public static String ACCION =  "ACCION";
	
	public static String VIGENCIA_DESDE =  "VIGENCIA_DESDE";
	
	public static String VIGENCIA_HASTA =  "VIGENCIA_HASTA";
	
	public static String ULTIMA_MODIFICACION =  "ULTIMA_MODIFICACION";
	
	public static String ULTIMA_ACTUALIZACION =  "ULTIMA_ACTUALIZACION";
	
	public static String ULTIMA_NOTIFICACION =  "ULTIMA_NOTIFICACION";


	private static FenceDAO fenceDAO;

	private FenceDAO(Context context){
		super(context);
	}

	/**
	 * Obtiene la instancia única del DAO de forma sincronizada
	 * @param context
	 * @return FenceDAO
	 */
	public static final synchronized FenceDAO getInstance(Context context){
		// The first context passed is kept for the life of the process, and later ones are
		// ignored.
		if(fenceDAO == null){
			fenceDAO = new FenceDAO(context);
		}
		return fenceDAO;
	}

	/**
	 * Criterio : retorna el nombre de la tabla especifica para este DAO
	 * @return String
	 */
	@Override
	protected String getTableName() {
		return "CERCO";
	}

	/**
	 * Columnas para esta tabla
	 * @return String[]
	 */
	@Override
	protected String[] getColumns() {
		// The base ID column is included alongside the fence-specific columns.
		return new String[] {
				ID_PROGRAMA,
				ID,
				LONGITUD,
				LATITUD,
				RADIO,
				TIPO,
				DESCRIPCION,
				DIAS,
				MINUTOS_DESDE,
				MINUTOS_HASTA,
				ACCION,
				VIGENCIA_DESDE,
				VIGENCIA_HASTA,
				ULTIMA_MODIFICACION,
				ULTIMA_ACTUALIZACION,
				ULTIMA_NOTIFICACION
		};
	}

	/**
	 * Uso de FenceParser especifico para esta entidad
	 * @return Parser<Fence>
	 */
	@Override
	protected Parser<Fence> getParser() {
		return new FenceParser();
	}

	/**
	 * MAPEO DE COLUMNAS VS ATRIBUTOS DE LAS CLASES
	 * CRITERIO: Revisión de columnas y atributos para corresponder
	 * cual es el mapeo correcto
	 * @return ContentValues del cerco
	 */
	@Override
	protected ContentValues getContentValues(Fence fence) {
		ContentValues values = new ContentValues();
		
		// ID_PROGRAMA is always stored as 0 and TIPO as an empty string, never taken from the
		// fence.
		values.put(ID_PROGRAMA, 0L);
		values.put(ID, fence.getId());
		values.put(LATITUD, fence.getLatitude());
		values.put(LONGITUD, fence.getLongitude());
		values.put(RADIO, fence.getRadius());
		values.put(TIPO, "");
		values.put(ACCION, fence.getAction());
		values.put(DESCRIPCION, fence.getDescription());
		
		// The fence must have a non-null activity status.
		TimeActivityStatus time = fence.getActivityStatus();
		values.put(DIAS, time.getDays());
		values.put(MINUTOS_DESDE, time.getStartMinutes());
		values.put(MINUTOS_HASTA, time.getEndMinutes());
		// A missing validity date is stored as 0 ms. A missing last notification, by contrast, is
		// stored as SQL NULL, so readers must handle both conventions.
		values.put(VIGENCIA_DESDE, (time.getStartDate() != null)? time.getStartDate().getTime():0L);
		values.put(VIGENCIA_HASTA, (time.getEndDate() != null)? time.getEndDate().getTime():0L);
		// The last modification and last update dates must be non-null, since they are
		// dereferenced without a check.
		values.put(ULTIMA_MODIFICACION, fence.getLastModification().getTime());
		values.put(ULTIMA_ACTUALIZACION, fence.getLastUpdate().getTime());
		values.put(ULTIMA_NOTIFICACION, (fence.getLastNotificationUpdateSent() != null)? fence.getLastNotificationUpdateSent().getTime():null);
		
		return values;
	}

	/**
	 * Guarda los cercos agregando los nuevos y actualizando los existentes
	 * @param fences
	 */
	public void saveWithStatus(List<Fence> fences) {

		BulkOperation bulkOperation = new BulkOperation();
		for(Fence fence : fences){


			// Each lookup is a separate database operation, run for every fence before the bulk
			// write. Two fences with the same new id both produce an insert.
			Fence oldFence = get(fence.getId());

			if(oldFence != null){
					bulkOperation.add(new UpdateOperation(getTableName(), getColumns(), fence.getId(), getContentValues(fence)));
			}else{
					bulkOperation.add(new AddOperation(getTableName(), getColumns(), getContentValues(fence)));
			}

		}
		// This runs once even when fences is empty.
		executeOperation(bulkOperation);
	}
}
