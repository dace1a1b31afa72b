/*
 * Holds, as int constants, the numeric codes the server puts in a response envelope, plus two HTTP
 * status values. RequestException.getMessageRes maps many of them to string resources, and its
 * handlers act on the token and ban codes. The values are compile-time constants, so they are
 * copied into each class that uses them, and a changed value reaches those classes only when they
 * are recompiled.
 */
package app.selmera.base.network;

/**
 *  公共错误码
 */
public class ErrorCode {

    /**
     * Zero is the only success value; ApiClient throws for any other envelope code, and both
     * global handlers return true for this one.
     */
    public static final int SUCCESS                     = 0;

    /**
     * GENERIC_ERROR and its numbered siblings (30002, 30003 and 30007) have no comment of their
     * own. RequestException shows them with the same invalid-parameter text as the INVALID_PARAM
     * group.
     */
    public static final int GENERIC_ERROR               = 30000;
    public static final int INVALID_PHONE               = 30001;   //手机号验证错误
    public static final int GENERIC_ERROR_2             = 30002;
    public static final int GENERIC_ERROR_3             = 30003;
    public static final int PERMISSION_DENIED           = 30004;   //权限不足错误
    public static final int DATA_OVERLAY                = 30005;   //数据越限错误
    public static final int DATA_OVERLAY_2              = 30006;   //数据越限错误
    public static final int GENERIC_ERROR_4             = 30007;
    public static final int PHONE_BOUND                 = 30008;   //手机号已绑定
    public static final int VERSION_TOO_LOW             = 30013;   //APP版本请求不支持

    public static final int USER_PASSWORD_ERR_MORE     = 41008;     //账号密码输入错误多次
    public static final int ATTACH_NO_PERMISSION       = 45001;     //没有操作权限
    public static final int QRCODE_INVALID             = 42060;     //二维码无效
    public static final int QRCODE_UPDATE_FAILED       = 42061;     //更新二维码错误
    public static final int QRCODE_FAILED              = 42064;     //新建二维码失败

    /**
     * Verification-code values 31001 to 31003 each have their own message resource.
     */
    public static final int VCODE_INVALID = 31001;
    public static final int VCODE_INTERNAL = 31002;
    public static final int VCODE_LIMIT = 31003;

    /**
     * Group codes span the 51xxx and 52xxx ranges, and GROUP_QRCODE_INVALID below is 51011 even
     * though it sits among the 52xxx values.
     */
    public static final int GROUP_VALID_MEMBER          = 51001;     // 无权操作错误: 不是群聊管理员或群主
    public static final int GROUP_DISABLE_QUIT          = 51002;     // 群组禁止退出错误
    public static final int GROUP_NOT_MASTER            = 51003;     // 非群主错误
    public static final int GROUP_ALREADY               = 51004;     // 已经是群组成员

    public static final int GROUP_LOCKED                = 52001;     // 群聊封禁
    public static final int GROUP_NO_EXIST              = 52002;     // 群不存在
    public static final int GROUP_ADD_SELF              = 52003;     // 不能添加自己
    public static final int GROUP_COUNT_OVERLAY         = 52004;     // 超过加入群聊最大值
    /**
     * 52005 maps to a different message resource from 51011 and 52007, which share one.
     */
    public static final int GROUP_QRCODE_INVALID_2      = 52005;
    public static final int GROUP_QRCODE_INVALID_3      = 52007;
    public static final int GROUP_USER_LOCKED           = 52016;     //账户被锁
    public static final int GROUP_QRCODE_INVALID        = 51011;     // 群聊二维码失效

    /**
     * Codes named only by their number have no case in getMessageRes. They show the caller's
     * default message, which is the generic network error unless another default is passed.
     */
    public static final int CODE_52018                  = 52018;
    public static final int CODE_52010                  = 52010;
    public static final int CODE_52011                  = 52011;
    public static final int CODE_52015                  = 52015;
    public static final int CODE_52017                  = 52017;
    /**
     * FRIEND_LOCKED is a separate value from GROUP_USER_LOCKED (52016), and each has its own
     * message.
     */
    public static final int FRIEND_LOCKED               = 44015;     // 账号锁定

