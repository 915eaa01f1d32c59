package com.galnolix.cocoontemplate;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  // Field from default config.
  @Deprecated
  public static final String APPLICATION_ID = "com.galnolix.cocoontemplate";
  public static final String BUILD_TYPE = "release";
  // Field from product flavor: pro
  public static final String FLAVOR = "pro";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  // Field from default config.
  public static final String LIBRARY_PACKAGE_NAME = "com.galnolix.cocoontemplate";
}
