/*
 * Plain mutable holder for a splash screen configuration: animation and display settings, two long
 * timing values, a picture object, a redirect URL, an int type and a version. It has one getter
 * and one setter per field and no other logic.
 */
package app.selmera.login.bean;

import com.google.gson.JsonObject;

public class SplashResponse {

    private SplashAnimation animation;
    private SplashDisplayConfig displayConfig;
    private long duration;
    private long intervals;
    /**
     * Kept as a raw JsonObject whose keys vary by picture size. This is the object shape that
     * SplashPicture.parseAdjust reads.
     */
    private JsonObject picture;
    private String redirectUrl;
    private int type;
    private long version;

    public SplashAnimation getAnimation() {
        return animation;
    }

    public SplashDisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    public long getDuration() {
        return duration;
    }

    public long getIntervals() {
        return intervals;
    }

    public JsonObject getPicture() {
        return picture;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getType() {
        return type;
    }

    public long getVersion() {
        return version;
    }

    public void setAnimation(SplashAnimation animation) {
        this.animation = animation;
    }

    public void setDisplayConfig(SplashDisplayConfig displayConfig) {
        this.displayConfig = displayConfig;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setIntervals(long intervals) {
        this.intervals = intervals;
    }

    public void setPicture(JsonObject picture) {
        this.picture = picture;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
