/*
 * Sends HTTP requests on background threads and reports each result to listeners through MK
 * events. sendAndLoad starts one HTTPConnectionThread per call and returns its HttpResponse at
 * once, with only requestId set. The thread later stores either the open response stream or the
 * thrown exception in responseData and dispatches HTTP_LOADER_COMPLETE or HTTP_LOADER_ERROR, so
 * listeners match events to requests by requestId.
 */
package com.prirevio.mobilebanking.core;

import android.content.Context;

import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.mobilebanking.core.logic.events.MKEventDispatcher;
import com.prirevio.mobilebanking.core.logic.events.MKEventTypes;
import com.prirevio.mobilebanking.core.xml.HttpHeaders;
import com.prirevio.util.common.Log;
import com.prirevio.util.common.Utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

public class HTTPLoaderStream extends MKEventDispatcher implements IHttpLoader {

	private Context mContext;
	/**
	 * Gives each new thread's response the next requestId, starting at 1.
	 */
	private static int threadsIdCount = 0;

	private Vector<HTTPConnectionThread> threads;

	public HTTPLoaderStream(Context c) {
		super();

		mContext = c;

		threads = new Vector<HTTPConnectionThread>();
	}

	public HttpResponse sendAndLoad(String url, HttpHeaders headers,
			String request, String method) {
		HTTPConnectionThread t = new HTTPConnectionThread(url, headers,
				request, method);
		threads.addElement(t);
		t.start();

		// Returned before the request runs; responseData is still null until the matching event
		// arrives.
		return t.response;
	}

	public HttpResponse TEST_sendAndLoad(String field) {
		return new HttpResponse();
	}

	private class HTTPConnectionThread extends Thread {
		private HttpURLConnection c = null;
		private InputStream is = null;
		private DataOutputStream os = null;

		private String url;
		private HttpHeaders headers;
		private String request;
		private String method;

		public HttpResponse response;

		public HTTPConnectionThread(String url, HttpHeaders headers,
				String request, String method) {
			super("HTTPConnectionThread");

			threadsIdCount++;

			this.response = new HttpResponse();
			this.response.requestId = threadsIdCount;

			this.url = url;
			this.headers = headers;
			this.method = method;
			this.request = request;
		}

		public void run() {
			try {

				// The localized no-connection message reaches listeners as an HTTP_LOADER_ERROR.
				if (!Utils.isOnline(mContext))
					throw new Exception(mContext
							.getString(R.string.sin_internet));

				int rc;
				int i = 0;
				do {
					Log.d("MK", "Connnecting to: " + url);
					Log.d("MK", "Request: " + request);

					URL connectURL = new URL(url);

					c = (HttpURLConnection) connectURL.openConnection();
					c.setRequestMethod(method);
					c.setUseCaches(false);
					c.setDoInput(true);
					c.setDoOutput(true);

					int nProps = headers.size();
					for (int j = 0; j < nProps; j++)
						c.setRequestProperty(headers.getPropertyKey(j),
								headers.getPropertyValue(j));

					// These defaults apply only where the caller's headers left the header unset.
					// Content-Length uses the char count, which matches what writeBytes sends,
					// since it writes one byte per char.
					if (c.getRequestProperty("Content-Type") == null)
						c.setRequestProperty("Content-Type",
								"text/xml; charset=utf-8");

					if (c.getRequestProperty("Content-Length") == null)
						c.setRequestProperty("Content-Length", request.length()
								+ "");

					if (c.getRequestProperty("Accept-Encoding") == null)
						c.setRequestProperty("Accept-Encoding", "gzip");

					os = new DataOutputStream(c.getOutputStream());

					os.writeBytes(request);
					os.flush();
					os.close();

					// getResponseCode gives -1 when the reply is not valid HTTP. The loop then
					// waits 100 ms and reconnects, for at most five attempts (i runs 1 to 5).
					rc = c.getResponseCode();
					Log.d("MK", "ResponseCode: " + rc);
					i++;
					// reintenta mientras no haya codigo de respuesta valido
					if (rc == -1)
						Thread.sleep(100);
				} while (rc == -1 && i <= 4);

				// Any status other than 200, including a final -1, becomes an error event.
				if (rc != HttpURLConnection.HTTP_OK)
					throw new IOException("HTTP response code: " + rc);

				this.is = c.getInputStream();

				InputStream isResult;

				String contentEncoding = c.getContentEncoding();
				// Only an exact "gzip" Content-Encoding is unwrapped; the stream is handed to
				// listeners open and unread.
				if (contentEncoding != null && contentEncoding.equals("gzip")) {
					isResult = new GZIPInputStream(is);
				} else {
					isResult = is;
				}
				url = null;
				request = null;

				Log.d("MK", "Enviando a HTTP_LOADER_COMPLETE");
				this.response.responseData = isResult;
				dispatchMkEvent(new MKEvent(MKEventTypes.HTTP_LOADER_COMPLETE, this.response));
			} catch (Exception e) {
				Log.e("MK", getClass().getName()
						+ "Ha ocurrido un error en HttpLoaderStream: "
						+ e.getMessage());
				this.response.responseData = e;
				dispatchMkEvent(new MKEvent(MKEventTypes.HTTP_LOADER_ERROR, this.response));
			}
		}
	}

	public void cancelRequest(int requesId) throws IllegalArgumentException {
	}

}
