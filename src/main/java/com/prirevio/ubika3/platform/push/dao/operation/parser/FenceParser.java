/*
 * Builds one Fence from the row the Cursor currently points at, reading each column by the name
 * constants on FenceDAO. Location, radius, text, action and the three timestamps go straight onto
 * the Fence, while the validity dates, the minute window and the days string are gathered in a
 * TimeActivityStatus attached to it. The caller positions the cursor, and parse reads only that
 * row.
 */
package com.prirevio.ubika3.platform.push.dao.operation.parser;

import android.database.Cursor;

import com.prirevio.ubika3.platform.push.dao.FenceDAO;
import com.prirevio.ubika3.platform.push.model.Fence;
import com.prirevio.ubika3.platform.push.model.TimeActivityStatus;

import java.util.Date;

public class FenceParser implements Parser<Fence>{

	public Fence parse(Cursor cursor) {
		Fence fence = new Fence();

		// getColumnIndex yields -1 for a column absent from the query, and reading index -1 fails,
		// so the query must select every column named here.
		fence.setId(cursor.getLong(cursor.getColumnIndex(FenceDAO.ID)));
		fence.setLatitude(cursor.getDouble(cursor.getColumnIndex(FenceDAO.LATITUD)));
		fence.setLongitude(cursor.getDouble(cursor.getColumnIndex(FenceDAO.LONGITUD)));
		fence.setRadius(cursor.getDouble(cursor.getColumnIndex(FenceDAO.RADIO)));
		fence.setDescription(cursor.getString(cursor.getColumnIndex(FenceDAO.DESCRIPCION)));
		fence.setAction(cursor.getString(cursor.getColumnIndex(FenceDAO.ACCION)));
		
		TimeActivityStatus activityStatus = new TimeActivityStatus();
		// Date columns are stored as longs and wrapped with Date(long), so they hold milliseconds
		// since the epoch.
		activityStatus.setStartDate(new Date(cursor.getLong(cursor.getColumnIndex(FenceDAO.VIGENCIA_DESDE))));
		activityStatus.setEndDate(new Date(cursor.getLong(cursor.getColumnIndex(FenceDAO.VIGENCIA_HASTA))));
		
		activityStatus.setStartMinutes(cursor.getInt(cursor.getColumnIndex(FenceDAO.MINUTOS_DESDE)));
		activityStatus.setEndMinutes(cursor.getInt(cursor.getColumnIndex(FenceDAO.MINUTOS_HASTA)));
		
		activityStatus.setDays(cursor.getString(cursor.getColumnIndex(FenceDAO.DIAS)));
		
		fence.setActivityStatus(activityStatus);
		
		fence.setLastModification(new Date(cursor.getLong(cursor.getColumnIndex(FenceDAO.ULTIMA_MODIFICACION))));
		fence.setLastUpdate(new Date(cursor.getLong(cursor.getColumnIndex(FenceDAO.ULTIMA_ACTUALIZACION))));
		fence.setLastNotificationUpdateSent(new Date(cursor.getLong(cursor.getColumnIndex(FenceDAO.ULTIMA_NOTIFICACION))));
		
		return fence;
	}
}
