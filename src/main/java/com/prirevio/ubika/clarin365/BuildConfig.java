package com.prirevio.ubika.clarin365;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
