/*
 * Static Android helpers: a connectivity check, an image toast built from the library's toast
 * layout, sizing a ListView to its rows, and device, time and build strings. Each method works
 * independently; getNowInDateFormat and the build-string getters need nothing from the caller,
 * while the others need a Context or a ListView.
 */
package com.prirevio.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirevio.util.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static boolean isOnline(Context c) {
	boolean state = false;
	ConnectivityManager cm = (ConnectivityManager) c
		.getSystemService(Context.CONNECTIVITY_SERVICE);
	// A device without a mobile radio, or without Wi-Fi, has no info for that type.
	NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	// Missing info is treated as UNKNOWN, which never counts as connected.
	NetworkInfo.State mobile = ni != null ? ni.getState() : NetworkInfo.State.UNKNOWN;

	ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	NetworkInfo.State wifi = ni != null ? ni.getState() : NetworkInfo.State.UNKNOWN;
	// Online means either the mobile or the Wi-Fi network reports CONNECTED; other states such as
	// CONNECTING give false.
	if (mobile.equals(NetworkInfo.State.CONNECTED)
		|| wifi.equals(NetworkInfo.State.CONNECTED)) {
	    state = true;
	}
	return state;
    }

    public static void showAlertMessage(Context context, String message,
	    int gravity, int duration, int imageID) {

	// gravity is applied with zero x and y offsets.
	Toast toast = createToast(context, message, duration, imageID);
	toast.setGravity(gravity, 0, 0);
	toast.show();
	return;
    }

    private static Toast createToast(Context context, String message,
	    int duration, int imageID) {

	LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	// The toast layout must contain the toast_message TextView and the toast_image ImageView for
	// the casts and calls below to work.
	View layout = inflater.inflate(R.layout.toast, null);

	TextView view = (TextView) layout.findViewById(R.id.toast_message);
	view.setText(message);

	ImageView img = (ImageView) layout.findViewById(R.id.toast_image);
	img.setImageResource(imageID);
	Toast toast = new Toast(context);
	toast.setView(layout);
	toast.setDuration(duration);
	return toast;
    }

    public static void setListViewHeightBasedOnChildren(ListView listView,
	    int addInt) {
	ListAdapter listAdapter = listView.getAdapter();
	if (listAdapter == null) {
	    // pre-condition
	    return;
	}

	int totalHeight = 0;
	for (int i = 0; i < listAdapter.getCount(); i++) {
	    View listItem = listAdapter.getView(i, null, listView);
	    // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
	    listItem.measure(0, 0);
	    totalHeight += addInt + listItem.getMeasuredHeight();
	}

	ViewGroup.LayoutParams params = listView.getLayoutParams();
	// Divider height is added once per gap between rows. Example: three rows of 40 px with addInt
	// 2 and a 1 px divider give 3 × 42 = 126, plus 2 × 1 = 128.
	params.height = totalHeight
		+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
	listView.setLayoutParams(params);
    }

    /**
     * @return the device id 
     */
    
    
    public static String getPhoneId(Context c){
    	
    	
    	 final TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    	    
    	    return tm.getDeviceId();
    	
    }
    
    public static String getNowInDateFormat(String pattern_p) {
	String dateformat = "yy-MM-dd HH:mm";
	// A null or empty pattern falls back to yy-MM-dd HH:mm, formatted in the default locale and
	// time zone.
	if (pattern_p != null && pattern_p.length() != 0) {
	    dateformat = pattern_p;
	}
	Date aDate = new Date();

	SimpleDateFormat formatter;

	formatter = new SimpleDateFormat(dateformat);

	return formatter.format(aDate.getTime());
    }
    
    
    /**
     * PHONE MODEL
     */
    public static String getPhoneModel() {
        return android.os.Build.MODEL;
	}
    
    /**
     * OS VERSION
     */
    public static String getPhoneOsVersion()
    {
    	return "Android - " + android.os.Build.VERSION.RELEASE;
    }

}
