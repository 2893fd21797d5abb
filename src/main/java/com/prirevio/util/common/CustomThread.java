/*
 * Thread whose run simply calls run2; the title argument is ignored.
 */
package com.prirevio.util.common;

public abstract class CustomThread extends Thread {
	
	public CustomThread(String title) {
		super();
	}

	public void run() {
		run2();
	}
	
	public abstract void run2();

}
