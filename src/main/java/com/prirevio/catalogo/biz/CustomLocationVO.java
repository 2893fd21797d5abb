/*
 * Pairs a selected custom location with the classifier-value zones chosen for it; the constructor
 * keeps the list reference as given, and getZonesSelected returns that same list.
 */
package com.prirevio.catalogo.biz;

import com.prirevio.catalogo.model.ClasificadorValor;
import com.prirevio.ubika3.model.CustomLocation;

import java.util.ArrayList;

public class CustomLocationVO {

	private CustomLocation locationSelected;
	private ArrayList<ClasificadorValor> zonesSelected;

	public CustomLocationVO(CustomLocation location, ArrayList<ClasificadorValor> zones) {
		locationSelected = location;
		zonesSelected = zones;
	}

	public ArrayList<ClasificadorValor> getZonesSelected() {
		return zonesSelected;
	}

	public CustomLocation getLocationSelected() {
		return locationSelected;
	}
}
