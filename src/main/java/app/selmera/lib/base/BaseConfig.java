package app.selmera.lib.base;

/**
 * Build-wide settings that AppConfig extends. Environments: 1 development, 2 test, 3 production.
 */
public class BaseConfig {
    /** The server environment. */
    public static int environment = 3;
    /** The environment the build was made for. */
    public static int BUILD_TYPE = 3;
}
