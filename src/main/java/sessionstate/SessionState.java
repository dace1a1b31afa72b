/*
 * Holds the current session's token, user, profile, login, device, status, phone and SDK-origin
 * fields in one lazily created shared instance. Every field is a plain value with a getter and a
 * setter and no checks. Reads return whatever was last set, or null, false and 0 before any set.
 * Callers reach the fields only through getInstance, so every part of the app sees the same
 * values.
 */
package sessionstate;

/**
 * 会话状态单例，集中存储当前会话的基本数据
 */
public class SessionState {

    /** 单例实例 */
    private static SessionState instance;

    /** 认证令牌 */
    private String token;

    /** 用户标识 */
    private String userId;

    /** 昵称 */
    private String nickname;

    /** 头像 */
    private String avatarUrl;

    /** 登录状态 */
    private boolean logged = false;

    /** 设备标识 */
    private String deviceId;

    /** 状态值 */
    private int status;

    /** 手机号 */
    private String phone;

    /** 是否由开放平台（SDK 授权）打开登录 */
    private boolean fromSdk;

    /** 私有构造函数，禁止外部实例化 */
    private SessionState() {
    }

    /** 单例获取方法，首次调用时创建实例（非线程安全） */
    public static SessionState getInstance() {
        // Created on the first call only. Later calls return that same object, and no method here
        // replaces or resets it.
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }


    /** 获取令牌 */
    public String getToken() {
        return token;
    }

    /** 设置令牌 */
    public void setToken(String tk) {
        this.token = tk;
    }

    /** 获取用户标识 */
    public String getUserId() {
        return userId;
    }

    /** 设置用户标识 */
    public void setUserId(String uid) {
        this.userId = uid;
    }

    /** 获取昵称 */
    public String getNickname() {
        return nickname;
    }

    /** 设置昵称 */
    public void setNickname(String name) {
        this.nickname = name;
    }

    /** 获取头像 */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /** 设置头像 */
    public void setAvatarUrl(String url) {
        this.avatarUrl = url;
    }

    /** 获取登录状态 */
    public boolean isLogged() {
        // Starts false and changes only through setLogged. It is not derived from the token or the
        // user id.
        return logged;
    }

    /** 设置登录状态 */
    public void setLogged(boolean logged) {
        this.logged = logged;
    }

    /** 获取设备标识 */
    public String getDeviceId() {
        return deviceId;
    }

    /** 设置设备标识 */
    public void setDeviceId(String id) {
        this.deviceId = id;
    }

    /** 获取状态值 */
    public int getStatus() {
        return status;
    }

    /** 设置状态值 */
    public void setStatus(int status) {
        this.status = status;
    }

    /** 获取手机号 */
    public String getPhone() {
        return phone;
    }

    /** 设置手机号 */
    public void setPhone(String id) {
        this.phone = id;
    }

    /**
     * Holds the flag written by setFromSdk and is false until it is set.
     */
    public boolean isFromSdk() {
        return fromSdk;
    }

    public void setFromSdk(boolean fromSdk) {
        this.fromSdk = fromSdk;
    }
}
