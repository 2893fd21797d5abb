/*
 * Concatenates the access, device, service and location XML from TunnelDescriptor; a null setting
 * throws NullPointerException.
 */
package com.prirevio.lib.core3.common.tunnel;

public class TunnelHeader implements iToXml {

	public String toXml() {
		StringBuffer sb = new StringBuffer();

		sb.append(TunnelDescriptor.ACCESS.toXml());
		sb.append(TunnelDescriptor.DEVICE.toXml());
		sb.append(TunnelDescriptor.SERVICE.toXml());
		sb.append(TunnelDescriptor.LOCATION.toXml());

		return sb.toString();
	}
}
