package com.chinamobile.ots.library;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
