/*
 * Compile-time build constants for the image loader: a release build with debugging off, plus its
 * package name.
 */
package app.imageloader;

public final class ImageLoaderConfig {
  public static final boolean debug = false;

  public static final String packageName = "com.nostra13.dcloudimageloader";

  public static final String buildType = "release";
}
