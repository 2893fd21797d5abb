/*
 * Process-wide singleton holding catalogue data: classifier lists, the classifier mix and
 * configurations. It also holds the geolocation service and cache manager that other code reaches
 * through getInstance(). Vectors are stored as given, not copied.
 */
package com.prirevio.ubika3.business;

import com.prirevio.ubika3.core.services.Geolocation;
import com.prirevio.ubika3.core.services.ICacheManager;

import java.util.Vector;

public class Session {

	private static Session _instance;

	protected Vector clasificadores;

	protected Vector clasificadorValores;

	private Vector clasificadoresMix;

	private Vector configuraciones;
	
	private Geolocation geoLocation;
	
	private ICacheManager iCacheManager;

	private Session() {
		// Exists only to defeat instantiation.
	}

	/**
	 * Created on first call; later calls return the same object.
	 */
	public static Session getInstance() {
		if (_instance == null) {
			_instance = new Session();
		}
		return _instance;
	}

	public void setClasificadores(Vector clasificadores) {
		this.clasificadores = clasificadores;
	}

	public void setClasificadorValores(Vector clasificadorValores) {
		this.clasificadorValores = clasificadorValores;
	}

	public void setClasificadoresMix(Vector clasificadoresMix) {
		this.clasificadoresMix = clasificadoresMix;
	}

	public void setConfiguraciones(Vector configuraciones) {
		this.configuraciones = configuraciones;
	}

	public Vector getClasificadores() {
		return clasificadores;
	}

	public Vector getClasificadorValores() {
		return clasificadorValores;
	}

	public Vector getClasificadoresMix() {
		return clasificadoresMix;
	}

	public Vector getConfiguraciones() {
		return configuraciones;
	}	

	public ICacheManager getCacheManager() {
		return iCacheManager;
	}

	public void setCacheManager(ICacheManager iCacheManager) {
		this.iCacheManager = iCacheManager;
	}	
	
	/**
	 * Resets only the four data vectors. The geolocation service and cache manager stay set.
	 */
	public void clear(){
		clasificadores = null;
		clasificadoresMix = null;
		clasificadorValores = null;
		configuraciones = null;
	}

	public Geolocation getGeoLocation() {
		return geoLocation;
	}

	public void setGeoLocation(Geolocation geoLocation) {
		this.geoLocation = geoLocation;
	}
}
