/*
 * Runs in the background once started and watches the device against stored fences. On the first
 * start it asks for network location updates, sets one repeating alarm to refresh fences and
 * another to check for trespass, and registers a receiver for each of these three broadcast
 * actions. The receivers are built with this service, which also acts as their listener. A
 * fence-list refresh that succeeds puts the refresh alarm back on its regular period, and one that
 * fails moves it to the retry period. A fence fetched one at a time raises its notification
 * action, and a fence the server no longer returns is deleted. onDestroy undoes all of this.
 */
package com.prirevio.ubika3.platform.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.IBinder;

import com.prirevio.ubika3.platform.push.dao.PushFencesPreferencesDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.model.Fence;
import com.prirevio.ubika3.platform.push.model.Notification;
import com.prirevio.ubika3.platform.push.receiver.CheckTrespassBroadcastReceiver;
import com.prirevio.ubika3.platform.push.receiver.FencesLocationUpdateBroadcastReceiver;
import com.prirevio.ubika3.platform.push.receiver.FencesUpdateBroadcastReceiver;
import com.prirevio.ubika3.platform.push.task.DeleteFenceTask;
import com.prirevio.ubika3.platform.push.task.GetFencesTask;
import com.prirevio.ubika3.platform.push.task.GetSingleFenceTask;
import com.prirevio.util.common.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FencesCheckingService extends Service implements GetFencesTask.GetFencesListener,
        GetSingleFenceTask.GetSingleFenceListener {
    private static final String TAG = "Update Fences Service";

    /**
     * Assigned by the constructor and cleared in onDestroy, so other code can reach the live
     * service or see null after it has been destroyed.
     */
    public static FencesCheckingService instance;
    /**
     * Android calls onStartCommand once for every startService call, so this flag makes sure the
     * scheduling and receiver registration run only on the first call.
     */
    private boolean started = false;

    /**
     * Each receiver registered through the private registerReceiver is recorded here, so that
     * onDestroy can unregister every one of them.
     */
    private Collection<BroadcastReceiver> broadcastReceivers = new ArrayList<BroadcastReceiver>();

    private static final String UPDATE_FENCES_ACTION = "UpdateFencesAction";
    private PendingIntent updateIntent;

    private static final String UPDATE_LOCATION_ACTION = "UpdateLocationAction";
    private PendingIntent locationIntent;

    public static final String CHECK_TRESPASS_ACTION = "CheckTrespassAction";
    private PendingIntent trespassIntent;

    /**
     * The receivers are created during field initialization and are given the service before
     * onStartCommand has run.
     */
    private CheckTrespassBroadcastReceiver mCheckTrespassBroadcastReceiver = new CheckTrespassBroadcastReceiver(this);
    private FencesLocationUpdateBroadcastReceiver mFencesLocationUpdateBroadcastReceiver = new FencesLocationUpdateBroadcastReceiver(this);
    private FencesUpdateBroadcastReceiver mFencesUpdateBroadcastReceiver = new FencesUpdateBroadcastReceiver(this);

    /**
     * These system services and the preferences are assigned in onStartCommand, and onDestroy
     * relies on them.
     */
    private AlarmManager alarmManager;
    private LocationManager locationManager;

    // Cada 60 segundos actualizo la localización.
    private static final int FREQ_LOCATION_UPDATE = 60;
    /**
     * Minimum distance, in meters, passed to requestLocationUpdates. A new location is delivered
     * only after both 60 s and 100 m have passed.
     */
    private static final int FREQ_LOCATION_UPDATE_DIST = 100;
    /**
     * Seconds between trespass checks. It is multiplied by 1000 to give an interval of 90000 ms.
     */
    private static final int FREQ_TRESPASS_CHECK = 90;

    private PushFencesPreferencesDAO preferencesDAO;
    /**
     * True while the refresh alarm runs on the retry period. Only startRegularUpdates() sets it
     * back to false.
     */
    private boolean isRetrying;
    public FencesCheckingService() {
        super();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These lookups run on every start, including a repeated one, but only the first start
        // uses them to schedule anything.
        this.alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        this.locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        this.preferencesDAO = PushFencesController.getInstance(this).getPreferences();

        Log.i(TAG, "onStartCommand");

        int rv = 0;

        if (this.started) {
            Log.e(TAG, "ERROR: THE onStartCommand was received again!!");
            rv = super.onStartCommand(intent, flags, startId);
        } else {
            started = true;

            Log.i(TAG, "Registering location updater.");
            this.locationIntent = PendingIntent.getBroadcast(this, 0, new Intent(
                    UPDATE_LOCATION_ACTION), 0);
            // The minimum time is given in milliseconds (60 * 1000 = 60000), and matching updates
            // come as broadcasts of locationIntent instead of listener callbacks.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    FREQ_LOCATION_UPDATE * 1000, FREQ_LOCATION_UPDATE_DIST, locationIntent);

            Log.i(TAG, "Registering time updater.");
            // updateIntent uses the same request code 0 as locationIntent, but the actions differ,
            // so PendingIntent still treats them as two separate intents.
            this.updateIntent = PendingIntent.getBroadcast(this, 0, new Intent(UPDATE_FENCES_ACTION), 0);
            this.trespassIntent = PendingIntent.getBroadcast(this, 1, new Intent(CHECK_TRESPASS_ACTION), 0);

            // This must come after updateIntent is created, because the refresh alarm is cancelled
            // and set again through that intent.
            startRegularUpdates();

            // A trigger time of 0 is already in the past, so the first trespass check is due at
            // once. The inexact alarm lets the system batch the later ones.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 0, FREQ_TRESPASS_CHECK * 1000, trespassIntent);

            Log.i(TAG, "Registering broadcast receivers.");

            // The receivers are registered in code, so the broadcasts from these PendingIntents
            // reach them only while this service is alive.
            registerReceiver(mFencesUpdateBroadcastReceiver, UPDATE_FENCES_ACTION);
            registerReceiver(mFencesLocationUpdateBroadcastReceiver, UPDATE_LOCATION_ACTION);
            registerReceiver(mCheckTrespassBroadcastReceiver, CHECK_TRESPASS_ACTION);

            rv = super.onStartCommand(intent, flags, startId);
        }

        return rv;
    }

    /**
     * Builds one IntentFilter that holds every given action, registers the receiver with it, and
     * records the receiver for onDestroy.
     */
    private void registerReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }

        registerReceiver(receiver, intentFilter);
        broadcastReceivers.add(receiver);
    }

    /** Called when the service is being destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i(TAG, "onDestroy");

        instance = null;

        // Stops location updates and both alarms before unregistering, so no more broadcasts are
        // queued for receivers that are about to go away.
        locationManager.removeUpdates(locationIntent);
        alarmManager.cancel(updateIntent);
        alarmManager.cancel(trespassIntent);

        for (BroadcastReceiver receiver : broadcastReceivers) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can't bind. The service only runs through startService.
        return null;
    }

    /**
     * Turns the preference value in minutes into milliseconds. The 1l operands keep the math in
     * long, so 15 minutes becomes 900000 ms. This also ends any retry mode.
     */
    private void startRegularUpdates() {
        Log.i(TAG, "Starting regular periodic updates");
        startRegularUpdates(preferencesDAO.getPushFencesMobilePeriod() * 1l * 60l * 1000l);
        isRetrying = false;
    }

    private void startRetryUpdates() {

        // Only the first failure in a row resets the alarm. Later failures leave the running retry
        // schedule and its timing as they are.
        if (! isRetrying) {
            Log.i(TAG, "Starting retry updates");
            startRegularUpdates(preferencesDAO.getPushFencesMobileRetry() * 60 * 1000);
            isRetrying = true;
        }
    }

    /**
     * Cancelling before setting replaces the current refresh schedule. Because the trigger time 0
     * has already passed, each switch of period makes a refresh due right away.
     */
    private void startRegularUpdates(long period) {
        alarmManager.cancel(updateIntent);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 0, period, updateIntent);
    }

    @Override
    public void onSingleFenceRetrieved(Fence fence) {

        // Called for a fence that the server confirms contains the current location. Its action
        // and its id, turned into a string, build a fence-type Notification that runs with the
        // fence description.
        Log.i(TAG, "Executing action for fence " + fence.getId());

        //TODO: Aca poner un int como code y un type del tipo de cerco
        Notification notification = new Notification(fence.getAction(), fence.getId() + "", Notification.TYPE_FENCE);
        notification.executeAction(this, fence.getDescription() + "");
    }

    @Override
    public void onSingleFenceNotRetrieved(Long fenceId) {
        // The server returned no data for this id, so the locally stored fence with that id is
        // removed.
        new DeleteFenceTask(this, fenceId).execute();
    }

    @Override
    public void onFencesRetrieved(List<Fence> fences) {
        // The list passed in is not used here. Success only puts the regular refresh period back
        // in place.
        this.startRegularUpdates();
    }

    @Override
    public void onFenceRetrievalException(Throwable e) {
        Log.e(TAG, "An error has occurred.", e);

        // Repeated errors call this over and over, but startRetryUpdates changes the alarm only
        // once until a success resets it.
        this.startRetryUpdates();

    }
}
