/*
 * String constants, each a fixed literal used as a key; all but one value are uppercase snake_case
 * text. Keys are compared by exact string, so case matters.
 */
package app.selmera.comp.base.constant;

/**
 * 通话相关的 Extras 关键字
 */
public class CallExtraKeys {

    public static final String KEY_MSG_TYPE = "MSG_TYPE";
    public static final String KEY_CALL_ID = "CALL_ID";
    public static final String KEY_IS_COMING = "IS_COMING";
    public static final String KEY_DURATION = "DURATION";

    public static final String KEY_VERSION = "VERSION";
    public static final String KEY_PLATFORM = "PLATFORM";
    public static final String KEY_TOKEN = "TOKEN";

    /**
     * The only lowercase value here; a reader must ask for exactly "caller", not "CALLER".
     */
    public static final String KEY_CALLER = "caller";
    public static final String KEY_RESUME_ACTIVITY = "RESUME_ACTIVITY";
    public static final String KEY_RESUME_LOCAL_RENDER = "RESUME_LOCAL_RENDER";
    public static final String KEY_RESUME_REMOTE_RENDER = "RESUME_REMOTE_RENDER";
    public static final String KEY_RESUME_ISINCOMING = "RESUME_ISINCOMING";
    public static final String KEY_OFFER_TIMEMS = "OFFER_TIMEMS";

}
