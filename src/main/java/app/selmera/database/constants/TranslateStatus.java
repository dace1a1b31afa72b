/*
 * Integer states of a message translation: none, success, in progress, failed, or collapsed at 13.
 */
package app.selmera.database.constants;

public class TranslateStatus {

    public static final int NONE        = 0;
    public static final int SUCCESS     = 1;
    public static final int ING         = 2;
    public static final int FAIL        = 3;
    public static final int COLLAPSE    = 13;//收起翻译
}
