package com.prirevio.lib.core3.common.configuration;

/**
 * Server addresses, set by MKConnectionManagerC from the configuration.
 */
public class URLEnviroment {

	public static String CATALOG_URL;
	public static String TUNNEL_URL;
}
