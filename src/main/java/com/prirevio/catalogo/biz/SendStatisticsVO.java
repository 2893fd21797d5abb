/*
 * Groups a vector of hits and a vector of valoraciones into one statistics payload.
 */
package com.prirevio.catalogo.biz;

import com.prirevio.catalogo.model.Hit;
import com.prirevio.catalogo.model.Valoracion;

import java.util.Vector;

public class SendStatisticsVO {
	public Vector<Hit> hits;
	public Vector<Valoracion> valoraciones;
}
