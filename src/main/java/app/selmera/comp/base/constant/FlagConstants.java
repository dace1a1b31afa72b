package app.selmera.comp.base.constant;

/**
 * 标记常量
 */
public class FlagConstants {
    /**
     * 关
     */
    public static final int FLAG_OFF = 0;
    /**
     * 开
     */
    public static final int FLAG_ON = 1;
}
