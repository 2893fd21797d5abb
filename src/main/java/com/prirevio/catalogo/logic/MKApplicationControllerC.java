/*
 * Runs the catalog app as one singleton controller. Screens, network replies and internal steps
 * all arrive as MKEvent objects in mkEventHandler, and its cases chain work by dispatching further
 * events to the same handler instead of calling each other. Old-style requests go out through
 * connMgr, each tagged with the event type that will carry its reply back. Requests made through
 * the newer Dto services come back through onSuccess and onFailed, which turn them into events or
 * push-fence controller calls. Shared state includes the classifier vectors loaded at startup, the
 * current BusquedaVO, the last promotions page, the image and promotion-detail requester tables,
 * and currentActivity, which most cases use for context and navigation. Callers must run
 * setRunningMode, serviceInit or init, and setCurrentActivity before startApp, and screen and push
 * controllers must be set before the main screen opens.
 */
package com.prirevio.catalogo.logic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.prirevio.catalogo.CatalogoApp;
import com.prirevio.catalogo.ICatalogoAppController;
import com.prirevio.catalogo.R;
import com.prirevio.catalogo.biz.BusquedaVO;
import com.prirevio.catalogo.biz.CustomLocationVO;
import com.prirevio.catalogo.biz.GetImageAsyncVo;
import com.prirevio.catalogo.biz.GetPromoDetalleAsyncVo;
import com.prirevio.catalogo.biz.PromocionesResultVO;
import com.prirevio.catalogo.biz.PushFenceVO;
import com.prirevio.catalogo.biz.SendStatisticsVO;
import com.prirevio.catalogo.common.Constants;
import com.prirevio.catalogo.dao.CustomLocationDao;
import com.prirevio.catalogo.dao.HitDao;
import com.prirevio.catalogo.dao.ValoracionDao;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.logic.listener.OnFencesRetrievedListener;
import com.prirevio.catalogo.logic.listener.OptInListener;
import com.prirevio.catalogo.logic.listener.SingleFenceRetrievalListener;
import com.prirevio.catalogo.menu.MenuFactory;
import com.prirevio.ubika3.model.Clasificador;
import com.prirevio.catalogo.model.ClasificadorMix;
import com.prirevio.catalogo.model.ClasificadorValor;
import com.prirevio.ubika3.model.CustomLocation;
import com.prirevio.catalogo.model.Fence;
import com.prirevio.catalogo.model.Hit;
import com.prirevio.catalogo.ui.screens.CustomLocationFavoriteScreen;
import com.prirevio.catalogo.ui.screens.CustomLocationScreen;
import com.prirevio.catalogo.ui.screens.CustomLocationSearchScreen;
import com.prirevio.catalogo.ui.screens.CustomLocationZoneScreen;
import com.prirevio.catalogo.ui.screens.FilterScreen;
import com.prirevio.catalogo.ui.screens.IUbikaScreenFactory;
import com.prirevio.catalogo.ui.screens.MainScreen;
import com.prirevio.catalogo.ui.screens.PlaceDetailsScreen;
import com.prirevio.catalogo.ui.screens.PromocionesScreen;
import com.prirevio.catalogo.ui.screens.PromocionesScreenMap;
import com.prirevio.catalogo.ui.screens.SplashScreen;
import com.prirevio.catalogo.ui.screens.SucursalesScreen;
import com.prirevio.catalogo.ws.CheckVersionResult;
import com.prirevio.catalogo.ws.ClasificadoresResult;
import com.prirevio.catalogo.ws.FenceResult;
import com.prirevio.catalogo.ws.MKConnectionManagerC;
import com.prirevio.catalogo.ws.MKRequestC;
import com.prirevio.catalogo.ws.PromocionDetalleResult;
import com.prirevio.catalogo.ws.PromocionesResult;
import com.prirevio.catalogo.ws.SaveStatisticsResult;
import com.prirevio.lib.core3.common.dto.Dto;
import com.prirevio.lib.core3.common.dto.DtoListener;
import com.prirevio.mobilebanking.core.ConfigurationReader;
import com.prirevio.mobilebanking.core.common.Functions;
import com.prirevio.mobilebanking.core.logic.MKApplicationController;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.mobilebanking.core.ws.TunnelResult;
import com.prirevio.ubika3.core.services.PromocionesService;
import com.prirevio.ubika3.core.ws.PromocionesV2Request;
import com.prirevio.ubika3.dto.PlaceListDto;
import com.prirevio.ubika3.model.Promocion;
import com.prirevio.ubika3.model.PromocionFieldsFilterToRequest;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.implementation.ws.getcercos.GetCercosDto;
import com.prirevio.ubika3.platform.push.implementation.ws.getcercos.GetCercosService;
import com.prirevio.ubika3.platform.push.implementation.ws.opt.OptDto;
import com.prirevio.ubika3.platform.push.implementation.ws.opt.OptService;
import com.prirevio.ubika3.platform.push.implementation.ws.updatenotificacion.UpdateNotificacionDto;
import com.prirevio.ubika3.platform.push.implementation.ws.updatenotificacion.UpdateNotificacionService;
import com.prirevio.ubika3.util.OrderBy;
import com.prirevio.util.common.Log;
import com.prirevio.util.common.Utils;
import com.prirevio.util.common.WebDataCallback;
import com.prirevio.util.location.GPSLocationProvider;
import com.prirevio.util.location.IRangePositionValidator;
import com.prirevio.util.location.Position;
import com.prirevio.util.location.RadioLocationProvider;
import com.prirevio.util.location.StartException;
import com.prirevio.util.location.provider.MKLocationManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Lleva la lógica de la aplicación, recepción de eventos, etc.
 * @see  MKApplicationController
 */
public class MKApplicationControllerC extends MKApplicationController implements WebDataCallback, ICatalogoAppController, DtoListener {
	
	/**
	 * Sent as the first argument of the check-version request, together with the catalog program
	 * id and the package version name.
	 */
	public static final int RUNTIME_VERSION = 5;
	/**
	 * Product id handed to the connection manager that serviceInit builds.
	 */
	public static final int TUNNEL_PRODUCTO_CATALOGO_ID = 2;
	/**
	 * MODO_NATIVO and MODO_EXTERNO are the two values of runningMode. In native mode this
	 * controller shows its own splash and main screen and finishes activities itself; in external
	 * mode it calls back into the host CatalogoApp instead.
	 */
	private static final int MODO_NATIVO = 1;
	private static final int MODO_EXTERNO = 2;

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	protected static MKApplicationControllerC instance;
	// Imagen de camara para cuando no hay imagen
	private static Bitmap NO_PHOTO_IMAGE;
	/**
	 * Application context stored by serviceInit. ERROR_OCURR reads its strings from it and the
	 * cerco cases use it for the online check, so it is null until serviceInit runs.
	 */
	private Context context;

	/**
	 * The single progress dialog. GO_LOADING_SCREEN creates it; show, showMessage,
	 * CONNECTION_ERROR and the promotion screen cases dismiss it, so a reply that reaches none of
	 * those leaves it on screen.
	 */
	private ProgressDialog loadingDialog;
	// Constantes parsing
	private static final String ORDEN_NOMBRE_PROMOCIONES = "nombre";
	/**
	 * Current search. It is set by GET_PROMOCIONES_REQUEST, by GET_PROMOCIONES2_REQUEST when the
	 * incoming group-by is not 0, and by the push-cerco case. The screen cases read it without a
	 * null check, so one of those cases must run first.
	 */
	private BusquedaVO busqueda;
	/**
	 * PROMOCION, VALOR and CV are the grouping strings sent to PromocionesService, picked from the
	 * FilterScreen group-by constants. onSuccess also compares PROMOCION with the grouping echoed
	 * back in the PlaceListDto.
	 */
	private static final String PROMOCION = "promocion";
	private static final String VALOR = "valor";
	private static final String CV = "cv";
	/**
	 * Built in serviceInit; every request case needs it, so none may run before that.
	 */
	protected MKConnectionManagerC connMgr;
	/**
	 * clasificadores, clasificadoresMix, configuraciones and clasificadorValores are always
	 * replaced together by a successful classifier load. isAddedOperatorEnabled reports whether
	 * all four are set.
	 */
	private Vector<?> clasificadores;
	private Vector<?> clasificadoresMix;
	private Vector<?> configuraciones;
	private Vector<ClasificadorValor> clasificadorValores;
	/**
	 * Last page received and its list. The promotion detail result searches the list for the
	 * promotion it just loaded.
	 */
	private PromocionesResultVO lastPromocionesVoResult;
	/**
	 * Holds the list from lastPromocionesVoResult at the moment it was stored.
	 */
	private Vector<Promocion> lastPromocionesListRestul;

	// Historial
	private HistoryManager historyManager;
	/**
	 * Set only in init. isCurrentActivity uses it, so showMessage needs init to have run.
	 */
	private ActivityManager am;
	/**
	 * Session token from Functions.getToken. It is sent with the promotion, statistics, cerco and
	 * opt requests.
	 */
	protected String token;
	/**
	 * Package versionName, read in serviceInit and sent in the version check.
	 */
	protected String version;
	
	// Modo usando MKApplicationControllerC
	private int runningMode = MODO_NATIVO;
	
	/**
	 * Replaced through setCurrentActivity. The screen cases check its type to decide between
	 * updating the visible screen in place and starting a new one.
	 */
	protected Activity currentActivity; // Tiene la actividad en curso
	/**
	 * Captured in init from the activity current at that time. CLOSE_APP finishes it in native
	 * mode.
	 */
	protected Activity mainActivity; // Tiene la actividad principal de la app

	// Imagenes lazy loading
	private volatile HashMap<String, Bitmap> cacheImage = new HashMap<String, Bitmap>();
	/**
	 * Maps a URL to the requests waiting on it. An entry exists only while a fetch for that URL is
	 * running, so a second request for the same URL joins the list instead of downloading again.
	 */
	private volatile Hashtable<String, Vector<GetImageAsyncVo>> imageRequesters = new Hashtable<String, Vector<GetImageAsyncVo>>();
	/**
	 * Waiting detail requests keyed by vo.idPromocion. The result case looks the key up as
	 * Integer.toString of the returned id, so listeners are found only when the request key equals
	 * that string.
	 */
	private Hashtable<Object, Vector<GetPromoDetalleAsyncVo>> promoDetalleRequesters;

	/**
	 * Name of the last classifier value selected through CLASIFICADOR_VALOR_SELECTED.
	 */
	private String moduleName;
	/**
	 * Supplies the activity classes to open. GO_MAINSCREEN falls back to MainScreen when it is
	 * null, but the other screen cases call it without a check.
	 */
	private IUbikaScreenFactory screenFactory;
	/**
	 * fenceListener, singleFenceRetrievalListener and optInListener receive the old-stack cerco
	 * and opt replies, and each must be set before its request event is dispatched.
	 */
	private OnFencesRetrievedListener fenceListener;
	private SingleFenceRetrievalListener singleFenceRetrievalListener;
	private OptInListener optInListener;

	// MKControllerApp de la aplicación anfitrion
	private CatalogoApp catalogoApp;

	/**
	 * Id of the value last opened in the filter screen. The zone screen uses it as the default
	 * node id and SHARE_PROMO uses it to pick the share texts.
	 */
	private int selectedCVid;

