package com.telvelor.spree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
