package com.prirevio.ubika3.platform.push.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fences retrieved from the BO, and server time. 
 * 
 *
 */
public class Fences {
	
	/**
	 * The list starts empty and is never null here. serverTime stays null until it is assigned.
	 */
	public List<Fence> fences = new ArrayList<Fence>();
	public Date serverTime;

}
