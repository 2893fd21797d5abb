/*
 * GZIP-compresses a string to bytes and restores it, either into a String or as a stream the
 * caller reads; both directions use the platform default charset.
 */
package com.prirevio.mobilebanking.core.data.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

public class StringZipper 
{
	
	/** Metodo Zip */
	public static byte[] zipStringToBytes(String str) throws ZipException 
	{
		try 
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream bufos = new DataOutputStream(new GZIPOutputStream(bos));
			bufos.write(str.getBytes());
			// Closing flushes the deflater and writes the GZIP trailer into bos, so bos must be
			// read only after this call.
			bufos.close();
			byte[] retval = bos.toByteArray();
			bos.close();
			return retval;
		} 
		catch (IOException e) 
		{
			throw new ZipException("Error de Zipeo. Intente nuevamente mas tarde.");
		}
	}

	/** Metodo UnZip */
	public static String unzipStringFromBytes(byte[] bytes) throws IOException 
	{
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);		
		DataInputStream bufis = new DataInputStream(new GZIPInputStream(bis));		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		// read returns -1 at the end of the compressed data, which ends the loop.
		while ((len = bufis.read(buf)) > 0) 
		{
			bos.write(buf, 0, len);
		}
		String retval = bos.toString();

		//Cerrando
		bis.close();
		bufis.close();
		bos.close();

		return retval;
	}

	/** Metodo UnZipStream */
	public static InputStream unzipStringFromInputStream(InputStream bis) throws IOException 
	{
		// The GZIPInputStream constructor reads the header at once, so non-GZIP input fails here;
		// the caller must close the returned stream.
		DataInputStream bufis = new DataInputStream(new GZIPInputStream(bis));
		return bufis;

	}

	private StringZipper() {
	}

}
