package com.prirevio.ubika3.platform;

import android.util.Log;

import com.prirevio.lib.core3.common.configuration.URLEnviroment;
import com.prirevio.lib.core3.common.tunnel.TunnelRequest;
import com.prirevio.lib.core3.common.ws.IWsConnection;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
	Utilidad para abrir una conexion http
*/
public class WsConnectionImpl implements IWsConnection
{

	/*
	 * tiempo de espera en milisegundos
	 * */
	private final int TIME_OUT = 15000;



	private InputStream _in;
	private OutputStream _out;
	private HttpURLConnection _conn;

	private int _timeout;

    public WsConnectionImpl(){
	}



	/**
		Abre una conexión con la URL pasada como parametro
		@param url la dirección donde efectuar la conexión
		@throws IOException si falla la conexión
	*/
	public void open(String url) throws IOException {

		URL connectURL = new URL(url);
		_conn = (HttpURLConnection)connectURL.openConnection();
		_conn.setUseCaches(false);
		_conn.setDoInput(true);
		_conn.setDoOutput(true);
		// A chunk length of 0 lets the platform choose its default chunk size, so the body is
		// streamed rather than buffered whole.
		_conn.setChunkedStreamingMode(0);
	}

	/**
		Cierra la conexión actual
	*/
	public void close()
	{
		// Each release swallows its own exception, so a missing or already closed stream never
		// stops the later ones from being released. Nulling the fields makes a second close()
		// harmless.
		try{ _in.close(); }catch(Exception e){}
		_in = null;

		try{ _out.close(); }catch(Exception e){}
		_out = null;

		try{ _conn.disconnect(); }catch(Exception e){}
		_conn = null;
	}

	void writeHeaders(int contentLenght) throws IOException {

		_conn.setRequestMethod("POST");
		
		_conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		
		_conn.setRequestProperty("Content-Length", ""+contentLenght);

		// Se acepta la respuesta comprimida con gzip
		_conn.setRequestProperty("Accept-Encoding", "gzip");
		
	}

	public void setTimeOut(int milisec)
	{
		_timeout = milisec;
	}


	private String buildUrl()
	{
		return URLEnviroment.TUNNEL_URL;
	}

	/**
	 *
	 * @param urlString String
	 * @return byte[] el arreglo de bytes de lo que retorne la dirección pedida
	 */
	public byte[] getUrlBytes(String urlString) {
		HttpURLConnection urlConnection = null;
		InputStream is = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			URL connectURL = new URL(urlString);
			urlConnection = (HttpURLConnection)connectURL.openConnection();
			// Unlike the tunnel requests, plain GETs here may be served from the cache.
			urlConnection.setUseCaches(true);

			is = urlConnection.getInputStream();
			byte[] tmp = new byte[4096];
			int len;
			while(-1!=(len=is.read(tmp))){
				bos.write(tmp,0,len);
			}
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(is!=null) {
				try {
					is.close();
				} catch (IOException e) { e.printStackTrace(); }
			}
			if(urlConnection!=null){
				urlConnection.disconnect();
			}
		}
		// After an IOException the bytes read so far are returned, which is an empty array if
		// nothing was read.
		return bos.toByteArray();
	}

	
	/**
		Ejecuta una petición HTTP y retorna la respuesta.
		Se reintenta mientras el código de respuesta sea -1.
		En cualquier caso, es obligatorio el uso del método close()
		para cerrar la conexión
		@param req petición a enviar
		@return InputStream la respuesta, o null si ocurre un error
	*/
	public InputStream execBlocking(TunnelRequest req) throws IOException
	{
		InputStream isResult = null;
		int rc = 0;
		try{
			URL connectURL;
				int attempt = 0;
	    	    HttpURLConnection c;
	    	    
				// A new connection is opened on every attempt. attempt grows before the check, so
				// at most 5 requests are sent (attempt 1 to 5), with a 100 ms pause after each -1.
				do {
					connectURL = new URL(buildUrl());
		    	    c = (HttpURLConnection)connectURL.openConnection();
		    	    
		    	    
		    	    c.setRequestMethod("POST");
		    	    // The caller's timeout, or TIME_OUT when none was set.
		    	    c.setConnectTimeout(_timeout > 0 ? _timeout : TIME_OUT);
		    	    c.setReadTimeout(_timeout > 0 ? _timeout : TIME_OUT);
		    	    
		    	    c.setUseCaches(false);
					c.setDoInput(true);
					c.setDoOutput(true);
		    	    
		    	    c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		    	    
		    	    if (c.getRequestProperty("Content-Type") == null) {
		    	        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		    	    }
		    	    
		    	    // Content-Length counts UTF-8 bytes, not characters, so "ñ" adds 2.
		    	    if (c.getRequestProperty("Content-Length") == null) {
		    	    		c.setRequestProperty("Content-Length", ""+req.toXml().getBytes("utf-8").length);
		    	    }

					// Se acepta la respuesta comprimida con gzip
		    	    if (c.getRequestProperty("Accept-Encoding") == null) {
	    	    			c.setRequestProperty("Accept-Encoding", "gzip");
		    	    }

				System.out.println(req.toXml());

		    	    _out = new DataOutputStream(c.getOutputStream());
			     _out.write(req.toXml().getBytes());

				_out.flush();
			     _out.close();
				rc = c.getResponseCode();
				Log.d("UBIKA3","ResponseCode: "+rc);
				++attempt;
				if(-1 == rc) {
					Thread.sleep(100);
				}
				
			} while(-1 == rc && attempt<=4);
		    
			// Any code other than 200, including a -1 left after the retries, is thrown here and
			// caught below, so the caller receives null instead of an exception.
			if (rc != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP response code: " + rc);
			} else {
				// _in keeps the raw stream so close() can release it even when the caller reads
				// through the gzip wrapper.
				this._in = c.getInputStream();
				
				// Descomprime la respuesta si viene en gzip
				String ce = c.getContentEncoding();
				// The comparison is case-sensitive and only matches exactly "gzip".
				if(ce != null && ce.equals("gzip"))
					isResult = new GZIPInputStream(_in);
				else
					isResult = _in;
			}
		}catch(Exception e){
			Log.e("UBIKA3",getClass().getName()+"Ha ocurrido un error en HttpLoaderStream: "+e.getMessage());
		}
		return isResult;
	}

}
