/*
 * Periodically collects the stored hits and the ratings not yet sent, and hands them to the
 * application controller as one statistics request. The constructor starts a background thread at
 * once. That thread waits five minutes, then calls sendDiscountHistory every ten minutes for as
 * long as continueRun stays true. sendDiscountHistory reads each DAO inside its own open/close
 * block and raises SAVE_STATICS_REQUEST only when either list has entries. stop clears the shared
 * flag, which the loop checks before each round.
 */
package com.prirevio.catalogo.logic;

import android.content.Context;

import com.prirevio.catalogo.biz.SendStatisticsVO;
import com.prirevio.catalogo.dao.HitDao;
import com.prirevio.catalogo.dao.ValoracionDao;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.model.Hit;
import com.prirevio.catalogo.model.Valoracion;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.util.common.CustomThread;
import com.prirevio.util.common.Log;

import java.util.Vector;

public class HistoryManager {
	boolean started = false;
	/**
	 * Volatile so that the loop thread sees the false written by stop from another thread.
	 */
	private volatile boolean continueRun;
	private Thread thread;

	private MKApplicationControllerC appController;
	private Context mContext;
	
	/**
	 * 5*60*1000 = 300000 ms before the first round; the interval below works out to 600000 ms.
	 */
	private static final long TIME_FIRST_SEND=5*60*1000;
	private static final long TIME_ALL_SENDS=10*60*1000;
	
	public HistoryManager(MKApplicationControllerC appController,Context context) {
		this.appController= appController;
		this.continueRun=true;
		this.mContext= context;
		
		
		thread= new CustomThread("HistoryManager") { 
			public void run2() 
			{
				
				try
				{
					try {
						// An interruption during this first wait is only logged, and the loop
						// still starts.
						sleep(TIME_FIRST_SEND);
					} catch (Exception e) {
						Log.e("MK", e.getMessage());
					}				
					
					// A send that throws still waits its 10 minutes. stop is only seen between
					// rounds, so a sleeping thread runs on for up to 10 minutes.
					while (continueRun) {
						try {
							sendDiscountHistory();
						} catch (Exception e) {
							Log.e("MK", e.getMessage());
						}
						// This sleep sits outside the inner try, so an exception here leaves the
						// loop through the outer catch and ends the thread.
						sleep(TIME_ALL_SENDS);
					}										

				}				
				catch (OutOfMemoryError e)
				{
					Log.e("MK", "Exception Memoria insuficiente - " + e.getMessage());
				}
				catch (Exception e)
				{
					Log.e("MK", e.getMessage());
				}
			}

		};

		thread.start();
		
	}
	

	public void sendDiscountHistory() throws Exception {
		
		HitDao hitDao= new HitDao(mContext);
		hitDao.open();
		Vector<Hit> hits;
		try {
			hits= hitDao.getAllHits();
		} finally {
			hitDao.close();
		}
		
		ValoracionDao vDao= new ValoracionDao(mContext);
		vDao.open();
		Vector<Valoracion> valoraciones;
		try {
			valoraciones= vDao.getAllButSent();
		} finally {
			vDao.close();
		}
		
		SendStatisticsVO vo= new SendStatisticsVO();
		vo.hits= hits;
		vo.valoraciones= valoraciones;
		
		if (vo.hits.size()>0 || vo.valoraciones.size()>0) {
			appController.mkEventHandler(new MKEvent(MKEventTypesC.SAVE_STATICS_REQUEST, vo));
		}
	}
	
	
	public void stop()
	{
		this.continueRun = false;
	}

}
