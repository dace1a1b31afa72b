/*
 * Groups WebSocket close and error codes with static helpers. The helpers map a code to a
 * localized user message, an action number or a fixed description, or test which category it
 * belongs to. The 4xxx codes come from connection closes, while 400, 401 and 423 report login
 * request, token and user-data errors. The helpers overlap: 401 and 423 both trigger relogin and a
 * nonzero action, but 400 triggers relogin with action 0.
 */
package app.selmera.remote.websocket;

import app.selmera.base.BaseApplication;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.remote.R;

public class WebSocketCodes {

    // 正常关闭
    public static final int CODE_NORMAL = 1000;
    // 账号下线
    public static final int CODE_ACCOUNT_OFFLINE = 4010;
    // idle状态码
    public static final int CODE_IDLE = 4011;
    // 无效消息
    public static final int CODE_INVALID_MESSAGE = 4020;
    // 无效消息类型
    public static final int CODE_INVALID_MESSAGE_TYPE = 4021;
    // 空的目标
    public static final int CODE_EMPTY_TARGET = 4022;
    // 登录参数错误
    public static final int CODE_BAD_REQUEST = 400;
    // 用户Token无效或者已过期
    public static final int CODE_TOKEN_INVALID = 401;
    // 用户数据有误，如账号已禁用
    public static final int CODE_USER_DISABLED = 423;
    public static final float SCALE = 1F;


    // 获取用户提示信息
    public static String getErrorMessage(int code) {
        // Only five codes have user messages. CODE_NORMAL, 400, 401, 423 and unknown codes all
        // return an empty string. For example, 4011 gives remote_idle_state, while 1000 gives "".
        switch (code) {
            case CODE_ACCOUNT_OFFLINE:
                return ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.remote_account_offline);
            case CODE_INVALID_MESSAGE:
                return ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.remote_invalid_message);
            case CODE_INVALID_MESSAGE_TYPE:
                return ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.remote_invalid_message_type);
            case CODE_EMPTY_TARGET:
                return ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.remote_empty_target);
            case CODE_IDLE:
                return ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.remote_idle_state);
        }
        return "";
    }

    // 既不是正常关闭，也不是账号下线的关闭代码时返回 true
    public static boolean isNormalCode(int code) {
        // Any code not listed, including unknown ones, gives true. For example, 4020 gives true,
        // and 1000 or 4010 give false.
        switch (code) {
            case CODE_NORMAL:
            case CODE_ACCOUNT_OFFLINE:
                return false;
        }
        return true;
    }

    // 获取应该采取的行为
    public static int getErrorAction(int code) {
        // 401 gives 2 and 423 gives 3. Every other code, including 400 which still needs relogin,
        // gives 0.
        switch (code) {
            case CODE_TOKEN_INVALID:
                return 2;
            case CODE_USER_DISABLED:
                return 3;
        }
        return 0;
    }

    // 获取错误的描述
    public static String getErrorDescription(int code) {
        // The descriptions are fixed text, not localized resources. Codes without a description
        // return "".
        switch (code) {
            case CODE_BAD_REQUEST:
                return "错误的请求参数，WS地址的附加参数有误，客户端需要重新调用接口获取新的聊天服务器地址";
            case CODE_TOKEN_INVALID:
                return "用户Token无效或者已过期。客户端需要退出要求重登录";
            case CODE_USER_DISABLED:
                return "用户数据有误，如账号已禁用。客户端需要退出要求重登录";
        }
        return "";
    }

    // 是用户 Token 失效或者用户数据有误
    public static boolean isTokenOrUserError(int code) {
        // A subset of needsRelogin that leaves out 400.
        return CODE_TOKEN_INVALID == code || CODE_USER_DISABLED == code;
    }

    // 是否需要重新登录
    public static boolean needsRelogin(int code) {
        return CODE_BAD_REQUEST == code || CODE_TOKEN_INVALID == code || CODE_USER_DISABLED == code;
    }

    // 消息错误
    public static boolean isMessageError(int code) {
        // Covers the three 402x codes, each of which also has a user message in getErrorMessage.
        return CODE_INVALID_MESSAGE == code || CODE_INVALID_MESSAGE_TYPE == code || CODE_EMPTY_TARGET == code;
    }
}
