/*
 * Holds one account's login and sync data as a plain mutable record with no logic of its own. It
 * is filled either by the full constructor or by the no-arg constructor plus setters, and the
 * getters read the values back. Nothing checks or defaults any value, so unset strings stay null
 * and unset numbers stay zero.
 */
package app.selmera.database.bean;

public class Account {
    private String mobile;
    private String token;
    private int friendMode;
    private String userId;
    private String deviceId;
    /**
     * groupVersion is a long while contactVersion below is a String, so the two version values are
     * stored and compared in different ways.
     */
    private long groupVersion;
    private String contactVersion;
    private String ext;

    /**
     * Six of the eight arguments are Strings, so passing two of them in the wrong order still
     * compiles; the argument order matches the field order above.
     */
    public Account(String mobile, String token, int friendMode, String userId, String deviceId, long groupVersion, String contactVersion, String ext) {
        this.mobile = mobile;
        this.token = token;
        this.friendMode = friendMode;
        this.userId = userId;
        this.deviceId = deviceId;
        this.groupVersion = groupVersion;
        this.contactVersion = contactVersion;
        this.ext = ext;
    }



    public Account() {
    }



    public String getContactVersion() {
        return contactVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExt() {
        return ext;
    }

    public int getFriendMode() {
        return friendMode;
    }

    public long getGroupVersion() {
        return groupVersion;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setContactVersion(String contactVersion) {
        this.contactVersion = contactVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFriendMode(int friendMode) {
        this.friendMode = friendMode;
    }

    public void setGroupVersion(long groupVersion) {
        this.groupVersion = groupVersion;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
