package com.prirevio.catalogo.logic;

import com.prirevio.ubika3.platform.push.model.Configuracion;
import com.prirevio.mobilebanking.core.common.Functions;
import com.prirevio.util.common.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds configuration values keyed by id. It is built only by createSingleton, and getInstance
 * returns null until that has run.
 */
public class ConfigurationManager {
	
	private static ConfigurationManager instance=null;
	private Hashtable<String, String> configurations;

	public static final String GEOCODER_QUERY= "GoogleGeocoder.Query";	
	
	public static final String SHARE_PLACE_ENABLED = "PlaceDetailsScreen.Share.Enable";	
	
	public static final String SHARE_APP = "Share.Application.Android.URL";
	
	public static final String MAIN_SCREEN_LAYOUT = "MainScreen.Layout";
	public static final String MAIN_SCREEN_BANNER_URL = "MainScreen.Banner.Image.Url";
	public static final String MAIN_SCREEN_BANNER_LINK = "MainScreen.Banner.Link.Url";
	public static final String MAIN_SCREEN_BANNER_CALL = "MainScreen.Banner.Call.Number";
	public static final String MAIN_SCREEN_CONTACT_URL = "MainScreen.ContactUrl";
	
	public static final String PROMO_SCREEN_MAP_ENABLED = "PromocionesScreen.Map.Enable";	
	
	public static final String PROMO_SCREEN_DESTAQUE_ENABLED = "PromocionesScreen.Destaque.Enable";
	public static final String PROMO_SCREEN_FILLER_IMG = "PromocionesScreen.FillerImage.Url";
	
	/**
	 * Keys ending in "." are prefixes for the int overloads, which append the id. For example,
	 * "FilterScreen.LabelFind." with id 3 reads "FilterScreen.LabelFind.3".
	 */
	public static final String FILTER_SCREEN_LABEL_FIND = "FilterScreen.LabelFind.";
	public static final String FILTER_SCREEN_TREE_LABEL = "FilterScreen.Tree.Label";
	public static final String FILTER_SCREEN_TEXT_FIND_LABEL = "FilterScreen.TextFind.Label";
	
	public static final String FILTER_SCREEN_TREE_ORDER = "FilterScreen.Tree.Order";
	public static final String FILTER_SCREEN_SHOW_FIND = "FilterScreen.ShowFind.";
	public static final String FILTER_SCREEN_TEXT_FIND = "FilterScreen.TextFind.";
	
	public static final String FILTER_SCREEN_LOCATION_NODE = "FilterScreen.MyLocation.Node.";
	public static final String FILTER_SCREEN_LOCATION_DEFAULT_TRUE = "FilterScreen.MyLocation.DefaultTrue";
	
	public static final String FILTER_SCREEN_LOCATION_MANDATORY = "FilterScreen.location.mandatory";
	public static final String FILTER_SCREEN_LOCATION_ADVANCED = "FilterScreen.location.advancedOptions";
	
	/**
	 * Share keys are "Share.Pattern.<id>.<idConf>", falling back to "Share.Pattern.<idConf>". For
	 * example, id 2 with SHARE_SUBJECT reads "Share.Pattern.2.Titulo".
	 */
	private static final String SHARE_PATTERN = "Share.Pattern.";
	public static final String SHARE_SUBJECT = "Titulo";
	public static final String SHARE_BODY = "Cuerpo";

	public static final String IMGRESOLUTION_THRESHOLD = "ImgResolution.Threshold";

	public static final String PUSH_FENCES_MOBILE_PERIOD = "Push.Fences.Mobile.Period";
	public static final String PUSH_FENCES_MOBILE_DISTANCE = "Push.Fences.Mobile.Distance";
	public static final String PUSH_FENCES_MOBILE_BANNINGPERIOD = "Push.Fences.Mobile.BanningPeriod";



	/**
	 * Each call replaces the previous instance and its map. Every element must be a Configuracion,
	 * or a ClassCastException is thrown. For duplicate ids, the last one wins.
	 */
	public static void createSingleton(Vector<?> configurations) {
		instance= new ConfigurationManager();
		instance.configurations= new Hashtable<String, String>();
		
		Enumeration<?> enu= configurations.elements();
		
		while(enu.hasMoreElements()){
			Configuracion conf= (Configuracion)enu.nextElement();
			Log.d("MKConfiguraci\ufffdn", "Nombre: "+ conf.getIdConfiguracion() + " ,Valor: "+ conf.getValor());
			// Hashtable rejects null values, so a null value is stored as "". A null id throws
			// NullPointerException.
			instance.configurations.put(conf.getIdConfiguracion(), conf.getValor()!=null?conf.getValor():"");
		}
	}

