package app.selmera.messager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.selmera.messager";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Package";
  public static final int VERSION_CODE = 62;
  public static final String VERSION_NAME = "2.9.0";
  public static final int CHANNEL_ID = 2;
  public static final String PLATFORM = "Package";
  public static final String API_BASE_URL = "https://api.messenger.example";
}
