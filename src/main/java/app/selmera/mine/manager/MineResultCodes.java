/*
 * Adds two mine-module result codes, 4003 and 4010, to the shared ResultCode constants.
 */
package app.selmera.mine.manager;

import app.selmera.base.manager.ResultCode;

public class MineResultCodes extends ResultCode {
    public static final int MINE_CODE_4003 = 4003;

    public static final int MINE_CODE_4010 = 4010;
}
