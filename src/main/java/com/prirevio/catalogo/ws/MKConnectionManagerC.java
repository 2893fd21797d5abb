package com.prirevio.catalogo.ws;

import android.content.Context;
import android.os.Build;

import com.prirevio.catalogo.logic.MKConfigurationManagerC;
import com.prirevio.lib.core3.common.configuration.URLEnviroment;
import com.prirevio.lib.core3.common.tunnel.Access;
import com.prirevio.lib.core3.common.tunnel.Device;
import com.prirevio.lib.core3.common.tunnel.Location;
import com.prirevio.lib.core3.common.tunnel.Service;
import com.prirevio.lib.core3.common.tunnel.TunnelDescriptor;
import com.prirevio.mobilebanking.core.HTTPLoaderStream;
import com.prirevio.mobilebanking.core.HttpResponse;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.mobilebanking.core.logic.events.MKEventTypes;
import com.prirevio.mobilebanking.core.ws.GenericResult;
import com.prirevio.mobilebanking.core.ws.IMKResult;
import com.prirevio.mobilebanking.core.ws.TunnelConnectionManager;
import com.prirevio.mobilebanking.core.ws.TunnelResult;
import com.prirevio.mobilebanking.core.xml.ParseBodyException;
import com.prirevio.util.common.Log;
import com.prirevio.util.location.provider.MKLocationManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Connection manager for the catalog services. It picks a result type per action, parses the
 * loader response into it and passes the outcome on as an MKEvent. Errors of background service
 * actions are only logged.
 */
public class MKConnectionManagerC extends TunnelConnectionManager {

	//ACTIONS
	public static final int ACTION_CHECK_VERSION = 20;
	/**
	 * These codes travel in HttpResponse.requestAction and select the result class in
	 * notifyAppController, so each value must stay distinct.
	 */
	public static final int ACTION_GET_PROMOCIONES = 18;
	public static final int ACTION_GET_CLASIFICADORES = 17;
	public static final int ACTION_SEND_STATISTICS = 19;
	public static final int ACTION_GET_PROMOCION_DETALLE = 21;
	public static final int ACTION_GET_CERCOS = 50;
	public static final int ACTION_OPT = 51;
	

	public static final int ACTION_UPDATE_NOTIFICATION = 52;
	
	
	
