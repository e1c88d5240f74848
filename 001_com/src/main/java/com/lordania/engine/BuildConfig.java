package com.lordania.engine;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
