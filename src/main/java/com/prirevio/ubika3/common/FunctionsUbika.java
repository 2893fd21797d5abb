package com.prirevio.ubika3.common;

import com.prirevio.ubika3.core.services.Geolocation;
import com.prirevio.ubika3.model.Promocion;
import com.prirevio.ubika3.model.Sucursal;
import com.prirevio.util.location.Position;

public class FunctionsUbika {
	
	/**
	 * Returns EMPTY_POSITION when either coordinate is null or exactly 0, or on any exception such
	 * as a null sucursal. A point with a zero latitude or longitude therefore counts as missing.
	 */
	public static Position getPlaceCoordinates(Promocion place){
		Position loc;
		Sucursal sucursal = place.getSucursal();
		
		try {
			// The null checks must come before the == 0 comparisons, which would otherwise fail on
			// a null value.
			if (sucursal.getLatitud() == null || sucursal.getLongitud() == null 
					|| sucursal.getLatitud() == 0 || sucursal.getLongitud() == 0) {
				loc = Position.EMPTY_POSITION;
			} else {
				loc = new Position();
				loc.setLat(sucursal.getLatitud());
				loc.setLng(sucursal.getLongitud());
			}
		} catch (Exception e) {
			loc = Position.EMPTY_POSITION;
		}
		
		return loc;
	}	

    /**
     * Obtiene la distancia entre dos latitudes y longitudes
     * 
     * @param latitudeA
     * @param longitudeA
     * @param latitudeB
     * @param longitudeB
     * @return distancia entre A y B en kms
     */
    public static double getDistances(Geolocation geolocation, double latitudeA, double longitudeA, double latitudeB, double longitudeB){
		// The distance is divided by 1000 to get kilometres. For example, 2500 becomes 2.5.
		double distances = -1;           

		distances = geolocation.distance (latitudeA, longitudeA, latitudeB, longitudeB);	

        // en kilometros
        return distances / 1000;
    }

}
