/*
 * Contract for sending a request with headers and a method, returning an HttpResponse handle, and
 * reporting outcomes to listeners added through addMkEventListener.
 */
package com.prirevio.mobilebanking.core;

import com.prirevio.mobilebanking.core.logic.events.IMKEventListener;
import com.prirevio.mobilebanking.core.xml.HttpHeaders;

public interface IHttpLoader {
	HttpResponse sendAndLoad(String url, HttpHeaders headers, String request,
			String method);

	HttpResponse TEST_sendAndLoad(String field);

	void cancelRequest(int requesId) throws IllegalArgumentException;

	boolean addMkEventListener(IMKEventListener l);
}
