package com.prirevio.ubika.clarin365;

import android.app.Application;

import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.ubika.custom.push.CustomPushFencesController;

public class Clarin365Application extends Application {
	
	@Override
	public void onCreate() {
		
		// Android requires super.onCreate() to be called here.
		super.onCreate();
		// A push message or a fence alarm may start the process with no activity, so the
		// controller gets its tunnel settings and push controller here too.
		MKApplicationControllerC.getInstance().serviceInit(this);
		MKApplicationControllerC.getInstance().setPushFenceController(CustomPushFencesController.getInstance(this));
	}

	

}
