package com.fennono.dirtydevilmotorbikeride;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
