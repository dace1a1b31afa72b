package app.selmera.remote;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "app.selmera.remote";
  public static final String BUILD_TYPE = "release";
}
