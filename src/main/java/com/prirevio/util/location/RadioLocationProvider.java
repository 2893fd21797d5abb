/*
 * Tracks network-provider fixes the same way as the GPS provider: a worker thread with its own
 * Looper receives updates, and locationUpdated turns each one into a RadioLocation that also
 * carries the current cell identifiers from TelephonyManager. locationUpdated relies on the
 * Context that start stores. stop unregisters the listener and quits the looper to end the thread.
 */
package com.prirevio.util.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.prirevio.util.common.CustomThread;
import com.prirevio.util.common.Log;

import java.util.List;

public class RadioLocationProvider implements ILocationProvider {

	private boolean started = false;

	private Context context;
	private RadioLocation lastLocation = null;
	private LocationManager locationManager;
	private RadioConfiguration config;
	private MKLocationListener myLocationListener;
	/** The worker thread's looper, which stop quits so that the thread ends. */
	private volatile Looper looper;

	public RadioLocationProvider() {
		config = new RadioConfiguration();
		config.minDistance = 10.0f;
		// Defaults: 1000 ms and 10 m between updates, with no range checker.
		config.minTime = 1000;
		config.rangeChecker = null;
	}

	public RadioLocationProvider(RadioConfiguration config) {
		this.config = config;
	}

	public ILocation getCurrentLocation() {
		return lastLocation;
	}

	public void start(final Context context) {
		this.context = context;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		final LocationProvider radioProvider = locationManager
				.getProvider(LocationManager.NETWORK_PROVIDER);
		try {
			// Does nothing if started is already set or the device has no network provider.
			if (!started && radioProvider != null) {
				final ILocationProvider provider = this;
				Thread thread = new CustomThread("RadioLocationProvider") {
					public void run2() {
						try {

							Looper.prepare();
							looper = Looper.myLooper();

							myLocationListener = new MKLocationListener(provider);
							locationManager
									.requestLocationUpdates(
											LocationManager.NETWORK_PROVIDER,
											config.minTime,
											config.minDistance,
											myLocationListener,
											Looper.myLooper());
							started = true;
							Looper.loop();
						} catch (Exception e) {
							Log.e("MK", e.getMessage());
						}
					}
				};
				thread.start();
			}
		} catch (Exception ex) {
			started = false;
			throw new RuntimeException("Iniciando RADIO: " + ex.toString());
		}
	}

	public void stop() {
		if (locationManager != null && myLocationListener != null) {
			locationManager.removeUpdates(myLocationListener);
			locationManager = null;
			myLocationListener = null;
			// Quitting the looper lets loop return so the worker thread can finish.
			looper.quit();
		}
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public String toString() {
		return "Radio Provider";
	}

	public void locationUpdated(Location location) {
		RadioLocation radioLocation = new RadioLocation();

		// Identifiers not found below stay 0.
		int lac = 0;
		int mcc = 0;
		int mnc = 0;
		int cid = 0;

		TelephonyManager tel = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = tel.getNetworkOperator();
		if (!isEmpty(networkOperator)) {
			// The operator string starts with the 3-digit mobile country code and the rest is the
			// network code; for example, 310260 gives mcc 310 and mnc 260.
			mcc = Integer.parseInt(networkOperator.substring(0, 3));
			mnc = Integer.parseInt(networkOperator.substring(3));
		}
		// The first neighbour's cell ID is only a fallback. A GSM serving cell below overrides it.
		// Newer platforms answer null instead of a list.
		List<NeighboringCellInfo> cells = tel.getNeighboringCellInfo();
		if (cells != null && cells.size() > 0) {
			cid = cells.get(0).getCid();
		}
		CellLocation cellLoc = tel.getCellLocation();
		// Only GSM cell locations yield lac and cid; other cell types leave lac at 0 and keep the
		// neighbour fallback cid.
		if (cellLoc != null && (cellLoc instanceof GsmCellLocation)) {
			lac = ((GsmCellLocation) cellLoc).getLac();
			cid = ((GsmCellLocation) cellLoc).getCid();
		}
		radioLocation.setDate(location.getTime());
		radioLocation.setMcc(mcc);
		radioLocation.setMnc(mnc);
		radioLocation.setLac(lac);
		radioLocation.setCellId(cid);
		// Coordinates come from the platform fix, not from the cell identifiers.
		radioLocation.setLat(location.getLatitude());
		radioLocation.setLng(location.getLongitude());
		radioLocation.setProvider(this);

		this.lastLocation = radioLocation;
	}

	private boolean isEmpty(String arg) {
		// Whitespace-only strings count as empty, so such an operator string skips the parse.
		return arg == null || arg.trim().length() == 0;
	}

}
