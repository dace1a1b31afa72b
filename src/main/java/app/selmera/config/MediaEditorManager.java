/*
 * Adds two integer result codes, 8005 and 8006, to those inherited from ResultCode.
 */
package app.selmera.config;

import app.selmera.base.manager.ResultCode;

public class MediaEditorManager extends ResultCode {

    public static final int CODE_PRIMARY = 8005;

    public static final int CODE_SECONDARY = 8006;

}
