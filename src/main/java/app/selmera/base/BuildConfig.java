package app.selmera.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.selmera.base";
  public static final String BUILD_TYPE = "release";
}
