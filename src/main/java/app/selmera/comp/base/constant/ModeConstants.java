package app.selmera.comp.base.constant;

/**
 * 数字模式的常量字段: {@link #MODE_ON} 与 {@link #MODE_OFF}
 */
public class ModeConstants {

    /**
     * 模式开
     */
    public static final int MODE_ON = 1;

    /**
     * 模式关
     */
    public static final int MODE_OFF = 0;
}
