package com.prirevio.ubika3.platform.push.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

/**
 * Base for work that runs off the UI thread. call() runs in the background, and onSuccess()
 * receives its result on the UI thread.
 */
public abstract class UbikaTask<ResultT> {

	protected Context context;
	
	public UbikaTask(Context applicationContext) {
		this.context = applicationContext;
	}
	
	public abstract ResultT call() throws Exception;
	
	protected void onSuccess(ResultT result) throws Exception {
		// Default implementation, do nothing
	}
	
	/**
	 * Posts a job to run on the UI thread
	 * @param task runnable to be run on the UI thread
	 */
	
	protected void post(Runnable task) {
		new Handler(context.getMainLooper()).post(task);
	}
	
	/**
	 * Executes this task in a different thread 
	 */
	public void execute() {
		// The AsyncTask is created and started from a runnable posted to the main looper, so
		// execute() may be called from any thread.
		Runnable taskCreator = new Runnable() {
			public void run() {
				new UbikaAsyncTask().execute();
			}
		};
		
		post(taskCreator);
	}
	
	private class UbikaAsyncTask extends AsyncTask<Object, Object, ResultT> {

		@Override
		protected ResultT doInBackground(Object... params) {
			
			ResultT result = null;
			
			try {
				result = call();
			} catch (Exception e) {
				// If call() throws, the exception is only logged and onSuccess still receives
				// null.
				Log.e("UbikaAsyncTask", e.getMessage(), e);
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(ResultT result) {
			
			try {
				onSuccess(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}

}
