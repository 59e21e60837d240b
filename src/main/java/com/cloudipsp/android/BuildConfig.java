package com.cloudipsp.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE_NAME = "com.cloudipsp.android";
    public static final String API_HOST = "https://api.fondy.eu";
}
