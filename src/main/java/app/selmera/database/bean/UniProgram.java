/*
 * Holds the update information for one page entry: a unique key, an app id, a sub link, a download
 * URL, an md5 string, an integer version code and an old flag. It is a plain holder built empty or
 * from all seven values, with getters and setters that store values as given.
 */
package app.selmera.database.bean;

/**
 * 一些页面的版本升级信息
 */
public class UniProgram {
    private String key;// 用来做唯一标识的key
    private String appId;
    private String subLink;
    private String url;
    private String md5;
    /**
     * versionCode and old are independent fields; nothing here compares versions or derives old
     * from them.
     */
    private int versionCode;
    private boolean old;

    public UniProgram() {
    }

    public UniProgram(String key, String appId, String subLink, String url, String md5, int versionCode, boolean old) {
        this.key = key;
        this.appId = appId;
        this.subLink = subLink;
        this.url = url;
        this.md5 = md5;
        this.versionCode = versionCode;
        this.old = old;
    }

    public String getAppId() {
        return appId;
    }

    public String getKey() {
        return key;
    }

    public String getMd5() {
        return md5;
    }

    public boolean getOld() {
        return old;
    }

    public String getSubLink() {
        return subLink;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setOld(boolean old) {
        this.old = old;
    }

    public void setSubLink(String subLink) {
        this.subLink = subLink;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
