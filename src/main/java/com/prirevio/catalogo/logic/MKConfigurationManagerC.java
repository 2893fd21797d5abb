/*
 * Holds the tunnel and catalogue web service URLs and the catalogue program id as static state. A
 * static block fills in the URLs from ConfigurationReader when the class loads, and setUrls can
 * replace them later.
 */
package com.prirevio.catalogo.logic;

import com.prirevio.mobilebanking.core.ConfigurationReader;
import com.prirevio.mobilebanking.core.MKConfigurationManager;

public class MKConfigurationManagerC extends MKConfigurationManager {
	

	private static String HOST_TUNNEL ;
	
	private static String HOST_CATALOGO;
	
	private static int PROGRAMA_ID_CATALOGO=-1;
	
	static{
		readEnviroment();
	}

	public static void setUrls(String tunnelWS, String catalogoWS){
		MKConfigurationManagerC.HOST_TUNNEL= tunnelWS;
		MKConfigurationManagerC.HOST_CATALOGO = catalogoWS;
	}
	
	public static String getWSCatalogo(){
		return HOST_CATALOGO;
	}
	
	public static String getWSTunnel(){
		return HOST_TUNNEL;
	}
	
	/**
	 * With DEVELOPMENT set to false here, the base URL comes from getURL, so a base B yields
	 * B/tunnel and B/catalogo.
	 */
	public static void readEnviroment(){
		
		String HOST_URL_BASE=null;
		boolean DEVELOPMENT =false;
		if(DEVELOPMENT){
			HOST_URL_BASE= ConfigurationReader.getUrlDesa();			
		}else{
			HOST_URL_BASE= ConfigurationReader.getURL();			
		}			
		
		setUrls(HOST_URL_BASE+"/tunnel", HOST_URL_BASE+"/catalogo");
	}
	
	/**
	 * Parses the program id on the first call and caches it, with -1 meaning not yet read; a
	 * non-numeric value makes parseInt throw.
	 */
	public static int getProgramaIDCatalogo(){
		if(PROGRAMA_ID_CATALOGO==-1){
			PROGRAMA_ID_CATALOGO = Integer.parseInt(ConfigurationReader.getPrograma());
		}
		
		return PROGRAMA_ID_CATALOGO;
	}
	

	
}
