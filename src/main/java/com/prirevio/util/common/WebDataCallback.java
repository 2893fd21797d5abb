/*
 * Callback receiving an action name and an untyped result object.
 */
package com.prirevio.util.common;

public interface WebDataCallback {

    public void callback(String action, Object o);
}
