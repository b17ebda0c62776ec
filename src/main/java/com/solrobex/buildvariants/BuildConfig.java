package com.solrobex.buildvariants;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.neology.vado";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vado";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "1.3.6";
  // Fields from build type: release
  public static final boolean isProduction = true;
}
