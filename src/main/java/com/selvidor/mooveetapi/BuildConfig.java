package com.selvidor.mooveetapi;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.selvidor.mooveetapi";
    public static final String LIBRARY_PACKAGE_NAME = "com.selvidor.mooveetapi";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "pro";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String url = "https://app.vendorbackend.example/api/";
}
