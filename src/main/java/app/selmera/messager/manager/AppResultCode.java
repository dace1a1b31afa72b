/*
 * Declares additional integer result codes on top of those inherited from ResultCode, for callers
 * to compare returned codes against.
 */
package app.selmera.messager.manager;

import app.selmera.base.manager.ResultCode;

/**
 * description: 返回码
 */
public class AppResultCode extends ResultCode {

    public static final int CODE_1001 = 1001;


    public static final int CODE_1002 = 1002;

    public static final int CODE_1015 = 1015;

    public static final int CODE_1252 = 1252;


    public static final int CODE_1020 = 1020;

}
