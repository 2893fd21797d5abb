/*
 * Callback for one file download, which reports either the response code and local path or the
 * exception raised.
 */
package com.prirevio.ubika3.listeners;

public interface DownloadCompleteListener {
	/**
	 * Descarga completada.
	 */
	void downloadComplete(int responseCode, String fileUrl, String localPath);
	
	void downloadFailed(String fileUrl, Exception error);
}
