/*
 * Checks the XML header built from the four static TunnelDescriptor fields. The test sets them
 * first because they are shared static state, and the expected string fixes their order: access,
 * device, service, then location.
 */
package com.prirevio.lib.core3.common.tunnel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TunnelHeaderTest {

	@Test
	public void headerJoinsTheDescriptorsInOrderAndTakesTheServiceIdSetLater() {
		// Markup characters in the password are escaped as entities: "p&w<1>" becomes
		// "p&amp;w&lt;1&gt;".
		TunnelDescriptor.ACCESS = new Access(Access.ANDROID, "p&w<1>");
		TunnelDescriptor.DEVICE = new Device("tok", "2", "maker", "model");
		TunnelDescriptor.SERVICE = new Service("1", "7", "1.0", "");
		TunnelDescriptor.LOCATION = new Location();
		// The id given through setServiceId appears in idServicio, even though the constructor's
		// fourth argument was empty.
		TunnelDescriptor.SERVICE.setServiceId("getCercos");

		assertEquals("<acceso><user>BASV_ANDROID</user><pwd>p&amp;w&lt;1&gt;</pwd></acceso>"
				+ "<device><token>tok</token><idPlataforma>2</idPlataforma><deviceId>tok</deviceId><deviceModel>model</deviceModel></device>"
				+ "<servicio><idProducto>1</idProducto><idSubProducto>7</idSubProducto><version>1.0</version><idServicio>getCercos</idServicio></servicio>"
				+ "<location><latitud>0.0</latitud><longitud>0.0</longitud><mcc>null</mcc><mnc>null</mnc><lac>null</lac><cellId>0</cellId></location>",
				new TunnelHeader().toXml());
	}
}
