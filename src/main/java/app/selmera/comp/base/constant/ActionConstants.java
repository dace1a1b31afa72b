/*
 * Int action codes: 0 for none, 1 for select.
 */
package app.selmera.comp.base.constant;

public class ActionConstants {
    /**
     * 无动作/正常
     */
    public static final int ACTION_NONE = 0;
    /**
     * 选择动作
     */
    public static final int ACTION_SELECT = 1;
}
