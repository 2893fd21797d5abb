/*
 * Contract for a cache keyed by string ids. Load, save, mantein and purge may throw. Lookups
 * report availability and return cached strings or raw bitmap bytes, and getAsync delivers results
 * through a WebDataCallBack, with an overload that takes a force flag.
 */
package com.prirevio.ubika3.core.services;

import com.prirevio.ubika3.listeners.WebDataCallBack;

public interface ICacheManager {

	public void load() throws Exception;

	public void save() throws Exception; 

	public void mantein() throws Exception;

	public void purge() throws Exception; 
	
	public void finalize(String id);

	public boolean isAvailable();

	public boolean itemAvailable(String id);


	public String get(String id);

	public void getAsync(final int idImage, final String id, final WebDataCallBack callback);
	public void getAsync(final int idImage, final String id, final WebDataCallBack callback, boolean force);

	public void saveImage(final String path, byte[] buffer);

	public byte[] readBitMap(String url);

}