	/**
	 * Menu factory stored and returned for other components; no case in this class reads it.
	 */
	private MenuFactory menuFactory;
	/**
	 * Set by initLocation. Until then getCurrentLocation returns Position.EMPTY_POSITION.
	 */
	private MKLocationManager mkLocationManager;
	/**
	 * Becomes true only when every step of serviceInit completes without an exception.
	 */
	private boolean initialized = false;
	/**
	 * Set only when an external host asks for a CV before the classifiers are loaded. Each
	 * successful classifier load replays it as CLASIFICADOR_VALOR_SELECTED when it is above 0. It is not cleared
	 * after the replay.
	 */
	private int idPendingCVtoShow;

	/**
	 * Set through setPushFenceController. GO_MAINSCREEN (with a screen factory), onSuccess and
	 * onFailed call it without a null check.
	 */
	private PushFencesController mPushFencesController;

	/**
	 * Opt flag of the last OPT_REQUEST. OPT_RESULT reports this value back because the reply
	 * itself is not read.
	 */
	boolean lastOptInSent;
	
	static {
		// Failures are swallowed, and BitmapFactory.decodeFile returns null for a file it cannot
		// decode. In either case NO_PHOTO_IMAGE may be null, and callback then passes that null to
		// listeners when a download fails.
		try {
			NO_PHOTO_IMAGE = BitmapFactory.decodeFile("/data/data/com.prirevio.ubika.core/files/camera.png");
		} catch (Exception e) { }
	}
	

	/**
	 * Devuelve el singleton
	 * @return el objeto
	 */
	public static MKApplicationControllerC getInstance() {
		// Lazy creation of the singleton.
		if (instance == null)
			instance = new MKApplicationControllerC();
		
		
		return instance;
	}
	
	/**
	 * All setup sits in one try block. A failure partway through is only logged: initialized stays
	 * false and any later fields, such as connMgr, remain null.
	 */
	public void serviceInit(Context cntxt) {
		try {
			context = cntxt;
			// ConfigurationReader is read later by the promotion and detail request cases, so it
			// is initialised before anything else.
			ConfigurationReader.init(context);
			// The promotion detail request and result need this table, so they must not arrive before serviceInit.
			promoDetalleRequesters = new Hashtable<Object, Vector<GetPromoDetalleAsyncVo>>();

			// Token read from the device context and reused by every request that needs one.
			token = Functions.getToken(context);
			// The package versionName is passed to both the connection manager and the version
			// check.
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// Connection manager tied to this token, product id, catalog program id and version.
			connMgr = new MKConnectionManagerC(token, TUNNEL_PRODUCTO_CATALOGO_ID, MKConfigurationManagerC.getProgramaIDCatalogo(), version, context);
			// Results come back to mkEventHandler through this listener. The second argument of
			// each doRequest is the case that handles the reply, for example CHECK_VERSION_RESULT for
			// the version check and GET_CLASIFICADORES_RESULT for classifiers.
			connMgr.addMkEventListener(this);

			// Only set when each preceding step succeeded.
			initialized = true;
		} catch(Exception e) {
			Log.e("MK", getClass().getName() + " Error al init(): " + e.getMessage());
		}
	}
	
