package app.selmera.base.manager;

public class RunMode {
    /**
     * Shared static without synchronization; it defaults to 0, so isMode0 holds until set.
     */
    public static int mode = 0;

    public static boolean isMode3() {
        return 3 == mode;
    }

    public static boolean isMode0() {
        return mode == 0;
    }
    public static boolean isMode2() {
        return 2 == mode;
    }
    public static boolean isMode1() {
        return 1 == mode;
    }
}