	public MKConnectionManagerC(String tunnelUID, int tunnelProductoID, int tunnelSubProductoID, String version, Context context) {
		super(tunnelUID, tunnelProductoID, tunnelSubProductoID,  version, MKConfigurationManagerC.getWSCatalogo(), MKConfigurationManagerC.getWSTunnel());
		
		//Inicialización de los descriptores necesarios para el tunnel.
		TunnelDescriptor.ACCESS = new Access("YOUR_ACCESS_ID", "YOUR_ACCESS_KEY");
		// Like the line above, these assignments write static fields of TunnelDescriptor and
		// URLEnviroment. The last manager built sets them for every user of those classes. The
		// location is read once, when the manager is built.
		TunnelDescriptor.LOCATION = new Location(MKLocationManager.getInstance().getCombinedLocation());
		TunnelDescriptor.SERVICE = new Service(String.valueOf(tunnelProductoID), String.valueOf(tunnelSubProductoID), String.valueOf(version), "");
		TunnelDescriptor.DEVICE = new Device(tunnelUID, "5", Build.MANUFACTURER, Build.MODEL);
		TunnelDescriptor.ID_PROGRAMA = tunnelSubProductoID;
		TunnelDescriptor.APP_VERSION = version;
		
		URLEnviroment.CATALOG_URL = MKConfigurationManagerC.getWSCatalogo();
		URLEnviroment.TUNNEL_URL = MKConfigurationManagerC.getWSTunnel();
		
		httpLoader = new HTTPLoaderStream(context);
		httpLoader.addMkEventListener(this);
	}
	
	
	/**
	 * Paso 4: Notificar al MKConnectionManager que la respuesta recibida del servidor ya ha sido parseada y poner el evento con
	 * la respuesta recibida del servidor a disposicion del prireVioController (app)
	 */
	@Override
	protected void notifyAppController(MKEvent theEvent) {

		HttpResponse response;
		IMKResult result = null;
	
		// The cast runs before the event type is checked, so both HTTP_LOADER_COMPLETE and
		// HTTP_LOADER_ERROR events must carry an HttpResponse. dispatchMkEvent also reads its
		// requestAction.
		response = (HttpResponse)theEvent.getData(); //extraer el objeto enviado por evento... el objeto HttpResponse
		
		switch(theEvent.getType()){
		case MKEventTypes.HTTP_LOADER_COMPLETE: // datos recibidos
			{
				ByteArrayOutputStream baos;
				InputStream is = null;
				
				// An action not listed here leaves result null. When the tunnel status is "0",
				// parsing then throws, and the catch below reports a CONNECTION_ERROR.
				switch (response.requestAction) {
					case ACTION_CHECK_VERSION: { result =  new CheckVersionResult();  break;}
					case ACTION_GET_PROMOCIONES: { result =  new PromocionesResult();  break;}
					// The body is read fully into memory so it can be consumed twice. One copy is
					// kept in the result for saving, and the other replaces responseData for the
					// parser below. If reading fails, streamToSave stays null and the parser gets
					// the original stream.
					case ACTION_GET_CLASIFICADORES:{
									
									byte[] buf; 
									InputStream streamToSave = null;
									try {
									
										is=(InputStream)response.responseData;

										baos = new ByteArrayOutputStream();
										buf = new byte[1024];
										int len;
										while ((len = is.read(buf)) > -1) {
											baos.write(buf, 0, len);
										}
										baos.flush();
										streamToSave = new ByteArrayInputStream(baos.toByteArray());
										
										response.responseData = new ByteArrayInputStream(baos.toByteArray());
																		
									} catch (IOException e) { 
										e.printStackTrace();
									} 
									
									ClasificadoresResult clas = new ClasificadoresResult();
									clas.streamToSave = streamToSave;
									result = clas;
								break;}
					case ACTION_SEND_STATISTICS: { result = new SaveStatisticsResult(); break;}
					case ACTION_GET_PROMOCION_DETALLE: { result =  new PromocionDetalleResult();  break;}
					
					case ACTION_GET_CERCOS:{
						result =  new FenceResult();   
						break;
					}
					case ACTION_OPT:{
						// Opt-in and notification updates need only the tunnel status, so these
						// results read nothing from the body.
						result = new GenericResult(){
							@Override
							protected XmlPullParser parseBody(XmlPullParser xmlParser) throws ParseBodyException {
								return xmlParser;
							}
							@Override
							public void parse(Document doc) throws Exception {	
							}
						};  
						break;
					}
					case ACTION_UPDATE_NOTIFICATION:{
						result = new GenericResult(){
							@Override
							protected XmlPullParser parseBody(XmlPullParser xmlParser) throws ParseBodyException {
								return xmlParser;
							}
							@Override
							public void parse(Document doc) throws Exception {	
							}
						};
						break;
					}
				}

				XmlPullParser xpp =null;
				
				try {
					is=(InputStream)response.responseData;
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setValidating(false);
					xpp = factory.newPullParser();
					// Every response is decoded as ISO-8859-1, whatever encoding the request
					// declared.
					xpp.setInput(is, "ISO-8859-1");
					

					// Fence responses are parsed straight by FenceResult, with no tunnel envelope.
					// Every other action is first read by TunnelResult and goes on only when res
					// is "0".
					if(response.requestAction == ACTION_GET_CERCOS){
						FenceResult.class.cast(result).parse(xpp);
						dispatchMkEvent(new MKEvent(response.responseAction, result), response);
					}else{
						TunnelResult tunnel = new TunnelResult();
						xpp = tunnel.parse(xpp);
						if (tunnel.res.equals("0")) {
							xpp = ((GenericResult) result).parse(xpp);	
							/**
							 * Si se ha parseado la respuesta del servidor sin que haya habido error alguno,
							 * notificar al prireVioController que ha llegado una respuesta con datos
							 */
							dispatchMkEvent(new MKEvent(response.responseAction, result), response);
						} else {
							Log.e("MK", "Ha ocurrido un error en el Tunnel: "+ tunnel.errDesc);
							// The tunnel error description becomes the data of a CONNECTION_ERROR event,
							// which background service actions only log.
							dispatchMkEvent(new MKEvent(MKEventTypes.CONNECTION_ERROR, tunnel.errDesc), response);
						}	
					}
				
					if (is != null) {
						is.close();
					}
					if (xpp != null) {
						xpp.setInput(null);
					}
					System.gc();
				} catch (Exception e) {
					Log.e("MK", "Ha ocurrido un error en MKConnectionManagerC: "+ e.getMessage(), e);
					// Any exception, including a null result, is reported as CONNECTION_ERROR with the
					// original event data.
					dispatchMkEvent(new MKEvent(MKEventTypes.CONNECTION_ERROR, theEvent.getData()), response);
				}

				break;}
				
			// Event types other than HTTP_LOADER_COMPLETE and HTTP_LOADER_ERROR produce no event.
			case MKEventTypes.HTTP_LOADER_ERROR: // error del HTTP loader
				Log.e("MK", "Ha ocurrido un error en MKConnectionManagerC: HTTP_LOADER_ERROR");
				dispatchMkEvent(new MKEvent(MKEventTypes.CONNECTION_ERROR, theEvent.getData()), response);
				break;
		}
		
	}
	
	
	// tipos de request que solo necesitan servicio en background y no notifican sus errores al controller
	private boolean isServiceRequest(int action) {
		// These actions run as background services, so their CONNECTION_ERROR events never reach the
		// controller.
		switch (action) {
			case MKConnectionManagerC.ACTION_GET_CERCOS:
			case MKConnectionManagerC.ACTION_OPT:
			case MKConnectionManagerC.ACTION_UPDATE_NOTIFICATION:
			case MKConnectionManagerC.ACTION_SEND_STATISTICS:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Only CONNECTION_ERROR events are filtered. Successful responses of service actions still go to the
	 * superclass.
	 */
	private void dispatchMkEvent(MKEvent event, HttpResponse result) {
		// los errores de requests de servicio solo se registran en el log; el resto de eventos se despacha
		if(event.getType() == MKEventTypes.CONNECTION_ERROR && isServiceRequest(result.requestAction))
		{
			Log.e("MK", "Error de conexi\ufffdn de Servicio en Background: " + result.requestAction);
			return;
		}
		
		super.dispatchMkEvent(event);
	}

}
