/*
 * Builds the XML body of the "getCercos" call, whose service id is "50". The device id and program
 * id are always sent. The fence id, the since-date and the location are each added only when they
 * are not null, so a call with all three null asks with just the two identifiers.
 */
package com.prirevio.ubika3.platform.push.implementation.ws.getcercos;

import android.location.Location;

import com.prirevio.lib.core3.common.tunnel.TunnelDescriptor;
import com.prirevio.lib.core3.common.util.StringUtils;
import com.prirevio.ubika3.core.ws.Request;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetCercosRequest extends Request {

	private Long cerco;
	private Date fechaCercos;
	private Location location;
	
	public GetCercosRequest(Long cerco, Date fechaCercos, Location location) {
		super();
		this.cerco = cerco;
		this.fechaCercos = fechaCercos;
		this.location = location;
	}
	
	@Override
	protected String getRequestBody() {
		StringBuffer sb = new StringBuffer();

		StringUtils.createTextNode(sb, "token", TunnelDescriptor.DEVICE.deviceId);
		StringUtils.createTextNode(sb, "programa", ""+TunnelDescriptor.ID_PROGRAMA);
		if(this.cerco != null) {
			StringUtils.createTextNode(sb, "cerco", this.cerco.toString());
		}
		if(this.fechaCercos != null) {
			// The stamp has a four-digit year and then two digits each for month, day, hour
			// (0-23), minute and second, in the device's default time zone. Locale.US keeps the
			// digits ASCII whatever the device locale is.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
			StringUtils.createTextNode(sb, "fechaCercos", dateFormat.format(this.fechaCercos));
		}
		if (this.location != null) {
			// The location gets its own buffer, which is then nested as the text of a single
			// "location" node. The cell fields mcc, mnc, lac and cellId are always sent as "0".
			StringBuffer locationBuffer = new StringBuffer();
			StringUtils.createTextNode(locationBuffer, "latitud", "" + this.location.getLatitude());
			StringUtils.createTextNode(locationBuffer, "longitud", "" + this.location.getLongitude());
			StringUtils.createTextNode(locationBuffer, "mcc", "0");
			StringUtils.createTextNode(locationBuffer, "mnc", "0");
			StringUtils.createTextNode(locationBuffer, "lac", "0");
			StringUtils.createTextNode(locationBuffer, "cellId", "0");
			StringUtils.createTextNode(sb, "location", locationBuffer.toString());
		}

		return sb.toString();
	}

	@Override
	protected String getServiceName() {
		return "getCercos";
	}

	@Override
	protected String getServiceId() {
		return "50";
	}

}
