package app.selmera.lib_agency;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.selmera.lib_agency";
  public static final String BUILD_TYPE = "release";
}
