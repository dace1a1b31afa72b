package app.selmera.webrtc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.selmera.webrtc";
  public static final String BUILD_TYPE = "release";
}
