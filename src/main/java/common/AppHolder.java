package common;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application and its resource context for code that has no Context at hand.
 * BaseApplication fills it at start through init.
 */
public final class AppHolder {

    public static Application application;

    /** The resource context (the application wrapped for the chosen language). */
    public static Context appContext;

    public static Context context;

    public static boolean debug;

    private AppHolder() {
    }

    public static void init(Application app, Context resContext) {
        application = app;
        context = app;
        appContext = resContext != null ? resContext : app;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
