/*
 * Debounces clicks by comparing the current time with one static timestamp that records the last
 * check.
 */
package app.selmera.lib.base.util;

/**
 * 防止点击太快的工具类
 */
public class ClickUtils {
    private static long lastClickTime;

    /**
     *
     * 默认的间隔
     * */
    private static final int DEFAULT_INTERVAL = 800;

    /**
     * 使用默认的间隔时间进行判断
     * @return 是否是快速点击
     */
    public static boolean isFastClick(){
        long currentTime = System.currentTimeMillis();
        // Checks at 1000 ms and 1500 ms give 500 < 800, so the second counts as fast; the
        // timestamp moves even on fast clicks.
        boolean isFast = currentTime - lastClickTime < DEFAULT_INTERVAL;
        lastClickTime = currentTime;
        return isFast;

    }


    /**
     * 传入间隔毫秒判断是否是快速点击
     * @param interval 点击间隔超过此时间不算快速点击.
     * @return 是否是快速点击
     */
    public static boolean isFastClickWithin(int interval){
        long currentTime = System.currentTimeMillis();
        // Shares lastClickTime with isFastClick, so each method compares against whichever call
        // ran last.
        boolean isFast = currentTime - lastClickTime < interval;
        lastClickTime = currentTime;
        return isFast;
    }
}
