/*
 * Compile-time constants for a release build with debugging off, and a contact package name.
 */
package config;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String CONTACT_PACKAGE = "app.selmera.contact";
    public static final String BUILD_TYPE = "release";
}
