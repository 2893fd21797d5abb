/*
 * Callback for web requests, in two forms: one with a response code and raw bytes, one with a
 * status code string.
 */
package com.prirevio.ubika3.listeners;

public interface WebDataCallBack {

   public void callback(int responseCode, String id, byte[] data );
   public void callback(String id, String status_code);

}
