package app.selmera.base.manager;

public class RunMode {
    /**
     * Shared static without synchronization; it defaults to 0, so isConnected holds until set.
     */
    public static int mode = 0;

    public static boolean isClosed() {
        return 3 == mode;
    }

    public static boolean isConnected() {
        return mode == 0;
    }
    public static boolean isTimedOut() {
        return 2 == mode;
    }
    public static boolean isRetrying() {
        return 1 == mode;
    }
}