	public static ConfigurationManager getInstance(){
		return instance;
	}
	
	
	/**
	 * Obtiene el valor de un parametro del modulo
	 * @param idConf
	 * @return
	 */
	public String getValue(String idConf) {
		// Returns null only for an absent key, since stored values are never null.
		Object result=  configurations.get(idConf);
		
		String returnValue=null;
		if (result!=null){
			returnValue= result.toString();
		}
		
		return returnValue;
	}
	
	/**
	 * Obtiene el valor de un parametro del modulo
	 * @param idConf
	 * @param id
	 * @return
	 */
	public String getValue(String idConf, int id) {		
		return getValue(idConf+Integer.toString(id));
	}
	
	/**
	 * Obtiene el valor de un parametro del modulo
	 * @param idConf
	 * @param id
	 * @param nullValue valor por defecto si es nulo
	 * @return
	 */
	public String getValue(String idConf, int id, String nullValue) {		
		String result= getValue(idConf+Integer.toString(id));
		// The default applies whenever Functions.isEmpty accepts the value, not only when the key
		// is absent.
		if(Functions.isEmpty(result))
			result= nullValue;
		return result;
	}
	
	/**
	 * Obtiene el valor de un parametro del modulo
	 * @param idConf
	 * @param nullValue valor por defecto si es nulo
	 * @return
	 */
	public String getValueNullable(String idConf,String nullValue) {		
		String result= getValue(idConf);
		// Only an absent key gets the default. A stored "" is returned unchanged.
		if(result== null)
			result= nullValue;
		return result;
	}
	
	/**
	 * Obtiene el valor de un parametro del modulo
	 * @param idConf
	 * @param id
	 * @param nullValue valor por defecto si es nulo
	 * @return
	 */
	public String getValueNullable(String idConf, int id, String nullValue) {		
		String result= getValue(idConf, id);
		if(result== null)
			result= nullValue;
		return result;
	}
	
	/**
	 * Obtiene el valor de un parametro del modulo
	 * @param idConf
	 * @return
	 */
	public boolean getBooleanValue(String idConf, boolean nullValue) {
		boolean result;
		String strValue= getValue(idConf);
		if(Functions.isEmpty(strValue))
			result= nullValue;
		else
			result= strValue.equals("true");
			
		return result;
	}
	
	/**
	 * Obtiene el valor de un parametro del modulo
	 * @param idConf
	 * @return
	 */
	public boolean getBooleanValue(String idConf, int id, boolean nullValue) {		
		return getBooleanValue(idConf+Integer.toString(id), nullValue);
	}
	
	/**
	 * Obtiene el valor de un parametro del modulo
	 * @param idConf
	 * @return
	 */
	public int getIntValue(String idConf) {
		// An absent or empty value gives 0. Non-numeric text throws NumberFormatException.
		int result=0 ;
		String strValue= getValue(idConf);
		if(!Functions.isEmpty(strValue))
			result= Integer.parseInt(strValue);
			
		return result;
	}
	
	/**
	 * Obtiene el valor de un parametro del modulo
	 * @param idConf
	 * @return
	 */
	public int getIntValue(String idConf, int id) {		
		return getIntValue(idConf+Integer.toString(id));
	}
	
	/**
	 * Obtiene el valor de un parametro del modulo
	 * @param idConf
	 * @return
	 */
	public int getIntValueNullable(String idConf, int nullValue) {
		int result;
		String strValue= getValue(idConf);
		if(!Functions.isEmpty(strValue))
			result= Integer.parseInt(strValue);
		else
			result= nullValue;
			
		return result;
	}
	
	
	public String getShareValue(String idConf, int id) {
		// The id-specific pattern is tried first, then the generic one.
		String value=  getValue(SHARE_PATTERN+Integer.toString(id)+"."+idConf);
		if(Functions.isEmpty(value))
			value= this.getValue(SHARE_PATTERN+idConf);
		
		return value;
	}

	
}
