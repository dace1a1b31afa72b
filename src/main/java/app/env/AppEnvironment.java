/*
 * Compile-time build constants: a release build with debugging off, plus the application id.
 */
package app.env;

public final class AppEnvironment {
  public static final boolean debug = false;

  public static final String applicationId = "app.example.mall";

  public static final String buildType = "release";
}
