/*
 * Runs each cloud messaging intent on the IntentService worker thread. Only real data messages are
 * broadcast again, under PushBroadcastReceiver.PUSH_ACTION, with all their extras. Send-error and
 * deleted types are only logged. The static helpers manage the registration token.
 * obtainRegistrationId returns the stored token when it was saved under the current version code.
 * Otherwise it starts a background registration that sends an opt-in, stores the token and the
 * version, and then runs the callback. unRegister sends an opt-out with the stored token.
 */
package com.prirevio.ubika3.platform.push.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prirevio.ubika3.platform.push.dao.PushFencesPreferencesDAO;
import com.prirevio.ubika3.platform.push.implementation.PushFencesController;
import com.prirevio.ubika3.platform.push.receiver.GCMBroadcastReceiver;
import com.prirevio.ubika3.platform.push.receiver.PushBroadcastReceiver;
import com.prirevio.ubika3.platform.push.task.OptTask;

public class GCMIntentService extends IntentService {
    public static final String TAG = "GCMIntentService";


    public GCMIntentService() {
        super("GCMIntentService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // An intent with no extras is not sent on, but it still reaches completeWakefulIntent
        // below.
        if (!extras.isEmpty()) {

            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.i(TAG,"onHandleIntent: message error");
                // message did not reach the server

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                Log.i(TAG,"onHandleIntent: message deleted");
                // message from server was deleted

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Log.i(TAG,"onHandleIntent: message received");

                // Every extra from the cloud message is copied, so receivers of PUSH_ACTION see
                // the payload unchanged.
                Intent i = new Intent(PushBroadcastReceiver.PUSH_ACTION);
                i.putExtras(intent.getExtras());
                sendBroadcast(i);
            }
        }

        // Runs on every path, including empty extras and message types that are ignored, so the
        // wakeful start made by GCMBroadcastReceiver is always completed.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Intentar obtener el reg ID del GCM. Si la versión de la app ha cambiado, o no existe valor almacenado, esto fallara.
     * @return String con el token, o null.
     */
    public static String obtainRegistrationId(Context context, final Runnable runnable) {
        Context app = context.getApplicationContext();
        PushFencesController controller = PushFencesController.getInstance(context);
        PushFencesPreferencesDAO preferencesDAO = controller.getPreferences();

        String regId = preferencesDAO.getUserTokenGCM();

        // A token stored under another version code is thrown away. For example, a stored version
        // of 4 with installed version 5 sets regId to null, and registration is forced.
        if (preferencesDAO.getUserTokenGCMVersion() != getAppVersion(app)) {
            Log.i(TAG, "App version changed.");
            regId = null;
        }

        // When registration is needed, this returns the null or empty value at once, and the new
        // token is available only in preferences after the background thread finishes. The
        // runnable then runs on that thread. On the cached path it runs on the caller's thread
        // before this method returns.
        if (regId == null || regId.isEmpty()) {
            Log.i(TAG, "Registration not valid.");

            try {
                new GCMRegister(context, runnable).start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Log.i(TAG, "Registration ID found.");
            if (runnable != null) {
                runnable.run();
            }
        }

        return regId;
    }


    /**
     * Runs the blocking registration away from the caller's thread and then calls the runnable.
     */
    private static class GCMRegister extends Thread {
        private Context context;
        private Runnable runnable;

        public GCMRegister(Context context, Runnable runnable) {
            this.context = context;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            super.run();

            // The returned token is not used here. Callers read the result from preferences.
            doRegister(context);

            // The runnable runs whether registration succeeded or failed, so it has to check the
            // stored token itself.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * gcm.register blocks on the network. If it throws, the opt-in is not sent, nothing is stored,
     * and the method returns null. The opt-in task starts before the token and the version are
     * saved.
     */
    private static String doRegister(Context context) {
        String regId = null;
        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            PushFencesController controller = PushFencesController.getInstance(context);
            regId = gcm.register(controller.getSenderID());

            // Manda un opt-in
            new OptTask(context, regId, true).execute();

            // Saving the version code along with the token is what lets obtainRegistrationId
            // detect an app update later.
            int appVersionId = getAppVersion(context);
            Log.i(TAG, "Saving regId on app version " + appVersionId);
            controller.getPreferences().setUserTokenGCM(regId);
            controller.getPreferences().setUserTokenGCMVersion(appVersionId);

        } catch (Exception ex) {
            Log.e(TAG, "Error: " + ex.getMessage());
        }

        return regId;
    }

    /**
     * OptTask skips only an opt-in whose token is empty, so this opt-out is sent even when no
     * token is stored. Any exception while building or starting the task is only logged.
     */
    public static void unRegister(Context context) {
        try{
            PushFencesPreferencesDAO preferencesDAO = PushFencesController.getInstance(context).getPreferences();
            new OptTask(context, preferencesDAO.getUserTokenGCM(), false).execute();

            Log.i(TAG, "GCM Unregister Successful");
        } catch (Exception ex){
            Log.i(TAG, "GCM Unregister Unsuccessful, Error :" + ex.getMessage());
        }
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        // Looks up the installed package's versionCode. The token is tied to this value.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
