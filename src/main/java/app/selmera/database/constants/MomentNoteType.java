/*
 * Integer codes for moment notifications: new moments, new notes and failed publishes.
 */
package app.selmera.database.constants;

public class MomentNoteType {

    public static final int NEW_MOMENT       = 1;    //新的动态
    public static final int NEW_MOMENT_NOTE  = 2;    //新的动态通知
    public static final int FAILE_MOMENT_PUBLISH  = 3;    //失败的动态通知
}
