/*
 * Sends tunnel requests over a connection implementation chosen by class name and parses the XML
 * reply into the caller's TunnelResponse. exec starts a worker thread that calls execBlocking and
 * then reports to the registered IWsListener. execBlocking does the synchronized read, parse and
 * close, and turns every failure into a RuntimeException that carries a numbered message. The
 * timeout flag only chooses between messages, and cancel closes the shared connection from any
 * thread.
 */
package com.prirevio.lib.core3.common.ws;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import com.prirevio.lib.core3.common.runtime.RTHTTPException;
import com.prirevio.lib.core3.common.runtime.RTIOException;
import com.prirevio.lib.core3.common.runtime.RTWsConnRefused;
import com.prirevio.lib.core3.common.tunnel.TunnelRequest;
import com.prirevio.lib.core3.common.tunnel.TunnelResponse;
import com.prirevio.ubika3.core.ws.ClasificadoresResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

//**************************************************************************
public class Ws
    {
    /**
     * Created once in the constructor and shared by all requests; it stays null if the
     * implementation cannot be loaded, which cancel checks for.
     */
    private IWsConnection _conn;

    /**
     * Read by the worker thread when the request finishes, so the listener set at that moment is
     * the one notified.
     */
    private IWsListener _listener;

    /**
     * Set from outside; it only decides which message an IOException or RTIOException produces.
     */
    private boolean _timeoutFlag;

    /**
     * Replaced by every exec call, so it refers to the most recent worker only.
     */
    protected Thread _workerTh;



    public void setListener(IWsListener listener)
        {
        _listener = listener;
        }

    //**************************************************************************
    public Ws()
        {
        try
            {
            // The implementation is looked up by name at run time and must have a no-argument
            // constructor; any failure is printed and leaves _conn null.
            Class<?> clz = Class.forName("com.prirevio.ubika3.platform.WsConnectionImpl");
            _conn = (IWsConnection) clz.newInstance();
            }
        catch(Exception e) 
           {
           e.printStackTrace();
           }
        }

    //**************************************************************************
    private void notifyFailed(final IWsListener listener, final String message)
        {
        // With a null listener, outcomes are dropped silently.
        if(listener != null)
            {
            try
                {
                listener.onFailed(message);
                }
            catch(Exception ex)
                {
                // An exception from the listener's own handler is printed and rethrown as a
                // RuntimeException with only its message, which ends the worker thread.
                System.out.println("WsFailed handle: "+ex.toString());

                throw new RuntimeException(ex.getMessage());
                }
            }
        }

    //**************************************************************************
    private void notifySuccess(final IWsListener listener, final TunnelResponse res)
        {
        if(listener != null)
            {
            try
                {
                listener.onSuccess(res) ;
                }
            catch(Exception ex)
                {

                // Rethrown here, it lands in exec's catch, so a listener whose onSuccess throws is
                // then sent onFailed as well.
                throw new RuntimeException(ex.getMessage());
                }
            }

        }

    //**************************************************************************
    public void cancel()
        {
        // Not synchronized, so it can close the connection while execBlocking is still reading
        // from it on another thread.
        if(_conn != null) _conn.close();
        }


    //**************************************************************************
    public void exec(final TunnelRequest req, final TunnelResponse tunnelResponse)
        {
        // Returns at once, and the outcome reaches only the listener, never the caller; several
        // exec calls get their own threads but queue on execBlocking's lock.
        _workerTh = new Thread()
 
            {
            public void run()
                {
                try
                    {
                    execBlocking(req, tunnelResponse);
                    notifySuccess(_listener, tunnelResponse);
                    }
                catch(Exception e)
                    {
                    // Every failure, whatever code execBlocking attached, reaches the listener as
                    // this single err. 110 text.
                    notifyFailed(_listener, "No es posible establecer conexión con el servidor, por favor reintente más tarde - err. 110");
                    }
                }
            };
         _workerTh.start();
        }

    //**********************************************************************
    /**
     * retorna vector de bytes con la imagen especificada por sUrl
     */
    //*********************************************************************
    public byte[] getUrlImage(String sUrl)
        {
        // Delegates straight to the connection, outside the lock and without closing it.
        return _conn.getUrlBytes(sUrl);
        }

    //**************************************************************************
    // One request at a time uses the one connection, which each call closes when it ends.
    public synchronized TunnelResponse execBlocking(TunnelRequest req, TunnelResponse tunnelResponse)
        {
        try
            {
            InputStream readIs = _conn.execBlocking(req);
            KXmlParser parser = new KXmlParser();
            InputStreamReader isr = null;
            // This response type also keeps the raw XML, so the whole body is copied to memory and
            // two separate streams are made over the same bytes, which stops the parser from
            // consuming the copy stored in xmlInputStream.
            if(tunnelResponse instanceof ClasificadoresResponse)
                {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                while(true) 
                    {
                    int n = readIs.read(buf);
                    // read returns -1 at end of stream; a zero-length read writes nothing and
                    // loops again.
                    if (n < 0) break;
                    baos.write(buf, 0, n);
                    } 
                byte[] content = baos.toByteArray();
                tunnelResponse.xmlInputStream = new ByteArrayInputStream(content);
                isr = new InputStreamReader(new ByteArrayInputStream(content), "UTF-8");
                } 
            else
                {
                isr = new InputStreamReader(readIs, "UTF-8");
                }
            // Both branches decode the body as UTF-8.
            parser.setInput(isr);
            tunnelResponse.parse(parser);
            // the parsed result is left in tunnelResponse
            return null;
            }
        catch(RTHTTPException rthttpex)
            {
            // Each failure type maps to its own code: HTTP error 104, refused connection 103, bad
            // XML 105, and anything else 106.
            throw new RuntimeException("No es posible establecer conexi\ufffdn con el servidor, por favor reintente m\ufffds tarde - err. 104");
            }
        catch(IOException ex)
            {
            // With the timeout flag set, an IOException is reported as 101, otherwise as 102;
            // RTIOException below follows the same split with 101b and 102b.
            if(_timeoutFlag) throw new RuntimeException("No es posible establecer conexi\ufffdn con el servidor, por favor reintente m\ufffds tarde - err. 101");
            else throw new RuntimeException("No es posible establecer conexi\ufffdn con el servidor, por favor reintente m\ufffds tarde - err. 102");
            }
        catch(RTWsConnRefused rte)
            {
            throw new RuntimeException("No es posible establecer conexi\ufffdn con el servidor, por favor reintente m\ufffds tarde - err. 103");
            }
        catch(XmlPullParserException e)
            {
            throw new RuntimeException("No es posible establecer conexi\ufffdn con el servidor, por favor reintente m\ufffds tarde - err. 105");
            }
        catch(RTIOException te)
            {

            if(_timeoutFlag) throw new RuntimeException("Problema de conexi\ufffdn: Se ha superado el tiempo limite de espera para la solicitud realizada. - err. 101b");
            else throw new RuntimeException("No es posible establecer conexi\ufffdn con el servidor, por favor reintente m\ufffds tarde - err. 102b");
            }
        catch(Exception e)
            {
            System.out.println("ExecBlocking - "+e.getMessage());
            e.printStackTrace();
            throw new RuntimeException("No es posible establecer conexi\ufffdn con el servidor, por favor reintente m\ufffds tarde - err. 106");
            }
        finally
            {
            // Runs on success and on every failure, so each request leaves the shared connection
            // closed.
            _conn.close();
            }
        }

    //**************************************************************************
    public void setTimeoutFlag(boolean f)
        {
        // Does not change how long a request waits; it only changes the wording of failures
        // reported after it is set.
        _timeoutFlag = f;
        }

    }