    public static final int FRIEND_NO_ADD               = 42016;     // 不允许通过其他方式加好友
    public static final int FRIEND_SYNC_MOBILE          = 42018;     //手机通讯录匹配到好友
    public static final int FRIEND_UPDATE               = 42008;     //更新好友申请错误
    public static final int FRIEND_UPDATE_SELF          = 42057;     //不能修改自己和自己的好友关系
    public static final int FRIEND_ALREADY              = 42005;     //已成为好友

    /**
     * INVALID_PARAM and INVALID_PARAM_2 to _6 share one message with the GENERIC_ERROR codes, ten
     * codes in total.
     */
    public static final int INVALID_PARAM               = 41002;     // 无效参数错误
    public static final int LOGIN_EMPTY_PWD             = 41001;     // 密码为空
    public static final int LOGIN_NO_USER               = 41003;     // 用户不存在
    public static final int CODE_41004                  = 41004;
    public static final int LOGIN_DECRYPT               = 41005;     // 解密失败
    public static final int FRIEND_BLOCKED              = 42001;     // 拉黑错误
    public static final int FRIEND_UNBLOCKED            = 42002;     // 取消拉黑错误
    public static final int FRIEND_NO_ID                = 42003;
    public static final int FRIEND_NO_USER              = 42004;     // 不存在此用户
    public static final int CODE_42059                  = 42059;
    public static final int CODE_42069                  = 42069;
    public static final int CODE_42068                  = 42068;
    public static final int CODE_42070                  = 42070;
    public static final int FRIEND_NO_VERIFY            = 42006;     // 加好友需要验证
    public static final int FRIEND_NOT_SECRET           = 42100;     // 被禁止加好友
    public static final int FRIEND_ACCEPT               = 42007;     // 同意加为好友错误
    public static final int FRIEND_EMPTY_VERIFY         = 42009;     // 加好友验证信息为空
    public static final int FRIEND_VERIFY_ADD           = 42010;
    public static final int FRIEND_REFUSE               = 42011;     // 拒绝加为好友
    public static final int FRIEND_NEW                  = 42012;
    public static final int FRIEND_DELETE               = 42013;     // 删除好友错误
    public static final int FRIEND_INVALID_KEY          = 42014;     // 好友加密秘钥无效错误
    public static final int FRIEND_SYNC_VER             = 42015;
    public static final int FRIEND_ADD_SELF             = 42017;     // 不能添加自己
    public static final int FRIEND_NO_LOGIN             = 42019;     // 获取好友信息，没有正常登录
    /**
     * 42024 sits between the INVALID_PARAM_4 and INVALID_PARAM_5 values, yet it maps to its own
     * message rather than the invalid-parameter one.
     */
    public static final int FRIEND_REPLAY               = 42024;
    public static final int CODE_42096                  = 42096;
    public static final int CODE_42097                  = 42097;
    public static final int CODE_42098                  = 42098;
    public static final int CODE_42099                  = 42099;

    public static final int FOLLOW_BLOCKLIST            = 42020;   //关注好友失败，因为对方在黑名单

    public static final int CODE_66014                  = 66014;
    public static final int CODE_66041                  = 66041;

    /**
     * 400016 has six digits and maps to its own message.
     */
    public static final int NO_RECOGNITION              = 400016;

    public static final int INVALID_PARAM_2             = 42021;     // 无效参数错误
    public static final int INVALID_PARAM_3             = 42022;     // 无效参数错误
    public static final int INVALID_PARAM_4             = 42023;     // 无效参数错误
    public static final int INVALID_PARAM_5             = 42025;     // 无效参数错误
    public static final int INVALID_PARAM_6             = 42026;     // 无效参数错误


    /**
     * Both bind-phone codes map to one message.
     */
    public static final int BIND_PHONE_FAILED           = 43009;    // 绑定手机号失败
    public static final int BIND_PHONE_FAILED_2         = 43010;    // 绑定手机号失败
    /**
     * 43000 to 43003 and 43007 have no message mapping and fall back to the default.
     */
    public static final int CODE_43007                  = 43007;
    public static final int CODE_43000                  = 43000;
    public static final int CODE_43001                  = 43001;
    public static final int CODE_43002                  = 43002;
    public static final int CODE_43003                  = 43003;
    public static final int SETTING_PASSWORD_FAILED     = 43013;    // 设置密码错误
    public static final int PASSWORD_ERROR              = 43011;    // 账号密码错误
    public static final int ACCOUNT_NOT_EXIST           = 43012;    // 账号不存在

