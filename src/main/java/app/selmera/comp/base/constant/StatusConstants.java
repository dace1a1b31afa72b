/*
 * Status codes: none is 0 and done is 2, the same value as STATE_DONE.
 */
package app.selmera.comp.base.constant;

public class StatusConstants {
    /**
     * 无状态/未开始
     */
    public static final int STATUS_NONE = 0;
    /**
     * 完成状态
     */
    public static final int STATUS_DONE = 2;
}
