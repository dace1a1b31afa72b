/*
 * Int state codes in ascending order: idle 0, active 1, done 2.
 */
package app.selmera.comp.base.constant;

public class StateConstants {
    /**
     * 闲置状态
     */
    public static final int STATE_IDLE = 0;
    /**
     * 活跃状态
     */
    public static final int STATE_ACTIVE = 1;
    /**
     * 完成状态
     */
    public static final int STATE_DONE = 2;
}
