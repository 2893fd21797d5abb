/*
 * Integer codes that identify event kinds, grouped into ranges: application flow and errors from 0
 * to 8, table request and result at 91 and 92, HTTP loader outcomes from 1000, and catalog
 * download and version check from 1100.
 */
package com.prirevio.mobilebanking.core.logic.events;

public class MKEventTypes {
    
    public static final int START_APP = 0;
    
    public static final int PREV_SCREEN = 1;
    
    public static final int CONNECTION_ERROR = 2;
    
    public static final int RES_ERROR = 3;
    
    public static final int CANCEL_REQUEST = 4;
    
    public static final int CLOSE_APP = 5;
    
    public static final int CONNECTION_TIME_OUT = 6;
    
    public static final int EXIT_APP = 7;
    
    public static final int ERROR_OCURR = 8;
    
    public static final int TABLAS_REQUEST = 91;
    
    public static final int TABLAS_RESULT = 92;
    
    /**
     * The loader codes start a separate range, so they cannot collide with the application codes
     * below 100.
     */
    public static final int HTTP_LOADER_COMPLETE = 1000;
    
    public static final int HTTP_LOADER_ERROR = 1001;
    
    public static final int HTTP_LOADER_CANCEL_REQUEST = 1002;
    
    // Actualizador catalogos
    public static final int DOWNLOAD_OK = 1100;
    
    public static final int DOWNLOAD_OK_MUST_RESET = 1101;
    
    public static final int DOWNLOAD_ERROR = 1102;
    
    // actualizador de midlet
    public static final int CHECK_VERSION_REQUEST = 1103;
    
    public static final int CHECK_VERSION_RESULT = 1104;
    
}
