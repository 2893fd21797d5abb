/*
 * Process-wide static settings read by TunnelHeader; all four objects must be assigned before
 * building a header.
 */
package com.prirevio.lib.core3.common.tunnel;

public class TunnelDescriptor {

	public static Access ACCESS;
	public static Device DEVICE;
	public static Service SERVICE;
	public static Location LOCATION;

	public static int ID_PROGRAMA = 0;
	public static String APP_VERSION = null;
}
