/*
 * Carries a failed server envelope's code and JSON data as a checked exception and turns codes
 * into user-facing strings. The message is never stored: getMessage looks up a string resource for
 * the code on each call through the static getMessageRes switch, which falls back to a generic
 * network error. The static handlers react to the token-invalid and ban codes by calling
 * exitAccount. That method clears local session data and the stored token under a class lock, and
 * the handlers open the token-invalid dialog only when the call actually cleared a token.
 */
package app.selmera.base.network;

import android.text.TextUtils;

import androidx.work.WorkManager;

import app.selmera.base.BaseApplication;
import app.selmera.base.R;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.util.UserPreferences;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.lib_agency.AgencyProvider;
import com.syralia.media.core.manager.UserDataCleaner;
import app.selmera.router.RouterNavigation;

/**
 *  自定义网络异常
 *
 */
public class RequestException extends Exception {

    private static final String TAG = "RequestException";
    /**
     * Stays 0 when built from a null result; 0 has no case, so it reads as the generic network
     * error.
     */
    private int code;
    /**
     * Holds the JSON text of the envelope's data, or null when the envelope had none.
     */
    private String data;

    /**
     * Ignores any superclass message; the text is resolved from code through the application
     * context each time it is read.
     */
    @Override
    public String getMessage() {
        return getErrorMsg(code);
    }

