/*
 * Holds per-account settings and counters that are stored as a JSON string in the account record
 * and read back with Gson. The notification preferences sit in a nested Notification object.
 * Version numbers, prices, balance and feature flags sit alongside them. getAccountExt parses a
 * fresh instance from the stored account on every call.
 */
package app.selmera.database.beanextra;

import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.GsonUtils;

public class AccountExt {

    public AccountExt() {

    }

    public int type;
    public String language;
    public int fontSize;
    /**
     * Created eagerly so the no-arg constructor, and Gson parsing that lacks this key, give a
     * non-null object; the six-argument constructor can still store null here.
     */
    public Notification notification = new Notification();
    @Deprecated
    public String passwordOpcode;
    @Deprecated
    public boolean hasPassword;
    @Deprecated
    public String bindPhoneNumber;
    /**
     * Defaults to -1, unlike the other version counters, which default to 0.
     */
    public long emojiVersion = -1;
    public long gifVersion = -1;

    public long conversationVersion = 0;

    public long avatarFrameVersion = 0;

    public long bubbleFrameVersion = 0;

    public long balance;
    public boolean isUnlockPrivateAlbum;
    public int machineGamePrice = 0;
    public int matchMalePrice = 0;
    public int matchFemalePrice = 0;
    //默认关闭，不按性别精准匹配
    public boolean enableMatchGender = false;
    public boolean hasFirstChargedDiscount = false;

    public static class Notification {

        public boolean enabled;

        public boolean vibrator;
        public boolean voice;
        public boolean msgDetail;

        /**
         * Gson builds this class through its no-arg constructor, so when these keys are missing
         * from the JSON they stay true, while the other flags default to false.
         */
        public boolean frontVoice = true;
        public boolean frontVibrator = true;

        public Notification() {
        }

        public Notification(boolean enabled, boolean vibrator, boolean voice, boolean msgDetail) {
            this.enabled = enabled;
            this.vibrator = vibrator;
            this.voice = voice;
            this.msgDetail = msgDetail;
        }
    }

    /**
     * Every field not passed in keeps its declared default, for example conversationVersion 0 and
     * enableMatchGender false.
     */
    public AccountExt(String language, int fontSize, Notification notification, int type, long emojiVersion, long gifVersion) {
        this.language = language;
        this.fontSize = fontSize;
        this.notification = notification;
        this.type = type;
        this.emojiVersion = emojiVersion;
        this.gifVersion = gifVersion;
    }

    /**
     * Reads the current account's ext string and parses it on each call; changes to the returned
     * object are not written back by this method.
     */
    public static AccountExt getAccountExt() {
        return GsonUtils.fromJson(DatabaseManager.getAccountManager().getAccount().getExt(), AccountExt.class);
    }
}
