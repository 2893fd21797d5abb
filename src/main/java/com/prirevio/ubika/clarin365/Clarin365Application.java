package com.prirevio.ubika.clarin365;

import android.app.Application;

public class Clarin365Application extends Application {
	
	@Override
	public void onCreate() {
		
		// Only delegates. Android requires super.onCreate() to be called here.
		super.onCreate();
	}

	

}
