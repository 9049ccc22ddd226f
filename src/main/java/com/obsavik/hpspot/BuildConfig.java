package com.obsavik.hpspot;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
