/*
 * Adds result codes 9001 and 9002 to the inherited set.
 */
package statuscode;

import app.selmera.base.manager.ResultCode;

public class StatusCodes extends ResultCode {

    public static final int CODE_FIRST = 9001;
    public static final int CODE_SECOND = 9002;

}
