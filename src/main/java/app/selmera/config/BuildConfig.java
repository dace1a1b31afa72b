package app.selmera.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.selmera.mediaeditor";
  public static final String BUILD_TYPE = "release";
}
