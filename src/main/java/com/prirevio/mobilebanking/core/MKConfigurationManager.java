/*
 * Fixed compile-time switches for date formatting, logging, production target and test mode.
 */
package com.prirevio.mobilebanking.core;

public class MKConfigurationManager {

    public static final boolean USE_SIMPLE_DATE_FORMAT = false;

    public static final boolean PRINT_LOG = false;

    public static final int CORRER_EN_PRODUCCION = 0;

    public static final boolean TEST_MODE = false;
}
