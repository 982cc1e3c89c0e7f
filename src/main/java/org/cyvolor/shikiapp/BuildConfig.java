package org.cyvolor.shikiapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.cyvolor.shikiapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ShikiApp";
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "alpha-0.6.11";
  public static final String USER_AGENT = "ShikiApp";
}
