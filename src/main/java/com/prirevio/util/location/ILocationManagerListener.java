/*
 * Notified, without arguments, when the current location changes.
 */
package com.prirevio.util.location;

public interface ILocationManagerListener {
	void onLocationChanged();
}
