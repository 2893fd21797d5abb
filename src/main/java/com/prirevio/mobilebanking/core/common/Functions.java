package com.prirevio.mobilebanking.core.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.provider.Settings;

import com.prirevio.util.common.CustomThread;
import com.prirevio.util.common.WebDataCallback;
import com.prirevio.util.map.GeoPoint;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Vector;

public class Functions {

	/**
	 * Null, empty and whitespace-only strings count as empty.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * Pieces between separators, empty ones included: split(",", "a,,b") gives "a", "", "b".
	 */
	public static Vector<String> split(String sep, String text) {
		Vector<String> parts = new Vector<String>();
		int start = 0;
		int end;
		while ((end = text.indexOf(sep, start)) >= 0) {
			parts.addElement(text.substring(start, end));
			start = end + sep.length();
		}
		parts.addElement(text.substring(start));
		return parts;
	}

	/**
	 * The device's Android id, sent as the tunnel's token.
	 */
	public static String getToken(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Downloads the image on a thread of its own and calls callback(url, Bitmap) from that thread.
	 * When the download fails the exception is passed instead of the bitmap.
	 */
	public static void getWebImage(final String url, final WebDataCallback callback) {
		new CustomThread("getWebImage") {
			public void run2() {
				Object result;
				try {
					InputStream is = new URL(url).openStream();
					try {
						result = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
				} catch (Exception e) {
					result = e;
				}
				callback.callback(url, result);
			}
		}.start();
	}

	/**
	 * The element of the vector that equals the given one, or null.
	 */
	public static Object findElement(Vector<?> elements, Object element) {
		int index = elements.indexOf(element);
		return index >= 0 ? elements.elementAt(index) : null;
	}

	/**
	 * Distance in kilometres between two points.
	 */
	public static double getDistances(double lat1, double lng1, double lat2, double lng2) {
		float[] result = new float[1];
		Location.distanceBetween(lat1, lng1, lat2, lng2, result);
		return result[0] / 1000d;
	}

	/**
	 * A distance in kilometres as text: under 1 km in whole metres ("850 mts"), otherwise in
	 * kilometres with one decimal ("2.5 km").
	 */
	public static String distanceToString(double km) {
		if (km < 1) {
			return Math.round(km * 1000) + " mts";
		}
		return (Math.round(km * 10) / 10d) + " km";
	}

	/**
	 * A width or height of -1 is worked out from the other one, keeping the aspect ratio.
	 */
	public static Bitmap scaleImage(Bitmap image, int width, int height) {
		if (width == -1) {
			width = image.getWidth() * height / image.getHeight();
		} else if (height == -1) {
			height = image.getHeight() * width / image.getWidth();
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	/**
	 * Keeps only the digits, ready for a tel: URI.
	 */
	public static String cleanPhoneNumber(String phone) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < phone.length(); i++) {
			char c = phone.charAt(i);
			if (Character.isDigit(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The platform geocoder's first address for the point, or null when it finds none or fails.
	 */
	public static Address getAddrByGeopoint(Context context, GeoPoint point) {
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(point.getLatitudeE6() / 1E6,
					point.getLongitudeE6() / 1E6, 1);
			if (addresses != null && addresses.size() > 0) {
				return addresses.get(0);
			}
		} catch (IOException e) {
		}
		return null;
	}
}