	/**
	 * Lets a host skip a second serviceInit.
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Init
	 */
	public void init() {
		// Runs service setup the first time, using the current activity's application context, so
		// setCurrentActivity must be called before init.
		if (!initialized)
			serviceInit(getCurrentActivity().getApplicationContext());

		// Main activity and the ActivityManager are captured on every init call, not only the
		// first.
		mainActivity = getCurrentActivity();
		// Used by isCurrentActivity to read the top task.
		am = (ActivityManager) getCurrentActivity().getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	
	/**
	 * Combines the providers through MKLocationManager; before initLocation it returns
	 * EMPTY_POSITION rather than null.
	 */
	public Position getCurrentLocation(){
		Position pos = Position.EMPTY_POSITION;
		if(mkLocationManager != null){
			pos = mkLocationManager.getCombinedLocation();
		}
		return pos;
	}

	
	/**
	 * Called from finishInit on each successful classifier load. Each call adds a new GPS provider
	 * and a new radio provider to the shared MKLocationManager instance before starting it.
	 */
	public void initLocation() {
		mkLocationManager = MKLocationManager.getInstance();
		//Provider GPS
		GPSLocationProvider gpsP = new GPSLocationProvider();
		mkLocationManager.addProvider(gpsP);
		
		//Provider RADIO
		RadioLocationProvider radioP = new RadioLocationProvider();
		mkLocationManager.addProvider(radioP);
		
		try {
			// StartException carries one error per provider that failed. Each error is logged and
			// the app continues without that provider.
			mkLocationManager.start(getCurrentActivity().getApplicationContext());
		} catch (StartException e) {
			for (int i=0; i<e.getErrors().size(); i++)
				Log.e("MK", e.getErrors().elementAt(i).e.getMessage());
		}
		catch (Exception e) {
			Log.e("MK", getClass().getName() + " " + e.getMessage());
		}
	}

	/**
	 * Manejador de eventos
	 * @param event evento
	 */
	public void mkEventHandler(MKEvent event) {
		
		// Any exception thrown in a case lands in the catch at the end. Depending on the event
		// type, that catch reports to a cerco listener or dispatches ERROR_OCURR.
		try{
		
			// Cases often dispatch new events to this same method, so one call can run a chain
			// such as START_APP, CHECK_VERSION_REQUEST and GO_LOADING_SCREEN in turn.
			switch (event.getType()) {
			// Native mode opens the splash and then checks the version. External mode goes straight
			// to classifiers. When offline, an alert is shown and the app
			// closes.
			case MKEventTypesC.START_APP:
				// Checked with the current activity's context, so START_APP needs
				// setCurrentActivity first.
				if (Utils.isOnline(getCurrentActivity().getApplicationContext())) {
					if (runningMode == MODO_NATIVO) {
						mkEventHandler(new MKEvent(MKEventTypesC.GO_SPLASHSCREEN, null));
						mkEventHandler(new MKEvent(MKEventTypesC.CHECK_VERSION_REQUEST, null));
					} else {
						mkEventHandler(new MKEvent(MKEventTypesC.GET_CLASIFICADORES_REQUEST, null));
					}
				} else {
					Log.e("MK", "Sin internet");
					Utils.showAlertMessage(getCurrentActivity().getApplicationContext(), getCurrentActivity().getString(R.string.sin_internet), Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG, R.drawable.appicon);
					mkEventHandler(new MKEvent(MKEventTypesC.CLOSE_APP, null));
				}
				break;

			// The event data differs by mode. Native mode sends a ClasificadorValor object;
			// external mode, through showCatalogo or the pending replay, sends an Integer id.
			case MKEventTypesC.CLASIFICADOR_VALOR_SELECTED: {
				Log.d("MK", "CLASIFICADOR_VALOR_SELECTED");
				ClasificadorValor cv = null;
				boolean showFilterScreen = false;
				if (runningMode == MODO_NATIVO) {
					cv = (ClasificadorValor) event.getData();
					moduleName = cv.nombre;
					showFilterScreen = true;
				} else if (runningMode == MODO_EXTERNO) {
					// An Integer payload arriving while in native mode would fail at the
					// ClasificadorValor cast above instead, and the outer catch then raises
					// ERROR_OCURR.
					int idCV = ((Integer)event.getData()).intValue();
					if (clasificadorValores != null) {
						Enumeration<?> enu = clasificadorValores.elements();
						while (enu.hasMoreElements()) {
							// When no id matches, cv ends up as the last element examined, which
							// is why the match is checked again below. For ids 3, 5, 7 and a
							// request for 9, cv is 7 and no screen opens; an empty vector leaves
							// cv null.
							cv = (ClasificadorValor)enu.nextElement();
							if (cv.id == idCV) {
								moduleName = cv.nombre;
								break;
							}
						}
						// True only when the loop stopped on the requested id.
						showFilterScreen = cv != null && cv.id == idCV;
					} else {
						// Classifiers are not loaded yet, so the id is kept and replayed once they
						// arrive.
						idPendingCVtoShow = idCV;
						// Mostrar barra de progreso en caso de que no este la configuracion cargada todavia
						mkEventHandler(new MKEvent(MKEventTypesC.GO_LOADING_SCREEN, null));
					}
				}
				Log.d("MK", "CLASIFICADOR_VALOR_SELECTED_2");
				// The filter screen receives the matched ClasificadorValor object, never the raw
				// id.
				if (showFilterScreen)
					mkEventHandler(new MKEvent(MKEventTypesC.GO_EMPTY_FILTER_SCREEN, cv));
			}
			break;

			// Shows the loading dialog, then asks the server to compare this runtime, program and
			// version with the published one.
			case MKEventTypesC.CHECK_VERSION_REQUEST:
				// Verificación de versión actual vs remota
				Log.d("MK", "CHECK_VERSION_REQUEST");
				mkEventHandler(new MKEvent(MKEventTypesC.GO_LOADING_SCREEN, null));
				// The reply returns as CHECK_VERSION_RESULT through the listener registered in
				// serviceInit.
				connMgr.doRequest(
							MKConnectionManagerC.ACTION_CHECK_VERSION, 
                            MKEventTypesC.CHECK_VERSION_RESULT, 
							MKRequestC.createCheckVersionRequest(
								MKApplicationControllerC.RUNTIME_VERSION, 
								MKConfigurationManagerC.getProgramaIDCatalogo(),
								this.version));
				break;

			// The result codes are 0 for up to date, 1 for an optional update and 2 for a required
			// update. Any other code does nothing: no classifiers are requested and the loading
			// dialog stays open.
			case MKEventTypesC.CHECK_VERSION_RESULT: {
				Log.d("MK", "CHECK_VERSION_RESULT");
				final CheckVersionResult result = (CheckVersionResult) event.getData(); 
				// Only res "0" means the check itself succeeded; any other value goes to
				// CONNECTION_ERROR with the server's description.
				if (result.res.equals("0")) {
					switch(result.result) {	
						case 0:
							// VERSION OK, pedir clasificadores
							mkEventHandler(new MKEvent(MKEventTypesC.GET_CLASIFICADORES_REQUEST, null));
							break;
							
						case 1:
							// Looper.prepare throws on a thread that already has a looper, so this
							// branch only works on a thread without one. Looper.loop then blocks
							// that thread, which holds the connection manager's lock, while the
							// dialog's looper runs; "No" quits it so the classifiers get through.
							Looper.prepare();
							// Built on the thread that received the reply, using the current
							// activity as the dialog's context.
							AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
							builder.setMessage("Hay una actualizaci\ufffdn disponible (" + result.updateVersion + ").\n" +
												"\ufffdDesea actualizar ahora?.")
							    .setIcon(android.R.drawable.ic_dialog_info)
							    .setCancelable(false)
							    .setPositiveButton("Si", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Opens the update URL in a browser and closes the app so the
									// new version can be installed.
									goToUrl(result.updateUrl);
									dialog.dismiss();
									mkEventHandler(new MKEvent(MKEventTypesC.CLOSE_APP, null));
								}
							})
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Cancelar update, pedir clasificadores
									mkEventHandler(new MKEvent(MKEventTypesC.GET_CLASIFICADORES_REQUEST, null));
									Looper.myLooper().quitSafely();
								}
							});

							builder.show();
							Looper.loop();
							
							break;
							
						// A required update leaves two choices: install or exit. Both buttons end
						// in CLOSE_APP.
						case 2:
							// The same Looper rules as in the optional branch apply here. Neither
							// button quits this loop; leaving it depends on the app closing.
							Looper.prepare();
							AlertDialog.Builder builder2 = new AlertDialog.Builder(getCurrentActivity());
							builder2.setMessage("Hay una actualizaci\ufffdn disponible (" + result.updateVersion + ").\n" +
												"Debe instalar la nueva versi\ufffdn antes de acceder a la aplicaci\ufffdn.")
							    .setIcon(android.R.drawable.ic_dialog_info)
							    .setCancelable(false)
							    .setPositiveButton("Si", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									goToUrl(result.updateUrl);
									dialog.dismiss();
									// Salir de la aplicacion y puede actualizar
									mkEventHandler(new MKEvent(MKEventTypesC.CLOSE_APP, null));
								}
							})
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									// Salir de la aplicacion
									mkEventHandler(new MKEvent(MKEventTypesC.CLOSE_APP, null));
								}
							});

							builder2.show();
							// Blocks this thread until the app exits.
							Looper.loop();
							break;

						default:
							break;
					}
					
				
				} else {
					// Error al obtener versión
					mkEventHandler(new MKEvent(MKEventTypesC.CONNECTION_ERROR, result.errDesc));
				}
			}
			break;

			// The hit is saved before the detail screen opens.
			case MKEventTypesC.PROMOTION_SELECTED: {
				Log.d("MK", "PROMOTION_SELECTED");
				// Read as the same Promocion type the rest of this class imports.
				com.prirevio.ubika3.model.Promocion promo = (com.prirevio.ubika3.model.Promocion)event.getData();
				mkEventHandler(new MKEvent(MKEventTypesC.SAVE_HIT, promo));
				mkEventHandler(new MKEvent(MKEventTypesC.GO_PLACE_DETAIL_SCREEN, promo));
			}
			break;

			case MKEventTypesC.GO_PLACE_DETAIL_SCREEN: {
				Log.d("MK", "GO_PLACE_DETAIL_SCREEN");
				// The detail screen takes its promotion from this static field, not from the
				// intent, so the field must be set before show starts the activity.
				PlaceDetailsScreen.PROMO_SELECTED = (com.prirevio.ubika3.model.Promocion)event.getData();
				// Class chosen by the screen factory, which must be set here.
				Class<?> placeDetailScr = screenFactory.getPlaceDetailScreen();
				show(placeDetailScr, null, false);
			}
			break;

			// In native mode, pressing accept closes the app only when no classifiers have loaded
			// yet, which is the case when startup failed. Later errors just close the dialog.
			case MKEventTypesC.CONNECTION_ERROR: {
				Log.d("MK", "#CONNECTION_ERROR "+((event != null)? event.getData() :"sin desc"));
				if (loadingDialog != null)
					loadingDialog.dismiss();

				// Captured now so the dialog's listener judges by the classifiers as they were
				// when the error arrived.
				final Vector<?> currentClasificadores = clasificadores;
				String errMsg = this.getCurrentActivity().getString(R.string.error_conexion);
				
				if (runningMode == MODO_NATIVO) {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {
					    	// A null or empty vector both count as nothing loaded.
					    	if (currentClasificadores == null || currentClasificadores.size() == 0) {
					    		mkEventHandler(new MKEvent(MKEventTypesC.CLOSE_APP, null));
					    		
					    		getCurrentActivity().finish();
					    	}
						}
					};
					
					showMessage(this.getCurrentActivity().getString(R.string.aviso), errMsg, this.getCurrentActivity().getString(R.string.aceptar), "", listener, null);
				} else {
					// External mode gives the host a fatal error only when startup never produced
					// classifiers; otherwise it shows a plain notice.
					if (currentClasificadores == null || currentClasificadores.size() == 0) {
						catalogoApp.catastrophicError(errMsg);
					} else {
						showMessage(this.getCurrentActivity().getString(R.string.aviso), errMsg, this.getCurrentActivity().getString(R.string.aceptar), "", null, null);
					}
				}
			}
			break;

			case MKEventTypesC.ERROR_OCURR:
				Log.d("MK", "#ERROR_OCURR "+((event != null)? event.getData() :"sin desc"));
				// This inner catch stops a failure here from reaching the outer catch, which would
				// dispatch ERROR_OCURR again and loop.
				try {
					String errMsg = this.getCurrentActivity().getString(R.string.error_inesperado);
					Log.e("MK", errMsg);

					// Strings come from the stored application context rather than the current
					// activity, although the dialog itself still uses the current activity.
					showMessage(context.getString(R.string.aviso), errMsg, context.getString(R.string.aceptar), "", null, null);
				} catch (Exception e) {
					Log.e("MK", "Ha ocurrido un error inesperado.", e);
				}
				break;

			// Opens the splash through start, which uses the application context.
			case MKEventTypesC.GO_SPLASHSCREEN:
				start();
				break;

			// This stops history and location but finishes no activity; CLOSE_APP does that.
			case MKEventTypesC.EXIT_APP:
				Log.d("MK", "EXIT_APP");
				// Stops history and location but leaves activities open.
				if (historyManager != null)
					historyManager.stop();

				if (mkLocationManager != null && mkLocationManager.isStarted())
					mkLocationManager.stop();

				break;

			// Native mode finishes the main activity and then the current one; external mode asks
			// the host to exit instead.
			case MKEventTypesC.CLOSE_APP:
				Log.d("MK", "CLOSE_APP");
				if (runningMode == MODO_NATIVO) {
					// mainActivity is set only by init, so this needs init to have run.
					this.mainActivity.finish();
					this.getCurrentActivity().finish();
				} else {
					catalogoApp.exitRequested();
				}
				break;

			// busqueda is kept for the later screen and search cases, and its order is
			// always forced to the name field.
			case MKEventTypesC.GET_PROMOCIONES_REQUEST: {
				Log.d("MK", "GET_PROMOCIONES_REQUEST");
				mkEventHandler(new MKEvent(MKEventTypesC.GO_LOADING_SCREEN, null));
				// Must be a BusquedaVO; it is kept in busqueda and then changed in place.
				busqueda = (BusquedaVO)event.getData();
				
				busqueda.setOrder(ORDEN_NOMBRE_PROMOCIONES);
		        
		        // Comma-free handling aside, the config value names the fields the server should
		        // include, with a built-in default when it is unset.
		        String fieldsOnDetails = ConfigurationReader.getStringValue(Constants.CONFIG_PROMO_FIELDS_ON_DETAILS, Constants.CONFIG_PROMO_FIELDS_ON_DETAILS_DEFAULT);
		        
		        // The reply returns as GET_PROMOCIONES_RESULT.
		        connMgr.doRequest(MKConnectionManagerC.ACTION_GET_PROMOCIONES, MKEventTypesC.GET_PROMOCIONES_RESULT, MKRequestC.createPromocionesRequest(token, MKConfigurationManagerC.getProgramaIDCatalogo(), busqueda, fieldsOnDetails));
			}
			break;

			case MKEventTypesC.GET_PROMOCIONES_RESULT: {
				Log.d("MK", "GET_PROMOCIONES_RESULT");
				// The old stack (GET_PROMOCIONES_REQUEST) brings a PromocionesResult, the new one (onSuccess) its page itself.
				PromocionesResultVO promocionesVOResult = (PromocionesResultVO) (event.getData() instanceof PromocionesResult ? ((PromocionesResult) event.getData()).getData() : event.getData());

				// A null page does nothing, and the loading dialog stays open.
				if (promocionesVOResult != null) {
					lastPromocionesVoResult = promocionesVOResult;
					// Stored before any screen opens so later detail results can find these
					// promotions.
					lastPromocionesListRestul = promocionesVOResult.getPromociones();
					
					// Mostrar promociones o detalle si es una unica promocion
					if (busqueda != null && busqueda.isSingleSearch() && lastPromocionesListRestul.size() > 0) {
						Promocion promoSelected = (Promocion)promocionesVOResult.getPromociones().get(0);
						promoSelected.setAllowDetails(false);
						mkEventHandler(new MKEvent(MKEventTypesC.GO_PLACE_DETAIL_SCREEN, promoSelected));
					} else {
						mkEventHandler(new MKEvent(MKEventTypesC.GO_PROMOTIONS_SCREEN, promocionesVOResult));
					}
				}
			}
			break;

			// Sends the hash of the cached classifiers so the server can answer "0700" when
			// nothing has changed.
			case MKEventTypesC.GET_CLASIFICADORES_REQUEST: {
				Log.d("MK", "GET_CLASIFICADORES_REQUEST");
				
				// "0" is sent when there is no usable cache, which makes the server return the
				// full data.
				String prevHashCode = "0"; // Si es primera vez que pide
				try {
					// Opening and closing the cache file only tests that it exists. If it is
					// missing, the exception skips the hash read, so an orphan hash file never
					// suppresses a full download.
					getCurrentActivity().openFileInput(Constants.FILE_CLASIF_CACHE).close();
					FileInputStream inputStream = getCurrentActivity()
													.openFileInput(Constants.FILE_CLASIF_HASH);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inputStream));
					// An empty hash file makes readLine return null, and that null is what gets
					// sent.
					prevHashCode = reader.readLine();
					
					inputStream.close();
					reader.close();
				} catch (Exception e1) {
					Log.d("MK", "No hay clasificadores de memoria"+ e1.getMessage());
				}
				
				Vector<String> idProgramas = new Vector<String>();
				// The request takes a list of program ids; here it always holds only the catalog's
				// own id.
				idProgramas.addElement(Integer.toString(MKConfigurationManagerC.getProgramaIDCatalogo()));
				

				connMgr.doRequest(MKConnectionManagerC.ACTION_GET_CLASIFICADORES, 
									MKEventTypesC.GET_CLASIFICADORES_RESULT, 
									 MKRequestC.createClasificadoresRequest(idProgramas, prevHashCode));
			}
			break;

			// There are three outcomes: "0" brings fresh data to store and cache, "0700" means
			// reuse the cached copy, and anything else reports an error and closes the app.
			case MKEventTypesC.GET_CLASIFICADORES_RESULT: {
				Log.d("MK", "GET_CLASIFICADORES_RESULT");
				ClasificadoresResult clasificadoresResult = (ClasificadoresResult) event.getData();
				if (clasificadoresResult.res.equals("0")) {
					// Almaceno clasificadores en vectores
					clasificadores = clasificadoresResult.getClasificadores();
					clasificadorValores = clasificadoresResult.getClasificadorValores();
					clasificadoresMix = clasificadoresResult.getClasificadoresMix();
					configuraciones = clasificadoresResult.getConfiguraciones();

					// The configuration singleton is built from the server's configuration before
					// finishInit and before any screen, since the filter, zone and share cases
					// read it.
					ConfigurationManager.createSingleton(configuraciones);

					// Closes the splash, starts location and creates a new HistoryManager.
					finishInit();

					// Native mode goes to its own main screen; external mode tells the host the
					// configuration is ready and replays any pending CV.
					if (runningMode == MODO_NATIVO) {
						mkEventHandler(new MKEvent(MKEventTypesC.GO_MAINSCREEN, null));
					} else {
						catalogoApp.configurationLoaded();

						if (idPendingCVtoShow > 0) {
							mkEventHandler(new MKEvent(MKEventTypesC.CLASIFICADOR_VALOR_SELECTED, new Integer(idPendingCVtoShow)));
						}
					}
						
					//Guardado de clasificadores a cache
					try{
						// The hash is written only after the cache copy finishes, because any
						// exception during the copy jumps to the catch and skips the hash write.
						// Save failures are only printed; the classifiers already loaded stay in
						// use.
						FileOutputStream outputStream = getCurrentActivity().openFileOutput(Constants.FILE_CLASIF_CACHE, Context.MODE_PRIVATE);
						InputStream inputStream = clasificadoresResult.streamToSave;
						
						BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
						
						int ch;
						// Copies the raw reply stream kept by the result, one read at a time,
						// until end of stream.
						while ((ch = inputStream.read()) != -1) {
							writer.write(ch);
						}
						
						writer.flush();
						writer.close();
						outputStream.close();
						
						//Guardado Hash
						outputStream  = getCurrentActivity().openFileOutput(Constants.FILE_CLASIF_HASH, Context.MODE_PRIVATE);
						                              
						BufferedWriter writer2 =  new BufferedWriter(new OutputStreamWriter(outputStream));
						
						// Written as a single line so the request case can read it back with
						// readLine.
						writer2.write(clasificadoresResult.getHashCode());
						writer2.newLine();
						writer2.flush();
						writer2.close();
						outputStream.close();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(clasificadoresResult.res.equals("0700")){
					//Respuesta que indica que el hash es igual que el actual
					Log.d("MK", "Uso Clasificadores guardados");
					FileInputStream fis = null;
					// If the cache can't be opened, fis stays null. The reader built from it then
					// throws into the outer catch, which raises ERROR_OCURR.
					try {
						fis = getCurrentActivity().openFileInput(Constants.FILE_CLASIF_CACHE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// The cached file holds the full tunnel reply, so it is parsed exactly as a
					// fresh one would be.
					clasificadoresResult = new ClasificadoresResult();
					XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
					factory.setValidating(false);

					XmlPullParser parser=factory.newPullParser();
					parser.setInput(new InputStreamReader(fis));
					
					//Saltar el encabezado tunel
					TunnelResult tr = new TunnelResult();
					// Consumes the tunnel envelope and returns the parser positioned at the
					// classifier payload.
					parser = tr.parse(parser);

					// Fills the new result object from the cached XML.
					clasificadoresResult.parse(parser);
					fis.close();
					
					// Almaceno clasificadores en vectores
					clasificadores = clasificadoresResult.getClasificadores();
					clasificadorValores = clasificadoresResult.getClasificadorValores();
					clasificadoresMix = clasificadoresResult.getClasificadoresMix();
					configuraciones = clasificadoresResult.getConfiguraciones();

					ConfigurationManager.createSingleton(configuraciones);

					finishInit();

					if (runningMode == MODO_NATIVO) {
						mkEventHandler(new MKEvent(MKEventTypesC.GO_MAINSCREEN, null));
					} else {
						catalogoApp.configurationLoaded();

						if (idPendingCVtoShow > 0) {
							mkEventHandler(new MKEvent(MKEventTypesC.CLASIFICADOR_VALOR_SELECTED, new Integer(idPendingCVtoShow)));
						}
					}
				} else {
					// CLOSE_APP runs right after the dialog is posted, so in native mode the
					// activities finish without waiting for the user to press accept.
					mkEventHandler(new MKEvent(MKEventTypesC.CONNECTION_ERROR, clasificadoresResult.errDesc));
					mkEventHandler(new MKEvent(MKEventTypesC.CLOSE_APP, null));
				}
			}
			break;

			// With a screen factory this starts the push-fence controller and opens the factory's
			// main screen with only the principal values in the bundle. The static MainScreen
			// field gets the full list on both branches.
			case MKEventTypesC.GO_MAINSCREEN: {
				Log.d("MK", "GO_MAINSCREEN");
				if (screenFactory != null) {
          mPushFencesController.start();
          float minDistance = -1;
          long minTime = -1;
          long maxDays = -1;
          
					// The three configuration values are passed as -1 here.
					mPushFencesController.onFencesConfigurationReceived(minDistance, minTime, maxDays);

					MainScreen.clasificadorValores = clasificadorValores;
					 
					 Enumeration<ClasificadorValor> enu2 = clasificadorValores.elements();
					 Vector<ClasificadorValor> principales = new Vector<ClasificadorValor>();

				    while (enu2.hasMoreElements()) {
				    	ClasificadorValor cv = enu2.nextElement();
				    	// Only principal values go into the bundle; the non-principal ones are
				    	// used by the filter screen.
				    	if(cv.isPrincipal()){
				    		principales.add(cv);
				    	}
				    }

					Class<?> mainScr = screenFactory.getMainScreen();
				    
					Bundle extra = new Bundle();
					extra.putSerializable("clasificadorValores", principales);
					
					// Opens with FLAG_ACTIVITY_NEW_TASK, because goBack is false.
					show(mainScr, extra, false);
				}
				else {
					// Without a factory, the main screen receives no bundle and no push fences are
					// started.
					MainScreen.clasificadorValores = clasificadorValores;
					show(MainScreen.class, null, false);
				}
			}
			break;

			// Builds the filter screen's data for the chosen value: the mixes whose
			// idClasificadorValor matches it, every non-principal value, and the classifiers those
			// mixes point to.
			case MKEventTypesC.GO_EMPTY_FILTER_SCREEN: {
				Log.d("MK", "GO_EMPTY_FILTER_SCREEN");
				ClasificadorValor selectedCV = (ClasificadorValor)event.getData();
				// Kept for the zone screen and sharing, which run later without this event's data.
				selectedCVid = selectedCV.id;
				Vector<ClasificadorValor> vecCV = new Vector<ClasificadorValor>();
				Vector<Object> vecM = new Vector<Object>();
				Vector<Clasificador> vecC;
				Enumeration<?> enuMix = clasificadoresMix.elements();
				while (enuMix.hasMoreElements()) {
					ClasificadorMix mix = (ClasificadorMix)enuMix.nextElement();
					if (mix.getIdClasificadorValor() == selectedCV.id) {
						vecM.addElement(mix);
					}
				}

				Enumeration<?> enumeration = clasificadorValores.elements();
				while (enumeration.hasMoreElements()) {
					ClasificadorValor cv = (ClasificadorValor)enumeration.nextElement();
					if (!cv.isPrincipal())
						vecCV.addElement(cv);
				}

				// With advanced location on, the configured location node classifier (defaulting
				// to the selected value's id) is left out of the filter list. Otherwise -1 is
				// passed, which excludes nothing unless a classifier has id -1.
				if (ConfigurationManager.getInstance().getBooleanValue(ConfigurationManager.FILTER_SCREEN_LOCATION_ADVANCED, false)) {
					int idClasZone = ConfigurationManager.getInstance().getIntValue(ConfigurationManager.FILTER_SCREEN_LOCATION_NODE, selectedCV.id);	// Opción por defecto.
					vecC = getClasificadoresFilter(vecM, idClasZone);
				} else {
					vecC = getClasificadoresFilter(vecM, -1);
				}

				Bundle extra = new Bundle();
				// The array is typed as Clasificador[] and filled element by element, because
				// Bundle.putParcelableArray needs an array and not a Vector.
				Parcelable[] clasificadoresParcelables = new Clasificador[vecC.size()];
				int parcel = 0;
				
				for(Clasificador model : vecC){
					clasificadoresParcelables[parcel] = model;
					parcel++;
				}
				
				extra.putParcelableArray(FilterScreen.bundle_clasificador, clasificadoresParcelables);
				
				Parcelable[] clasificadorValoresParcelables = new ClasificadorValor[vecCV.size()];
				parcel = 0;
				
				for(ClasificadorValor model : vecCV){
					clasificadorValoresParcelables[parcel] = model;
					parcel++;
				}
				extra.putParcelableArray(FilterScreen.bundle_clasificadorValores, clasificadorValoresParcelables);
				// The selected value travels as its own Parcelable next to the two arrays.
				extra.putParcelable(FilterScreen.bundle_selectedClasificador, selectedCV);
				Log.d("MK", "GO_EMPTY_FILTER_SCREEN_2");

				// Opened with FLAG_ACTIVITY_NEW_TASK, because goBack is false.
				Class<?> filterScr = screenFactory.getFilterScreen();

				show(filterScr, extra, false);
			}
			break;

			// A viewType of 0 means not chosen yet. It is resolved from PROMOCIONES_DEFAULT_LIST
			// (true gives 1 for list, false gives 2 for map) and written back into busqueda, so
			// later results keep it. busqueda must already be set by a search case.
			case MKEventTypesC.GO_PROMOTIONS_SCREEN: {
				Log.d("MK", "GO_PROMOTIONS_SCREEN");

				boolean goBack = false;
				PromocionesResultVO dataPromos = (PromocionesResultVO) event.getData();
				
				// Determino si cargar modo mapa/lista
				if (busqueda.getViewType() == 0) {
					if (ConfigurationReader.getBooleanValue(Constants.PROMOCIONES_DEFAULT_LIST, true)) {
						busqueda.setViewType(Constants.LIST_TYPE);
					} else {
						busqueda.setViewType(Constants.MAP_TYPE);
					}
				}

				// If the map screen is already showing it is updated in place. Otherwise its
				// static fields are filled and it is shown with goBack true, which uses
				// FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP.
				if (busqueda.getViewType() == Constants.MAP_TYPE) {
					Log.d("MK", "Entrando a modo mapa");
					if ((currentActivity != null) && (currentActivity instanceof PromocionesScreenMap)) {
						// para reutilizar la activity
						((PromocionesScreenMap)currentActivity).updateAllMap(dataPromos,busqueda);
					} else {
						PromocionesScreenMap.promocionesResult = dataPromos;
						PromocionesScreenMap.busqueda = busqueda;
						
						show(PromocionesScreenMap.class, null, true);
					}
				} 
				else {
					Log.d("MK", "Entrando a modo lista");
					
					// Leaving the map for the list sets goBack, so the list opens with CLEAR_TOP
					// and SINGLE_TOP instead of as a new task.
					if ((currentActivity != null) && (currentActivity instanceof PromocionesScreenMap)) {
						goBack = true;
					}
					
					if ((currentActivity != null) && (currentActivity instanceof PromocionesScreen)) {
						// para reutilizar la activity
						((PromocionesScreen)currentActivity).updateListView(dataPromos,busqueda);
					} else {
						 // Static fields hand the page and search to a list screen that is not
						 // running yet.
						 PromocionesScreen.promocionesResult = dataPromos;
						 PromocionesScreen.busqueda = busqueda;
							
						Class<?> promoScr = screenFactory.getPromocionesScreen(); 
						show(promoScr, 
								null, goBack);
					}
				}
				// Needed when the visible screen was only updated, because in that case show was
				// not called to close the dialog.
				if (loadingDialog != null)
					loadingDialog.dismiss();
			}
			break;

			// Same handling as GO_PROMOTIONS_SCREEN.
			case MKEventTypesC.GO_PROMOTIONS_SCREEN2: {
				Log.d("MK", "GO_PROMOTIONS_SCREEN2");

				boolean goBack = false;
				// The event data must be a PromocionesResultVO, and busqueda must already be set.
				PromocionesResultVO dataPromos = (PromocionesResultVO) event.getData();
				
				// Determino si cargar modo mapa/lista
				if (busqueda.getViewType() == 0) {
					if (ConfigurationReader.getBooleanValue(Constants.PROMOCIONES_DEFAULT_LIST, true)) {
						busqueda.setViewType(Constants.LIST_TYPE);
					} else {
						busqueda.setViewType(Constants.MAP_TYPE);
					}
				}

				if (busqueda.getViewType() == Constants.MAP_TYPE) {
					Log.d("MK", "Entrando a modo mapa");
					if ((currentActivity != null) && (currentActivity instanceof PromocionesScreenMap)) {
						// para reutilizar la activity
						((PromocionesScreenMap)currentActivity).updateAllMap(dataPromos,busqueda);
					} else {
						PromocionesScreenMap.promocionesResult = dataPromos;
						PromocionesScreenMap.busqueda = busqueda;
						
						show(PromocionesScreenMap.class, null, true);
					}
				} 
				else {
					Log.d("MK", "Entrando a modo lista");
					
					if ((currentActivity != null) && (currentActivity instanceof PromocionesScreenMap)) {
						goBack = true;
					}
					
					if ((currentActivity != null) && (currentActivity instanceof PromocionesScreen)) {
						// para reutilizar la activity
						((PromocionesScreen)currentActivity).updateListView(dataPromos,busqueda);
					} else {
						 PromocionesScreen.promocionesResult = dataPromos;
						 PromocionesScreen.busqueda = busqueda;
							
						Class<?> promoScr = screenFactory.getPromocionesScreen(); 
						show(promoScr,
								null, goBack);
					}
				}
				if (loadingDialog != null)
					loadingDialog.dismiss();
			}
			break;

			// A dialog that is already showing is kept, so nested request cases never stack two of
			// them.
			case MKEventTypesC.GO_LOADING_SCREEN:
				Log.d("MK", "#MKEventTypesI.LOADING");

				// Solo se crea el dialogo si no se esta mostrando ya
				if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
					// The indeterminate, non-cancelable-by-code dialog is attached to the current
					// activity.
					this.loadingDialog = ProgressDialog.show(getCurrentActivity(), "", this.getCurrentActivity().getString(R.string.message_wait), true);
				}
				
				break;

			// Records a visit locally: promotion id, time in milliseconds, and the cell and GPS
			// fields of the current position. SAVE_STATICS_REQUEST later sends these hits.
			case MKEventTypesC.SAVE_HIT:{
				com.prirevio.ubika3.model.Promocion promo = (com.prirevio.ubika3.model.Promocion)event.getData();
				Hit hit = new Hit();
				HitDao dao = new HitDao(this.getCurrentActivity());
				dao.open();
				
				hit.setId( promo.getId() );
				hit.setDate(System.currentTimeMillis());
				
				//Obtener posición actual
				Position myLocation = this.getCurrentLocation();
				// getCurrentLocation returns EMPTY_POSITION rather than null when location is not
				// started, so this check passes and that position's values are stored.
				if(myLocation != null){
					hit.setCellId(myLocation.getIdRadio());
					hit.setLac(myLocation.getLac());
					hit.setMnc(myLocation.getMnc());
					hit.setMcc(myLocation.getMcc());
					hit.setLat(myLocation.getLat());
					hit.setLng(myLocation.getLng());
				}
				
				// Opened and closed around a single insert.
				dao.createHit(hit);
				dao.close();
			}
			break;
			
			
			// Sends the hits and ratings gathered by the caller; the reply returns as
			// SAVE_STATICS_RESULT.
			case MKEventTypesC.SAVE_STATICS_REQUEST:{
				Log.d("MK", "SAVE_STATICS_REQUEST");
				SendStatisticsVO vo = (SendStatisticsVO)event.getData();
				connMgr.doRequest(MKConnectionManagerC.ACTION_SEND_STATISTICS, MKEventTypesC.SAVE_STATICS_RESULT, MKRequestC.createSaveStatisticsRequest(token, MKConfigurationManagerC.getProgramaIDCatalogo(), vo.hits, vo.valoraciones));
			}
			break;
			case MKEventTypesC.SAVE_STATICS_RESULT:{
				Log.d("MK", "SAVE_STATICS_RESULT");
				SaveStatisticsResult result = (SaveStatisticsResult) event.getData();
				// On success all stored hits are deleted and every rating is marked as sent. On
				// failure both stay in the database and the error is logged.
				if (result.res.equals("0")) {
					HitDao dao = new HitDao(this.getCurrentActivity());
					dao.open();
					dao.truncateHits();
					dao.close();
					ValoracionDao daoVals = new ValoracionDao(this.getCurrentActivity());
					daoVals.open();
					daoVals.updateAllSent();
					daoVals.close();
				}else{
					Log.e("MK", result.errDesc);					
				}				
			}
			break;

			// A cached URL is answered at once, on the calling thread, with success true.
			// Otherwise the request waits in imageRequesters until callback delivers the image.
			case MKEventTypesC.GET_IMAGE_ASYNC:{
				Log.d("MK", "GET_IMAGE_ASYNC");
				GetImageAsyncVo vo = (GetImageAsyncVo)event.getData();
				
				Log.d("MK", "GET_IMAGE_ASYNC: " +vo.getUrl());
				if (cacheImage.containsKey(vo.getUrl())){
					Log.d("MK", "GET_IMAGE_ASYNC DE CACHE");
					//Recuperación de la caché
					vo.getListener().setImage(vo.getRequestId(), vo.getUrl(), cacheImage.get(vo.getUrl()), true);
				}
				else{
					Log.d("MK", "GET_IMAGE_ASYNC DE LA WEB");
					// The requester table is keyed by URL, so several views asking for one picture
					// share a single download.
					Vector<GetImageAsyncVo> listeners = imageRequesters.get(vo.getUrl()); 
					if (listeners == null) { 
						listeners = new Vector<GetImageAsyncVo>(); 
						imageRequesters.put(vo.getUrl(), listeners); 
						// Queued before the fetch starts, so a fast answer still finds it.
						listeners.addElement(vo);
						// Solo se pide una vez cada url
						Functions.getWebImage(vo.getUrl(), this);  
					} else {
						// A download for this URL is already running; this request is answered by
						// the same callback.
						listeners.addElement(vo);
					}
				}
				
			} 
			break;
			// Unlike images, each call sends a network request even when one for the same
			// promotion is pending. The first matching result answers every queued listener.
			case MKEventTypesC.GET_PROMOCION_DETALLE_REQUEST:{
				Log.d("MK", "#MKEventTypesC.GET_PROMOCION_DETALLE_REQUEST");
				GetPromoDetalleAsyncVo vo = (GetPromoDetalleAsyncVo)event.getData();
				
				Vector<GetPromoDetalleAsyncVo> listeners = promoDetalleRequesters.get(vo.idPromocion); 
				if (listeners == null) { 
					listeners = new Vector<GetPromoDetalleAsyncVo>(); 
					promoDetalleRequesters.put(vo.idPromocion, listeners); 
				} 
				listeners.addElement(vo);
				
				String fieldsOnDetails = ConfigurationReader.getStringValue(Constants.CONFIG_PROMO_FIELDS_ON_DETAILS, Constants.CONFIG_PROMO_FIELDS_ON_DETAILS_DEFAULT);
				// The id's string form is parsed as an int. A non-numeric id throws, and the outer
				// catch raises ERROR_OCURR.
				connMgr.doRequest(MKConnectionManagerC.ACTION_GET_PROMOCION_DETALLE, MKEventTypesC.GET_PROMOCION_DETALLE_RESULT, MKRequestC.createPromocionDetalleRequest(Integer.parseInt(vo.idPromocion.toString()), MKConfigurationManagerC.getProgramaIDCatalogo(), fieldsOnDetails));
			}
			break;
			case MKEventTypesC.GET_PROMOCION_DETALLE_RESULT:{
				Log.d("MK", "#MKEventTypesC.GET_PROMOCION_DETALLE_RESULT");
				PromocionDetalleResult result = (PromocionDetalleResult)event.getData();
				if (result.res.equals("0")) {
					Promocion promo = (Promocion)result.getData();		
					// Finds the same promotion in the last loaded list and turns off its details
					// flag, so the list item does not ask again.
					Promocion currentPromo = (Promocion)Functions.findElement(lastPromocionesListRestul, promo);
					if(currentPromo != null){
						currentPromo.setAllowDetails(false);
					}
					// Looked up by the id as a decimal string.
					Vector<GetPromoDetalleAsyncVo> listeners = promoDetalleRequesters.get(Integer.toString(promo.getId()));
					
					if(listeners != null){
						Enumeration<GetPromoDetalleAsyncVo> en = listeners.elements();
						while(en.hasMoreElements()){
							GetPromoDetalleAsyncVo vo = en.nextElement();
							// Every waiting listener receives the same Promocion instance.
							vo.listener.onDone(promo);
						}
						
						listeners.removeAllElements();
						// Removed so the next request for this promotion starts a fresh list.
						promoDetalleRequesters.remove(Integer.toString(promo.getId()));
					}
				} 
				else {
					// Waiting listeners are only logged about and stay queued for a later result.
					Log.e("MK", "ERROR ["+result.errCode+"] - "+result.errDesc);
				}
			} 
			break;
			// Expects a map with the keys fenceId, fenceDate and currentLocation; the reply
			// returns as GET_CERCOS_RESULT.
			case MKEventTypesC.GET_CERCOS_REQUEST:{
				Log.d("MK", "GET_CERCOS_REQUEST");
				@SuppressWarnings("unchecked") Map<String, Object> params = (Map<String, Object>)event.getData();
				
				if(Utils.isOnline(context)) {
					connMgr.doRequest(
							MKConnectionManagerC.ACTION_GET_CERCOS, 
							MKEventTypesC.GET_CERCOS_RESULT,
							MKRequestC.createGetCercosRequest(
									token, 
									Integer.valueOf(MKConfigurationManagerC.getProgramaIDCatalogo()), 
									(Long)params.get("fenceId"), 
									(Date)params.get("fenceDate"), 
									(Location)params.get("currentLocation")));
				} 
				else {
					// Reported through the listener instead of the generic error dialog.
					fenceListener.onFencesRetrievalError("No connection.", new RuntimeException("No connection"));
				}
			} 
			break;
			case MKEventTypesC.GET_CERCOS_RESULT:{
				Log.d("MK", "GET_CERCOS_RESULT");
				FenceResult result = FenceResult.class.cast(event.getData());
				
				// An errCode of "CER_GET" is passed on as retrieved fences, just like res "0".
				if("0".equals(result.res) || "CER_GET".equals(result.errCode)){
					fenceListener.onFencesRetrieved(result);
				} 
				else {
					fenceListener.onFencesRetrievalError(result.errDesc, new RuntimeException(result.errCode));
				}
			} 
			break;
			// This is the same request as GET_CERCOS_REQUEST, but its reply goes to GET_SINGLE_CERCO_RESULT and
			// its listener. When offline, it answers null right away.
			case MKEventTypesC.GET_SINGLE_CERCO_REQUEST:{
				Log.d("MK", "GET_SINGLE_CERCO_REQUEST");
				@SuppressWarnings("unchecked") Map<String, Object> params = (Map<String, Object>)event.getData();
				
				if(Utils.isOnline(context)) {
					connMgr.doRequest(
							MKConnectionManagerC.ACTION_GET_CERCOS, 
							MKEventTypesC.GET_SINGLE_CERCO_RESULT,
							MKRequestC.createGetCercosRequest(
									token, 
									Integer.valueOf(MKConfigurationManagerC.getProgramaIDCatalogo()), 
									(Long)params.get("fenceId"), 
									(Date)params.get("fenceDate"), 
									(Location)params.get("currentLocation")));
				} else {
					singleFenceRetrievalListener.onSingleFenceRetrieved(null);
				}
			} 
			break;
			case MKEventTypesC.GET_SINGLE_CERCO_RESULT: {
				Log.d("MK", "GET_SINGLE_CERCO_RESULT");
				FenceResult result = FenceResult.class.cast(event.getData());
				// Data is cast to a list of catalog Fence objects.
				@SuppressWarnings("unchecked") List<Fence> fences = (List<Fence>) result.getData();
				Fence fence = null;
				
				// Only a list of exactly one fence yields a result; an empty list, several fences
				// or null all give null.
				if (fences != null && fences.size() == 1) {
					fence = fences.get(0);
				}
				
				singleFenceRetrievalListener.onSingleFenceRetrieved(fence);
			}
			break;
			case MKEventTypesC.OPT_REQUEST: {
				Log.d("MK", "OPT_REQUEST");
				@SuppressWarnings("unchecked") Map<String, Object> params = (Map<String, Object>)event.getData();
				// Expects the keys regId and opt; the reply returns as OPT_RESULT.
				connMgr.doRequest(
						MKConnectionManagerC.ACTION_OPT, 
						MKEventTypesC.OPT_RESULT, 
						MKRequestC.createOptRequest(
								token,
								Integer.valueOf(MKConfigurationManagerC.getProgramaIDCatalogo()), 
								(String)params.get("regId"), 
								(Boolean)params.get("opt")));
				// Unboxing a missing opt value throws, and the outer catch then raises
				// ERROR_OCURR.
				lastOptInSent = (Boolean)params.get("opt");
			}
			break;
			case MKEventTypesC.OPT_RESULT:
				Log.d("MK", "OPT_RESULT");
				// The reply content is not checked: the listener always gets the flag that was
				// sent, and success is always logged.
				optInListener.onOptInResponseReceived(lastOptInSent);
				Log.i("MK", "Opt successful.");
				break;

			case MKEventTypesC.GET_SINGLE_PROMOCION_REQUEST: {
				Log.d("MK", "GET_SINGLE_PROMOCION_REQUEST");
				// The data's toString is used as the branch id of a promotions request.
				String idSucursal = event.getData().toString();
				connMgr.doRequest(MKConnectionManagerC.ACTION_GET_PROMOCIONES, MKEventTypesC.GET_SINGLE_PROMOCION_RESULT, MKRequestC.createPromocionesRequest(token, MKConfigurationManagerC.getProgramaIDCatalogo(), idSucursal));
			}
			break;
				
			case MKEventTypesC.GET_SINGLE_PROMOCION_RESULT: {
				Log.d("MK", "GET_SINGLE_PROMOCION_RESULT");
				// The reply is only logged; no screen or listener sees it.
				PromocionesResult pResult = (PromocionesResult) event.getData();
				if (pResult.res.equals("0")) {
					Log.e("TEST", "OK");					
				} else {
					Log.e("TEST", "ERROR");
					Log.e("TEST", pResult.errCode);
					Log.e("TEST", pResult.errDesc);
				}
			}
			break;

			case MKEventTypesC.UPDATE_NOTIFICATION_REQUEST: {
				Log.d("MK", "UPDATE_NOTIFICATION_REQUEST");
				@SuppressWarnings("unchecked") Map<String, Object> params = (Map<String, Object>)event.getData();
				// Expects the keys regId, id and status, each turned into a string. A missing key
				// throws from toString.
				connMgr.doRequest(MKConnectionManagerC.ACTION_UPDATE_NOTIFICATION, MKEventTypesC.UPDATE_NOTIFICATION_RESULT, MKRequestC.createUpdateNotificationRequest(params.get("regId").toString(), Integer.valueOf(MKConfigurationManagerC.getProgramaIDCatalogo()), params.get("id").toString(), params.get("status").toString()));
			}
			break;
				
			// The reply is only logged.
			case MKEventTypesC.UPDATE_NOTIFICATION_RESULT:
				Log.d("MK", "UPDATE_NOTIFICATION_RESULT");
				break;

			case MKEventTypesC.GET_PROMOCIONES2_REQUEST: { // Busqueda de promociones mediante PromocionesService
				PromocionesService service = new PromocionesService();
				mkEventHandler(new MKEvent(MKEventTypesC.GO_LOADING_SCREEN, null));
				BusquedaVO aux = (BusquedaVO) event.getData();
				// A group-by of 0 refines the current search. For example, asking for page 2 with
				// group-by 0 copies the promotion id, view type, group-by and page into busqueda
				// and keeps its text, location and classifier values. Any other group-by replaces
				// busqueda entirely. The first branch needs busqueda to be set already.
				if (aux.getGroupBy() == 0) {
					busqueda.setPromocionId(aux.getPromocionId());
					busqueda.setViewType(aux.getViewType());
					busqueda.setGroupBy(aux.getGroupBy());
					busqueda.setPage(aux.getPage());
				} else {
					busqueda = aux;
				}

				// Asks the service to include the HTML description and the legal text.
				PromocionFieldsFilterToRequest fieldsFilterToRequest = new PromocionFieldsFilterToRequest(true);
				fieldsFilterToRequest.setDescHtml(true);
				fieldsFilterToRequest.setLegal(true);
				service.setFieldsFilterToRequest(fieldsFilterToRequest);

				PromocionesV2Request.FiltroPromocion filtroPromocion = new PromocionesV2Request.FiltroPromocion();
				// The promotion and branch ids are kept as strings and parsed here; a non-numeric
				// value throws into the outer catch.
				if (busqueda.getPromocionId() != null) {
					filtroPromocion.setPromocionId(Integer.valueOf(busqueda.getPromocionId()));
				}
				// An empty search text is sent as null rather than as "".
				filtroPromocion.setSearchText(TextUtils.isEmpty(busqueda.getTextBuscar()) ? null : busqueda.getTextBuscar());
				if (busqueda.getSucursalId() != null) {
					filtroPromocion.setSucursalId(Integer.valueOf(busqueda.getSucursalId()));
				}

				String agrupamiento = null;
				// A group-by of 0 or any unknown value leaves the grouping null.
				switch (busqueda.getGroupBy()) {
					case FilterScreen.GROUP_BY_PROMOCION:
						agrupamiento = PROMOCION;
						break;
					case FilterScreen.GROUP_BY_VALOR:
						agrupamiento = VALOR;
						break;
					case FilterScreen.GROUP_BY_CV:
						agrupamiento = CV;
						break;
					default:
						break;
				}

				boolean tieneLocation = false;
				// getLocation must not be null, and tieneLocation lets OrderBy choose an ordering
				// that can depend on position.
				if (!busqueda.getLocation().equals(Position.EMPTY_POSITION)) {
					tieneLocation = true;
				}

				// The reply comes to onSuccess or onFailed, not to a result event.
				service.setListener(this);
				service.getPromociones(busqueda.getLocation(), filtroPromocion, busqueda.getClasificadoresValor(), busqueda.getPage(), agrupamiento, OrderBy.orderBy(busqueda.getOrderBy(), tieneLocation));
			}
			break;

			case MKEventTypesC.GO_SUCURSALES_SCREEN: {
				Log.d("MK", "GO_SUCURSALES_SCREEN");

				// goBack is true only when coming from the map screen.
				boolean goBack = false;
				PromocionesResultVO dataPromos = (PromocionesResultVO) event.getData();
				
				// Determino si cargar modo mapa/lista
				if (busqueda.getViewType() == 0) {
					if (ConfigurationReader.getBooleanValue(Constants.PROMOCIONES_DEFAULT_LIST, true)) {
						busqueda.setViewType(Constants.LIST_TYPE);
					} else {
						busqueda.setViewType(Constants.MAP_TYPE);
					}
				}

				Log.d("MK", "Entrando a modo lista");
				if ((currentActivity != null) && (currentActivity instanceof PromocionesScreenMap)) {
					goBack = true;
				}

				// A branch screen that is already showing is refreshed in place instead of being
				// started again.
				if ((currentActivity != null) && (currentActivity instanceof SucursalesScreen)) {
					// para reutilizar la activity
					((SucursalesScreen)currentActivity).updateListView(dataPromos,busqueda);
				} 
				else {
					 SucursalesScreen.promocionesResult = dataPromos;
					 SucursalesScreen.busqueda = busqueda;
					 Class<?> promoScr = screenFactory.getSucursalesScreen();
					show(promoScr,null, goBack);
				}
				
				if (loadingDialog != null){
					loadingDialog.dismiss();
				}
			}
			break;

			case MKEventTypesC.UPDATE_NOTIFICATION_SERVICE: { // Actualizacion de estado de notificacion push
				// The reply arrives in onSuccess as an UpdateNotificacionDto and is only logged.
				PushFenceVO notificationVO = (PushFenceVO) event.getData();
				UpdateNotificacionService updateNotificacionService = new UpdateNotificacionService();
				updateNotificacionService.setListener(this);
				updateNotificacionService.doUpdateNotificacion(notificationVO.regId, notificationVO.notificationId, notificationVO.notificationStatus);
			}
			break;

			case MKEventTypesC.OPT_SERVICE: { // Opt-in / opt-out de notificaciones push
				// The reply arrives in onSuccess as an OptDto and is forwarded to the push-fence
				// controller.
				PushFenceVO optVO = (PushFenceVO) event.getData();
				OptService optService = new OptService();
				optService.setListener(this);
				optService.doOpt(optVO.regId, optVO.option);
			}
			break;

			case MKEventTypesC.GET_CERCOS_SERVICE: { // Peticion de cercos
				// The reply arrives in onSuccess as a GetCercosDto.
				PushFenceVO cercosFenceVO = (PushFenceVO) event.getData();
				GetCercosService cercosService = new GetCercosService();
				cercosService.setListener(this);
				cercosService.doGetCercos(cercosFenceVO.id, cercosFenceVO.lastUpdateTime, cercosFenceVO.currentLocation);
			}
			break;

			case MKEventTypesC.GET_PROMOCIONES2_REQUEST_PUSH_CERCOS: { // Promociones asociadas a un cerco push
				PromocionesService servicePushCercos = new PromocionesService();
				// Replaces busqueda and shows no loading dialog; the result is routed by onSuccess
				// like any other place list.
				busqueda = (BusquedaVO) event.getData();
				boolean tieneLocationPushCercos = false;
				if (!busqueda.getLocation().equals(Position.EMPTY_POSITION)) {
					tieneLocationPushCercos = true;
				}
				// The fifth argument here is busqueda.getOrder(). GET_PROMOCIONES2_REQUEST passes the grouping
				// string in that position.
				servicePushCercos.setListener(this);
				// The fifth argument is filled from busqueda.getOrder() here.
				servicePushCercos.getPromociones(busqueda.getLocation(), busqueda.getFiltroPromocion(), busqueda.getClasificadoresValor(), busqueda.getPage(), busqueda.getOrder(), OrderBy.orderBy(busqueda.getOrderBy(), tieneLocationPushCercos));
			}
			break;
			
			case MKEventTypesC.SHOW_ALERT_MESSAGE: {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) {
				    	dialog.dismiss();
					}
				};
				
				// Any object works as data; its toString becomes the message.
				String msg = event.getData().toString();
				this.showMessage(this.getCurrentActivity().getString(R.string.aviso), msg, this.getCurrentActivity().getString(R.string.aceptar), "", listener, null);
			} 
			break;
			case MKEventTypesC.GO_CUSTOM_LOCATION_SCREEN: {
				// getLocations(true) returns the favorites and getLocations(false) the recent
				// locations. Both are read before the database is closed.
				CustomLocationDao daoLocations = new CustomLocationDao(getCurrentActivity());
				daoLocations.open();
				ArrayList<CustomLocation> favorites = daoLocations.getLocations(true);
				ArrayList<CustomLocation> recents = daoLocations.getLocations(false);
				daoLocations.close();
					
				Bundle extra = new Bundle();
				
				extra.putParcelableArrayList(CustomLocationScreen.bundle_favorites, favorites);
				extra.putParcelableArrayList(CustomLocationScreen.bundle_recents, recents);
				
				show(CustomLocationScreen.class, extra, false);
			}
			break;
			case MKEventTypesC.GO_CUSTOM_LOCATION_SEARCH_SCREEN:
				// Opens with no extras, as a new task.
				show(CustomLocationSearchScreen.class, null, false);
			break;
			// Each EXIT_CUSTOM_LOCATION event goes back with CLEAR_TOP and SINGLE_TOP, so an
			// instance already in the stack gets the extras through a new intent instead of a new
			// screen.
			case MKEventTypesC.EXIT_CUSTOM_LOCATION_SEARCH_SCREEN: {
				Bundle extra = new Bundle();
				if (event.getData() != null)
					extra.putParcelable(CustomLocationScreen.bundle_searchLocation, (CustomLocation) event.getData());
				
				show(CustomLocationScreen.class, extra, true);
			} 
			break;
			case MKEventTypesC.GO_CUSTOM_LOCATION_ZONE_SCREEN: {
				// The zone classifier id comes from configuration, defaulting to the last filter
				// value's id.
				int idClasZone = ConfigurationManager.getInstance().getIntValue(ConfigurationManager.FILTER_SCREEN_LOCATION_NODE,selectedCVid);
				
				// When no classifier has that id this returns null, and the next call throws into
				// the outer catch, which raises ERROR_OCURR.
				Clasificador clasZone = getClasificadorById(idClasZone);
				Vector<ClasificadorValor> vecCV = getClasificadoresValorByClas(clasZone);
				
				Parcelable[] clasificadorValoresParcelables = new ClasificadorValor[vecCV.size()];
				int parcel = 0;
				
				for(ClasificadorValor model : vecCV){
					clasificadorValoresParcelables[parcel] = model;
					parcel++;
				}
				
				Bundle extra = new Bundle();
				extra.putParcelableArray(CustomLocationZoneScreen.bundle_clasificadorValores, clasificadorValoresParcelables);
				extra.putParcelable(CustomLocationZoneScreen.bundle_clasificador, clasZone);
				// The selected zone ids arrive as a raw ArrayList and are passed on unchecked.
				extra.putParcelableArrayList(CustomLocationZoneScreen.bundle_slectedZoneIds, (ArrayList) event.getData());
				show(CustomLocationZoneScreen.class, extra, false);
			} 
			break;
			case MKEventTypesC.EXIT_CUSTOM_LOCATION_ZONE_SCREEN: {
				Bundle extra = new Bundle();
				extra.putParcelableArrayList(CustomLocationScreen.bundle_selectedZones, (ArrayList) event.getData());
				show(CustomLocationScreen.class, extra, true);
			} 
			break;
			case MKEventTypesC.GO_CUSTOM_LOCATION_FAVORITE_SCREEN: {
				Bundle extra = new Bundle();
				if (event.getData() != null)
					extra.putParcelable(CustomLocationFavoriteScreen.bundle_addFavorite, (CustomLocation) event.getData());
				
				show(CustomLocationFavoriteScreen.class, extra, false);
			} 
			break;
			case MKEventTypesC.EXIT_CUSTOM_LOCATION_FAVORITE_SCREEN: {
				Bundle extra = new Bundle();
				
				if (event.getData() != null)
					extra.putParcelable(CustomLocationScreen.bundle_addFavorite, (CustomLocation) event.getData());
					
				show(CustomLocationScreen.class, extra, true);
			} 
			break;
			case MKEventTypesC.EXIT_CUSTOM_LOCATION_SCREEN: {
				Bundle bundle = new Bundle();
				// Carries both the chosen location and the chosen zones back to the filter screen.
				CustomLocationVO locationData = (CustomLocationVO) event.getData();
				bundle.putParcelable(FilterScreen.bundle_customLocation, locationData.getLocationSelected());
				bundle.putParcelableArrayList(FilterScreen.bundle_selectedZones, locationData.getZonesSelected());
			
				// Returns to the factory's filter screen with CLEAR_TOP and SINGLE_TOP.
				Class<?> filterScr = screenFactory.getFilterScreen();	
				show(filterScr, bundle, true);
			}
			break;
			case MKEventTypesC.GO_SETTINGS_SCREEN:{
				Log.d("MK", "GO_SETTINGS_SCREEN");
				// Class comes from the screen factory and opens as a new task.
				Class<?> settingsScr = screenFactory.getSettingsScreen(); 
				show(settingsScr,
						null, false);
			}
			break;
			case MKEventTypesC.GO_BROWSER_CONTACT:{
				Log.d("MK", "GO_BROWSER_CONTACT");
				String contactUrl = (String)event.getData();
				// Opens the URL in a browser through goToUrl.
				goToUrl(contactUrl);
			}
			break;
			case MKEventTypesC.SHARE_PROMO:
				// Has its own try block, so a sharing failure is only logged and never reaches
				// ERROR_OCURR.
				try {
					Promocion promo = (Promocion) event.getData();
					
					String subject = ConfigurationManager.getInstance().getShareValue(ConfigurationManager.SHARE_SUBJECT, selectedCVid);
					// Placeholders are filled by plain text replacement. For example, with the
					// name "Pizza 2x1", a body of "{nombre} en {plataforma}" becomes "Pizza 2x1 en
					// Android".
					subject = subject.replace("{nombre}", promo.getName());
		
					// Compartir Promocion
					String body = ConfigurationManager.getInstance().getShareValue(ConfigurationManager.SHARE_BODY, selectedCVid);
					body = body.replace("{nombre}", promo.getName());
					body = body.replace("{plataforma}", "Android");
		
					String linkApp = ConfigurationManager.getInstance().getValue(ConfigurationManager.SHARE_APP);
					// Missing optional values replace their placeholder with an empty string, so
					// no braces are left in the text.
					if (linkApp != null)
						body = body.replace("{link_app}", linkApp);
					else
						body = body.replace("{link_app}", "");
					if (promo.getDescription() != null)
						body = body.replace("{descripcion}", promo.getDescription());
					else
						body = body.replace("{descripcion}", "");
					if (promo.getPromoURL() != null)
						body = body.replace("{link_promo}", promo.getPromoURL());
					else
						body = body.replace("{link_promo}", "");
		
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
					sendIntent.putExtra(Intent.EXTRA_TEXT, body);
		
					// A chooser lets the user pick the sending app, with a title taken from
					// resources.
					getCurrentActivity().startActivity(Intent.createChooser(sendIntent, getCurrentActivity().getResources().getString(R.string.share_dialog)));
				} catch (Exception e) {
					Log.d("MK", "Error al compartir: "+e.getMessage());
				}
				break;
			default:
				break;
			}
			
		} catch (Exception e){
			// Errors thrown by the cerco request cases go to their listeners. Every other event,
			// including the cerco result cases, is logged and dispatched again as ERROR_OCURR.
			switch(event.getType()){
			case MKEventTypesC.GET_CERCOS_REQUEST:
				fenceListener.onFencesRetrievalError("An error has ocurred while doing the request", e);
				break;
			case MKEventTypesC.GET_SINGLE_CERCO_REQUEST:
				Log.e("MK", "MKApplicationControllerC: "+e.getMessage(),e);
				singleFenceRetrievalListener.onSingleFenceRetrieved(null);
				break;
			default:
				Log.e("MK", "MKApplicationControllerC: "+e.getMessage(),e);
				mkEventHandler(new MKEvent(MKEventTypesC.ERROR_OCURR,e.getMessage()));
				break;
			}
		}
	}

	/**
	 * Closes any loading dialog before navigating. setFlags replaces all flags: going back uses
	 * CLEAR_TOP and SINGLE_TOP to reuse an instance already in the stack, and anything else starts
	 * as FLAG_ACTIVITY_NEW_TASK.
	 */
	protected void show(Class<?> clas, Bundle extras, boolean isGoBack) {
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		Intent intent = new Intent(getCurrentActivity(), clas);
		
		if (isGoBack)
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		else 
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		if(extras != null)
			intent.putExtras(extras);
		getCurrentActivity().startActivity(intent);
	}
	
	/**
	 * Started from the application context, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
	 */
	private void goToUrl(String url) {
		Uri urlUri = Uri.parse(url);
        Intent urlIntent = new Intent(Intent.ACTION_VIEW).setData(urlUri);
        urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getCurrentActivity().getApplicationContext().startActivity(urlIntent);
	}
	

	/**
	 * The splash is started from the application context, which is why the new-task flag is
	 * needed.
	 */
	public void start() {
		Intent intent = new Intent(getCurrentActivity().getApplicationContext(), SplashScreen.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getCurrentActivity().getApplicationContext().startActivity(intent);

	}

	/**
	 * Called by Functions.getWebImage. A Bitmap is cached and delivered with success true. Any
	 * other data, including null, delivers NO_PHOTO_IMAGE with success false and is not cached.
	 */
	public void callback(String url, Object data) {
		try {
			Log.d("MK", "MKApplicationControllerC.callback: Recibida url: "+url);
			Bitmap requestedImage;
			boolean success = true;
			if(data instanceof Bitmap){
				requestedImage = (Bitmap) data;
				cacheImage.put(url, (Bitmap)data);
			}
			else{
				Log.e("MK", "MKApplicationControllerC.callback data-error: "+(data==null?"data=null":data.toString()));
				requestedImage = NO_PHOTO_IMAGE;
				success = false;
			}
			
			Vector<GetImageAsyncVo> listeners = imageRequesters.get(url); 
			// Removed before notifying, so a listener that asks for the same URL again either hits
			// the cache or starts a new download.
			imageRequesters.remove(url);
			if(listeners!=null){
				Enumeration<GetImageAsyncVo> enumeration = listeners.elements();
				while(enumeration.hasMoreElements()){
					GetImageAsyncVo vo = enumeration.nextElement();
					vo.getListener().setImage(vo.getRequestId(), url, requestedImage, success);
				}
				
			}
		} catch (Exception e){
			// Errors are only logged; the waiting listeners may then never be answered.
			Log.e("MK", getClass().getName()+" callback() "+e.toString()); 
		}
	}

	/**
	 * Acciones a realizar al finalizar la inicializacion de la app
	 */
	private void finishInit() {
		// The splash is closed only if it is still the current activity.
		if (currentActivity instanceof SplashScreen)
			currentActivity.finish();
			
		initLocation();
		// A new HistoryManager replaces the previous one, and this method does not stop the old
		// one.
		historyManager = new HistoryManager(this, this.getCurrentActivity());
	}

	/**
	 * Sale de la app y cierra el servicio
	 */
	public void exitApp() {
		mkEventHandler(new MKEvent(MKEventTypesC.EXIT_APP, null));
	}

	/**
	 * Actualiza el currentActivity
	 * @param currentActivity
	 */
	public void setCurrentActivity(Activity currentActivity) {
		if (this.currentActivity != currentActivity) {
			this.currentActivity = currentActivity;
			if (catalogoApp != null)
				catalogoApp.setCurrentActivity(currentActivity);
		}
	}

	/**
	 * Función para conocer el currentActivity
	 * @return currentActivity
	 */
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	@Override
	public void setLocationRadioInRangeValidator(IRangePositionValidator inRangeValidator) {
	}

	@Override
	public void setRunningMode(CatalogoApp catalogoApp) {
		if (catalogoApp != null) {
			this.catalogoApp = catalogoApp;
			runningMode = MODO_EXTERNO;
		} else {
			runningMode = MODO_NATIVO;
		}
	}

	@Override
	public void showCatalogo(int idClasificadorValor) {
		// Sending an Integer selects the external-mode path of CLASIFICADOR_VALOR_SELECTED.
		mkEventHandler(new MKEvent(MKEventTypesC.CLASIFICADOR_VALOR_SELECTED, new Integer(idClasificadorValor)));
	}

	@Override
	public void startApp() {
		mkEventHandler(new MKEvent(MKEventTypesC.START_APP, null));
	}

	/**
	 * The dialog is built on the UI thread through runOnUiThread, so this can be called from
	 * network threads. It is shown only when the current activity is at the top of its task;
	 * otherwise the message is dropped, though the loading dialog is still dismissed.
	 */
	protected void showMessage(final String title, final String msg, final String textPos,
			final String textNeg, final DialogInterface.OnClickListener clickActionPositive,
			final DialogInterface.OnClickListener clickActionNegative) {

		if(loadingDialog != null && loadingDialog.isShowing()){
			
			loadingDialog.dismiss();
		}
		
		if (isCurrentActivity()) {
			Runnable returnRes = new Runnable() {
		        public void run() {
		                AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
		                builder.setTitle(title)
		                .setMessage(msg)
		                .setCancelable(false)
		                .setPositiveButton(textPos, clickActionPositive)
		                .setNegativeButton(textNeg, clickActionNegative);		                
		                builder.show();
		        }
			};
			
			getCurrentActivity().runOnUiThread(returnRes);
		}
	}

	/**
	 * Returns the package name, not a display label, and returns "none" when the lookup fails.
	 */
	public String getAppName() {
		String appName = "none";
		try {
			appName = getCurrentActivity().getApplicationContext().getPackageManager().getPackageInfo(getCurrentActivity().getApplicationContext().getPackageName(), 0).packageName;
			Log.d("MK", "APP_NAME: " + appName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("MK", e.getMessage());
		}
		
		return appName;
	}	

	/**
	 * Compares the top task's top activity with currentActivity and needs am from init. Recent
	 * Android versions restrict getRunningTasks to the caller's own tasks.
	 */
	private boolean isCurrentActivity() {
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		
		ComponentName topActivity = taskInfo.get(0).topActivity;
		
		return  currentActivity.getComponentName().equals(topActivity);
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * Finishes the current activity and then ends the whole process.
	 */
	protected void finishApp() {
		getCurrentActivity().finish();
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}
	
	//**************************************************
	//***** FUNCIONALIDAD ADDED OPERATOR ***************
	//************************************************

	public boolean isAddedOperatorEnabled() {		
		return (this.clasificadores != null && 
				this.clasificadorValores != null &&
				this.clasificadoresMix != null && 
				this.configuraciones != null);
	}

	public MenuFactory getMenuFactory() {
		return menuFactory;
	}

	public void setMenuFactory(MenuFactory menuFactory) {
		this.menuFactory = menuFactory;
	}

	public void setScreenFactory(IUbikaScreenFactory screenFactory){
		this.screenFactory = screenFactory;
	}

	public void setPushFenceController(PushFencesController pushFencesController) {
		this.mPushFencesController = pushFencesController;
	}

	/**
	 * Obtiene los clasificadores necesarios para el Filtro
	 * 
	 * @param vecM	Mixes obtenidos a partir del clasificador nodo elegido
	 * @param excludeId	Id de clasificador a excluir
	 * @return		Vector de clasificadores
	 */
	private Vector<Clasificador> getClasificadoresFilter(Vector<Object> vecM, int excludeId) {
		Vector<Clasificador> vecC = new Vector<Clasificador>();

		Enumeration<?> enuC = clasificadores.elements();
		while (enuC.hasMoreElements()) {
			Clasificador c = (Clasificador) enuC.nextElement();
			if (c.getId() != excludeId) {
				Enumeration<?> enuMix = vecM.elements();
				
				while (enuMix.hasMoreElements()) {
					ClasificadorMix mix = (ClasificadorMix) enuMix.nextElement();
					if (mix.getIdClasificadorFiltro() == c.getId()) {
						vecC.addElement(c);
						break;
					}
				}
			}
		}

		return vecC;
	}

	/**
	 * Obtiene los clasificadoresValor sobre un nodo dado
	 * 
	 * @param clas
	 * @return
	 */
	private Vector<ClasificadorValor> getClasificadoresValorByClas(Clasificador clas) {
		Vector<ClasificadorValor> vecCV = new Vector<ClasificadorValor>();

		Enumeration<?> enumCV = clasificadorValores.elements();
		while (enumCV.hasMoreElements()) {
			ClasificadorValor clasV = (ClasificadorValor) enumCV.nextElement();
			if (clasV.idClasificador == clas.getId())
				vecCV.add(clasV);
		}

		return vecCV;
	}
	
	/**
	 * Obtiene un clasificador dado su id
	 * 
	 * @param id
	 * @return clasificadorZone
	 */
	private Clasificador getClasificadorById(int id) {
		Clasificador clasificadorZone = null;

		Enumeration<?> enuC = clasificadores.elements();
		while (enuC.hasMoreElements()) {
			Clasificador clasificador = (Clasificador) enuC.nextElement();
			if (clasificador.getId() == id) {
				clasificadorZone = clasificador;
				break;
			}
		}
		
		return clasificadorZone;
	}

	public void setFenceListener(OnFencesRetrievedListener fenceListener){
		this.fenceListener = fenceListener;
	}
	
	public void setSingleFenceRetrievalListener(SingleFenceRetrievalListener singleFenceRetrievalListener){
		this.singleFenceRetrievalListener = singleFenceRetrievalListener;
	}
	
	public void setOptInListener(OptInListener optInListener) {
		this.optInListener = optInListener;
	}

	/**
	 * Forwarded only in external mode; in native mode it does nothing.
	 */
	public void checkAndRunNotifications() {
		if (catalogoApp != null) {
			catalogoApp.checkAndRunNotifications();
		}
	}

	/**
	 * Receives the Dto services' replies and routes them by their runtime type.
	 */
	@Override
	public void onSuccess(Dto res) {
    Log.d("MK", "ON SUCCES");
    if (res instanceof GetCercosDto) {
      Log.i("MkApplicationController.onSuccess()", "Recibo respuesta de GetCercos");
      GetCercosDto result = (GetCercosDto)res;
      
      // A single-fence reply yields a fence only when exactly one comes back. Zero or several, or
      // the null list of a CER_GET reply, give null.
      if(result.isSingleFence()){
        com.prirevio.ubika3.platform.push.model.Fence fence = null;
        
        if (result.getFences().fences != null && result.getFences().fences.size() == 1) {
          fence = result.getFences().fences.get(0);
        }
        
        mPushFencesController.onSingleFenceRetrieved(fence);
      } else {  
        // A full fence list is passed on to the push controller without filtering.
        mPushFencesController.onFencesRetrieved(result.getFences());
      }
    } 
    else if(res instanceof UpdateNotificacionDto){
      Log.i("MkApplicationController.onSuccess()", "Recibo respuesta de UpdateNotificacion");
    }
    else if(res instanceof OptDto){
      Log.i("MkApplicationController.onSuccess()", "Recibo respuesta de Opt");
      OptDto result = (OptDto)res;
      // Reports the opt value carried in the reply itself, unlike the old OPT_RESULT path.
      mPushFencesController.onOptInResponseReceived(result.getLastOptInSent());
    } 
    else if (res instanceof PlaceListDto) {
    	// Routing: a promotion id with "promocion" grouping opens that first promotion's detail,
    	// and any other grouping opens the branch list. A branch id opens the first
    	// promotion's detail. With neither set, the result goes through GET_PROMOCIONES_RESULT.
    	// When tienePromociones() is true but the list is null, nothing is dispatched.
    	PlaceListDto placeListDto = (PlaceListDto)res;
    	// Si hay promociones vamos a la pantalla de promociones
    	if (placeListDto.tienePromociones()) {
    		// The page, total page count and list are wrapped so the old screen cases can consume
    		// them. The DTO is kept on the wrapper as well.
    		Vector<Promocion> promociones = placeListDto.getPlaceList();
    		PromocionesResultVO promocionesResultVO = new PromocionesResultVO(placeListDto.getPage(), placeListDto.getTotalPages(), promociones);
    		promocionesResultVO.setPlaceListDto(placeListDto);
    		if (promociones != null) {
	    		// Si tiene id de promocion vamos a detalle promocion
	    		if(placeListDto.getFiltroPromocion().getPromocionId() != 0) {
	    			if(PROMOCION.equals(placeListDto.getGroupBy()))
	    				getInstance().mkEventHandler(new MKEvent(MKEventTypesC.PROMOTION_SELECTED, promocionesResultVO.getPromociones().get(0)));
	    			else
	    				mkEventHandler(new MKEvent(MKEventTypesC.GO_SUCURSALES_SCREEN, promocionesResultVO));
	    		}
	    		//Si tiene id de sucursal fijado vamos a detalle promoción
	    		else if(placeListDto.getFiltroPromocion().getSucursalId() != 0) {
	    			getInstance().mkEventHandler(new MKEvent(MKEventTypesC.PROMOTION_SELECTED, promocionesResultVO.getPromociones().get(0)));
	    		} 
	    		// En otro caso vamos a pantalla listado de promociones
	    		else {
	    			mkEventHandler(new MKEvent(MKEventTypesC.GET_PROMOCIONES_RESULT, promocionesResultVO));
	    		}
    		}
    	} else {
        mkEventHandler(new MKEvent(MKEventTypesC.SHOW_ALERT_MESSAGE, "No se han encontrado resultados para su b\ufffdsqueda"));
    	}
    }
	}

	/**
	 * A single failure is reported three ways: through the generic connection error dialog, as a
	 * fence retrieval error and as a null single fence. The push controller hears about it even
	 * when the failed call was a promotions search.
	 */
	@Override
	public void onFailed(String message) {
			mkEventHandler(new MKEvent(MKEventTypesC.CONNECTION_ERROR, message));
			mPushFencesController.onFencesRetrievalError(message, new Exception(message));
			mPushFencesController.onSingleFenceRetrieved(null);
	}

	public PushFencesController getPushFencesController() {
		return mPushFencesController;
	}
}