    /**
     * The fourteen codes 43014 to 43027 all show the same not-supported message, as does
     * CODE_41004.
     */
    public static final int NOT_SUPPORTED_43014         = 43014;    //暂不支持
    public static final int NOT_SUPPORTED_43015         = 43015;    //暂不支持
    public static final int NOT_SUPPORTED_43016         = 43016;    //暂不支持
    public static final int NOT_SUPPORTED_43017         = 43017;    //暂不支持
    public static final int NOT_SUPPORTED_43018         = 43018;    //暂不支持
    public static final int NOT_SUPPORTED_43019         = 43019;    //暂不支持
    public static final int NOT_SUPPORTED_43020         = 43020;    //暂不支持
    public static final int NOT_SUPPORTED_43021         = 43021;    //暂不支持
    public static final int NOT_SUPPORTED_43022         = 43022;    //暂不支持
    public static final int NOT_SUPPORTED_43023         = 43023;    //暂不支持
    public static final int NOT_SUPPORTED_43024         = 43024;    //暂不支持
    public static final int NOT_SUPPORTED_43025         = 43025;    //暂不支持
    public static final int NOT_SUPPORTED_43026         = 43026;    //暂不支持
    public static final int NOT_SUPPORTED_43027         = 43027;    //暂不支持
    /**
     * Only handGlobalError answers 99999 by logging the user out; 700005 below has its own message
     * but triggers no logout.
     */
    public static final int ACCOUNT_BANNED              = 99999;    //账号封禁

    public static final int SERVER_BUSY                 = 99997;    // 服务器繁忙请重试
    /**
     * 99998 is the only code that both handError and handGlobalError turn into a logout.
     */
    public static final int TOKEN_INVALID               = 99998;    // 无效 TOKEN
    public static final int ACCOUNT_BANNED_2            = 700005;   //账号被封

    /**
     * This has the same value as PERMISSION_DENIED, so the two can never appear as case labels in
     * one switch; getMessageRes uses only PERMISSION_DENIED.
     */
    public static final int PERMISSION_DENIED_2         = 30004;
    public static final int CODE_70001                  = 70001 ;
    public static final int CODE_100005                 = 100005;
    public static final int EMAIL_FORMAT_ERROR          = 67005;          //邮箱格式错误码

    /**
     * 45002 to 45007 have no message mapping; only 45001 does.
     */
    public static final int CODE_45002                  = 45002;
    public static final int CODE_45003                  = 45003;
    public static final int CODE_45004                  = 45004;
    public static final int CODE_45005                  = 45005;
    public static final int CODE_45006                  = 45006;
    public static final int CODE_45007                  = 45007;

    /**
     * HTTP statuses share the int space with server codes. Neither 400 nor 408 has a message
     * mapping, and ApiClient reports HTTP failures as IOException rather than through these
     * values.
     */
    public static final int HTTP_BAD_REQUEST            = 400;
    public static final int HTTP_REQUEST_TIMEOUT        = 408;

    /**
     * Of the 900000 group, only DIAMOND_NOT_ENOUGH (900001) has a message mapping.
     */
    public static final int CODE_900000 = 900000;
    public static final int DIAMOND_NOT_ENOUGH = 900001;    //钻石不足
    public static final int CODE_900002 = 900002;
    public static final int CODE_67008 = 67008;
    public static final int CODE_67009 = 67009;
    public static final int CODE_67010 = 67010;
    /**
     * CODE_670012 to CODE_670016 are six-digit values, distinct from 67012 to 67016. None of them
     * has a message, nor do 67003 or 67008 to 67010, while 67005 does.
     */
    public static final int CODE_670012 = 670012;
    public static final int CODE_670013 = 670013;
    public static final int CODE_670014 = 670014;
    public static final int CODE_670016 = 670016;
    public static final int CODE_67003 = 67003;


}
