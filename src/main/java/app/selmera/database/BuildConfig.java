package app.selmera.database;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.selmera.database";
  public static final String BUILD_TYPE = "release";
}
