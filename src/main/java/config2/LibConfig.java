/*
 * Compile-time constants for the library build: debug off, a release build type and a package
 * name.
 */
package config2;

public final class LibConfig {

    public final static boolean DEBUG = false;
    public final static String LIB_PACKAGE = "app.example.lib.umeng";
    public final static String BUILD_TYPE = "release";
}
