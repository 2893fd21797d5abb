/*
 * Holds this app's push messaging permission name as a string constant.
 */
package com.prirevio.ubika.clarin365;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.prirevio.ubika.clarin365.permission.C2D_MESSAGE";
    }
}
