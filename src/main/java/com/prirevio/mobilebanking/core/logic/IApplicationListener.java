/*
 * Declares callbacks for configuration loading, fatal errors with a message, returning control,
 * notification checks and the current Activity.
 */
package com.prirevio.mobilebanking.core.logic;

import android.app.Activity;

public interface IApplicationListener {
    public void configurationLoaded();
    public void catastrophicError(String errorMessage);
    public void returningControl();
    public void checkAndRunNotifications();
    public void setCurrentActivity(Activity currentActivity);
}
