package com.chinamobile.ots.eventlogger;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