    public int getMessageRes() {
        return getMessageRes(code);
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    /**
     * Public, so code outside this package can replace the data after construction.
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Both constructors are package-private, so only classes in this package, such as ApiClient,
     * can create the exception.
     */
    RequestException(int code) {
        this.code = code;
    }

    RequestException(QueryResult result) {
        // A null result leaves code at 0 and data at null instead of failing.
        if (result == null) {
            return;
        }
        this.code = result.getCode();
        if (result.getData() != null) {
            // The data object is serialized back to JSON text, so callers parse it again into
            // whatever type they expect.
            this.data = GsonUtils.toJson(result.getData());
        }
    }

    public static int getMessageRes(int code) {
        // For example, 43010 gives base_bind_phone_faile, while 52018 has no case and gives
        // base_network_error.
        return getMessageRes(code, R.string.base_network_error);
    }

    /**
     * Returns the resource for a known code and def for every other code. Each case value must be
     * distinct, so a constant that duplicates another's value, such as PERMISSION_DENIED_2, cannot
     * be added as a separate case.
     */
    public static int getMessageRes(int code, int def) {
        switch (code) {
            case ErrorCode.BIND_PHONE_FAILED:
            case ErrorCode.BIND_PHONE_FAILED_2:
                return R.string.base_bind_phone_faile;
            case ErrorCode.SETTING_PASSWORD_FAILED:
                return R.string.base_setting_password_faile;
            case ErrorCode.ACCOUNT_NOT_EXIST:
                return R.string.base_err_account_no_exit;

            case ErrorCode.PASSWORD_ERROR:
                return R.string.base_err_password_err;

            case ErrorCode.VCODE_INVALID: // 无效验证码 31001
                return R.string.base_err_vcode_invalid;

            case ErrorCode.VCODE_INTERNAL: // 生成验证码失败 31002
                return R.string.base_err_vcode_internal;

            case ErrorCode.VCODE_LIMIT: // 请求验证码过于频繁 31003
                return R.string.base_vcode_limit;

            case ErrorCode.QRCODE_FAILED: // 生成二维码失败 42064
                return R.string.base_qrcode_failed;

            case ErrorCode.QRCODE_INVALID: // 二维码失效 42060
                return R.string.base_qrcode_invalid;

            case ErrorCode.QRCODE_UPDATE_FAILED: // 更新二维码错误 42061
                return R.string.base_update_qrcode_failed;

            case ErrorCode.FRIEND_NO_ADD: // 不允许通过其他方式加好友 42016
                return R.string.base_err_friend_no_add;
            case ErrorCode.FRIEND_SYNC_MOBILE: //手机通讯录匹配到好友 42018
                return R.string.base_err_friend_sync_mobile;
            case ErrorCode.FRIEND_UPDATE: // 更新好友申请错误 42008
                return R.string.base_err_friend_update;
            case ErrorCode.FRIEND_UPDATE_SELF: //不能修改自己和自己的好友关系 42057
                return R.string.base_err_friend_update_self;
            case ErrorCode.FRIEND_ALREADY: //已成为好友
                return R.string.base_err_friend_already;

            case ErrorCode.GROUP_NO_EXIST: //群聊不存在 52002
                return R.string.base_err_group_no_exsit;

            case ErrorCode.GROUP_ADD_SELF: //不能添加自己 52003
                return R.string.base_err_group_add_self;

            case ErrorCode.GROUP_COUNT_OVERLAY: //超过加入群聊最大值 52004
                return R.string.base_err_group_count_overlay;

            case ErrorCode.GROUP_QRCODE_INVALID: // 群聊二维码失效 51011
            case ErrorCode.GROUP_QRCODE_INVALID_3: // 52007
                return R.string.base_group_qrcode_invalid;
            case ErrorCode.GROUP_VALID_MEMBER: // 不是群聊管理员或群主 51001
                return R.string.base_err_group_valid_member;
            case ErrorCode.GROUP_DISABLE_QUIT: // 禁止退出 51002
                return R.string.base_err_group_disable_quit;

            case ErrorCode.GROUP_NOT_MASTER: // 不是群主 51003
                return R.string.base_err_group_not_master;

            case ErrorCode.GROUP_ALREADY: // 已经是群组成员 51004
                return R.string.base_err_group_already;

            case ErrorCode.GROUP_LOCKED: // 群组锁定 52001
                return R.string.base_err_group_locked;

            case ErrorCode.GROUP_USER_LOCKED: // 账户被锁 52016
                return R.string.base_err_group_user_locked;

            case ErrorCode.FRIEND_LOCKED: // 账号锁定 44015
                return R.string.base_err_friend_locked;

            case ErrorCode.USER_PASSWORD_ERR_MORE: // 账号密码输入错误多次 41008
                return R.string.base__err_login_password_err_more;

            case ErrorCode.ATTACH_NO_PERMISSION: // 没有操作权限 45001
                return R.string.base_err_attach_no_permission;

            case ErrorCode.LOGIN_DECRYPT: // 解密失败 41005
                return R.string.base_err_login_decrypt;

            case ErrorCode.LOGIN_NO_USER: // 用户不存在 41003
                return R.string.base_err_login_no_user;

            case ErrorCode.LOGIN_EMPTY_PWD: // 密码为空 41001
                return R.string.base_err_login_empty_pwd;

            case ErrorCode.FRIEND_INVALID_KEY: // 好友加密秘钥无效错误 42014
                return R.string.base_err_friend_invalid_key;

            case ErrorCode.FOLLOW_BLOCKLIST://关注好友失败，因为对方在黑名单 42020
                return R.string.follow_failed_because_blocklist;

            case ErrorCode.FRIEND_NOT_SECRET://被禁止加好友 42100
                return R.string.be_ban_friend_not_secret;

            case ErrorCode.EMAIL_FORMAT_ERROR://邮箱格式错误 67005
                return R.string.error_email_format;

            case ErrorCode.INVALID_PARAM: // 无效参数错误 41002
            case ErrorCode.INVALID_PARAM_2: // 无效参数错误 42021
            case ErrorCode.INVALID_PARAM_3: // 无效参数错误 42022
            case ErrorCode.INVALID_PARAM_4: // 无效参数错误 42023
            case ErrorCode.INVALID_PARAM_5: // 无效参数错误 42025
            case ErrorCode.INVALID_PARAM_6: // 无效参数错误 42026
            case ErrorCode.GENERIC_ERROR: // 30000
            case ErrorCode.GENERIC_ERROR_2: // 30002
            case ErrorCode.GENERIC_ERROR_3: // 30003
            case ErrorCode.GENERIC_ERROR_4: // 30007
                return R.string.base_err_a_invalid_param;

            case ErrorCode.INVALID_PHONE: // 无效手机号 30001
                return R.string.base_err_a_invalid_phone;

            case ErrorCode.PERMISSION_DENIED: // 权限不足 30004
                return R.string.base_err_a_permission;

            case ErrorCode.DATA_OVERLAY: // 数据溢出 30005
            case ErrorCode.DATA_OVERLAY_2: // 数据溢出 30006
                return R.string.base_err_a_data_overlay;

            case ErrorCode.PHONE_BOUND: // 手机号已绑定 30008
                return R.string.base_err_phone_be_bind;
            case ErrorCode.VERSION_TOO_LOW: // 版本过低 30013
                return R.string.base_err_version_too_low;
            case ErrorCode.FRIEND_EMPTY_VERIFY: // 加好友验证信息为空 42009
                return R.string.base_err_friend_empty_verify;
            case ErrorCode.FRIEND_REFUSE: // 拒绝加为好友 42011
                return R.string.base_err_friend_refuse;

            case ErrorCode.FRIEND_NO_VERIFY: // 加好友需要验证 42006
                return R.string.base_err_friend_no_verify;
            case ErrorCode.FRIEND_DELETE: // 删除好友错误 42013
                return R.string.base_err_friend_delete;
            case ErrorCode.FRIEND_BLOCKED: // 拉黑错误 42001
                return R.string.base_err_friend_blocked;
            case ErrorCode.FRIEND_UNBLOCKED: // 取消拉黑错误 42002
                return R.string.base_err_friend_unblocked;
            case ErrorCode.FRIEND_REPLAY: // 42024
                return R.string.base_err_friend_replay;

            case ErrorCode.GROUP_QRCODE_INVALID_2: // 52005
                return R.string.base_err_group_qrcode_invalid;

            case ErrorCode.FRIEND_ACCEPT: // 同意加为好友错误 42007
                return R.string.base_err_friend_accept;

            case ErrorCode.FRIEND_NEW: // 42012
                return R.string.base_err_friend_new_friend;

            case ErrorCode.FRIEND_VERIFY_ADD: // 42010
                return R.string.base_err_friend_verify_add;
            case ErrorCode.FRIEND_SYNC_VER: // 42015
                return R.string.base_err_friend_sync_ver;
            case ErrorCode.FRIEND_ADD_SELF: // 不能添加自己 42017
                return R.string.base_err_friend_add_self;
            case ErrorCode.FRIEND_NO_LOGIN: // 获取好友信息，没有正常登录 42019
                return R.string.base_err_friend_no_login;

            case ErrorCode.FRIEND_NO_USER: // 不存在此用户 42004
                return R.string.base_err_friend_no_user;

            case ErrorCode.FRIEND_NO_ID: // 42003
                return R.string.base_err_friend_no_id;

            case ErrorCode.CODE_41004:
            case ErrorCode.NOT_SUPPORTED_43014:
            case ErrorCode.NOT_SUPPORTED_43015:
            case ErrorCode.NOT_SUPPORTED_43016:
            case ErrorCode.NOT_SUPPORTED_43017:
            case ErrorCode.NOT_SUPPORTED_43018:
            case ErrorCode.NOT_SUPPORTED_43019:
            case ErrorCode.NOT_SUPPORTED_43020:
            case ErrorCode.NOT_SUPPORTED_43021:
            case ErrorCode.NOT_SUPPORTED_43022:
            case ErrorCode.NOT_SUPPORTED_43023:
            case ErrorCode.NOT_SUPPORTED_43024:
            case ErrorCode.NOT_SUPPORTED_43025:
            case ErrorCode.NOT_SUPPORTED_43026:
            case ErrorCode.NOT_SUPPORTED_43027:
                return R.string.base_err_d_not_support;
            // 99997, 99998 and 99999 each map to their own message here, apart from the logout
            // handling in the handlers below.
            case ErrorCode.SERVER_BUSY:
                return R.string.base_err_a_busy;
            case ErrorCode.TOKEN_INVALID:
                return R.string.base_token_invalid_error;
            case ErrorCode.ACCOUNT_BANNED:
                return R.string.base_err_a_locked;

            case ErrorCode.ACCOUNT_BANNED_2: //账号被封
                return R.string.base_account_banned;
            case ErrorCode.DIAMOND_NOT_ENOUGH: //钻石不足
                return R.string.call_diamond_no_enough;
            case ErrorCode.NO_RECOGNITION:
                return R.string.base_err_no_recognition;

        }
        // Reached for any code with no case, including 0 and the HTTP codes 400 and 408.
        return def;
    }

    public static String getErrorMsg(int code) {
        // Always uses the single-argument lookup, so the fallback here is the generic network
        // error.
        return ResourceUtil.getStringWithContext(BaseApplication.getContext(), getMessageRes(code));
    }

    /**
     * 处理全局异常（当前在接口处）
     *
     * @return 是否已处理
     */
    public static boolean handError(int code) {
        // Success counts as handled; every code other than success and TOKEN_INVALID returns
        // false, leaving the display to the caller.
        if (code == ErrorCode.SUCCESS) {
            return true;
        }

        if (ErrorCode.TOKEN_INVALID == code) {
            // Token 无效
            LogUtils.logError("\u8d26\u53f7\u88ab\u8e22\uff0cToken\u65e0\u6548; \u6ce8\uff1a\u5ba2\u6237\u7aef\u6536\u5230\u6b64\u9519\u8bef\u540e\uff0c\u9700\u8981\u9000\u51fa\u8981\u6c42\u91cd\u767b\u5f55");
            // exitAccount returns true only for the caller that cleared a stored token. That
            // caller opens the dialog with 0 as its first argument and gets false. Later callers,
            // for example other requests failing at the same moment, find the token already empty
            // and get true with no second dialog.
            boolean needOpenLogin = exitAccount();
            if (needOpenLogin) {
                RouterNavigation.openTokenInvalidDialog(0, "h", code, 0L);
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * 处理全局异常（当前在接口处）
     *
     * @return 是否已处理
     */
    public static boolean handGlobalError(int code) {
        // Works like handError, plus the ACCOUNT_BANNED case, which opens the dialog with 1
        // instead of 0 as its first argument. ACCOUNT_BANNED_2 is not handled and returns false.
        if (code == ErrorCode.SUCCESS) {
            return true;
        }

        if (ErrorCode.TOKEN_INVALID == code) {
            // Token 无效
            LogUtils.logError("\u8d26\u53f7\u88ab\u8e22\uff0cToken\u65e0\u6548; \u6ce8\uff1a\u5ba2\u6237\u7aef\u6536\u5230\u6b64\u9519\u8bef\u540e\uff0c\u9700\u8981\u9000\u51fa\u8981\u6c42\u91cd\u767b\u5f55");
            boolean needOpenLogin = exitAccount();
            if (needOpenLogin) {
                RouterNavigation.openTokenInvalidDialog(0, "h", code, 0L);
                return false;
            }
            return true;
        } else if (ErrorCode.ACCOUNT_BANNED == code) {
            // Token 被禁用
            LogUtils.logError("\u8d26\u53f7\u88ab\u7981\uff0cToken\u5931\u6548; \u6ce8\uff1a\u5ba2\u6237\u7aef\u6536\u5230\u6b64\u9519\u8bef\u540e\uff0c\u9700\u8981\u9000\u51fa\u8981\u6c42\u91cd\u767b\u5f55");
            // The same once-only rule applies: only the call that clears the token opens the
            // dialog.
            boolean needOpenLogin = exitAccount();
            if (needOpenLogin) {
                RouterNavigation.openTokenInvalidDialog(1, "h", code, 0L);
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * 退出登录
     *
     * @return  返回是否需要调用方退出跳转到登录页面
     */
    public static boolean exitAccount() {
        // 清除设备ID
        UserPreferences.remove(BaseApplication.getContext(), "HEADER_X_DEVICE_FOR_LOGIN");
        // These preference resets, together with the device ID removal above and the provider and
        // counter calls below, run on every call, even when no account or token is found and the
        // method returns false.
        SpUtils.put("phrase_version", -1L);
        SpUtils.clearArrayData("phrase_list");
        SpUtils.remove(BaseApplication.getContext(), "recently_unicode");

        // The contact provider gets onResume and the login provider gets onPause; both are looked
        // up by path on each call.
        AgencyProvider.Companion.getProvider("/Contact/agencyProvider").onResume();
        AgencyProvider.Companion.getProvider("/Login/agencyProvider").onPause();
        AppPreferences.getInstance().setNewNoticeCount(0);
        AppPreferences.getInstance().clearNewFriendRequestCount();
        // The check and the clear happen under the class lock, so among callers of exitAccount
        // only the first to see a non-empty token clears it and goes on, while the rest return
        // false here. A missing account or an empty token also skips the work cancellation and
        // settings reset below.
        synchronized (RequestException.class) {
            Account account = DatabaseManager.getAccountManager().getAccount();
            if (account == null) {
                return false;
            }
            if (TextUtils.isEmpty(account.getToken())) {
                return false;
            }
            // The token is set to null and written back through the account manager, so a later
            // read of the account finds no token.
            account.setToken(null);
            DatabaseManager.getAccountManager().updateAccount(account);
        }

        // Runs only after a token was cleared: it cancels all WorkManager work, then restores the
        // default settings.
        WorkManager.getInstance().cancelAllWork();
        // 清除设置
        UserDataCleaner.INSTANCE.resetDefaultSettings();

        return true;
    }
}
