package app.selmera.base.util;

import app.selmera.base.bean.ResponseUserInfo;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;

/**
 * Turns the profile the server sends into the stored user row. Subclasses add the sync steps of
 * their screens; these two are reached through them (e.g. {@code UserInfoSync.saveUser(info, true)}).
 */
public class BaseUserInfoSync {

    /** A user row holding every field of the profile; fields the profile lacks stay unset. */
    public static User toUser(ResponseUserInfo info) {
        return fill(new User(), info);
    }

    /**
     * Stores the profile over the stored row of that user, keeping what only this device knows
     * (remark name, sort key, source, mobile). For the current user the relation stays as stored.
     */
    public static User saveUser(ResponseUserInfo info, boolean isSelf) {
        User stored = DatabaseManager.getSyncRepository().findUser(info.getUserId());
        int relation = stored != null ? stored.getUserRelation() : 0;
        User user = fill(stored != null ? stored : new User(), info);
        if (isSelf) {
            user.setUserRelation(relation);
        }
        DatabaseManager.getSyncRepository().saveUser(user);
        return user;
    }

    /**
     * Null and empty count as the same value. A URL is compared without its query, so a link that
     * is only signed again does not count as a change.
     */
    protected boolean isValueChanged(String newValue, String oldValue, boolean isUrl) {
        return !normalize(newValue, isUrl).equals(normalize(oldValue, isUrl));
    }

    private static String normalize(String value, boolean isUrl) {
        String text = value == null ? "" : value;
        int query = text.indexOf('?');
        return isUrl && query >= 0 ? text.substring(0, query) : text;
    }

    private static User fill(User user, ResponseUserInfo info) {
        user.setUserId(info.getUserId());
        user.setNickName(info.getNickName());
        user.setAvatar(info.getAvatar());
        user.setUserName(info.getUsername());
        user.setGender(info.getGender());
        user.setArea(info.getArea());
        user.setSignature(info.getSignature());
        user.setPicture(info.getPicture());
        user.setType(info.getType());
        user.setIntroduction(info.getIntroduction());
        user.setQrCode(info.getQrcode());
        user.setAge(info.getAge());
        user.setPersonalImage(info.getPersonalImage());
        user.setAudioSignature(info.getAudioSignature());
        user.setAudioSignatureDuration(info.getAudioSignatureDuration());
        user.setBirthday(info.getBirthday());
        user.setHometown(info.getHometown());
        user.setHometownName(info.getHometownName());
        user.setAvatarStatus(info.getAvatarStatus());
        user.setRegion(info.getRegion());
        user.setUserRelation(info.getUserRelation());
        user.setBlocked(info.isBlocked());
        user.setDnd(info.getDndMode() != 0);
        user.setTags(info.getTag());
        user.setFriendMode(info.getFriendMode());
        user.setAvatarFrame(info.getAvatarFrame() != null ? info.getAvatarFrame().getSourceId() : 0);
        user.setBubbleFrame(info.getBubbleFrame() != null ? info.getBubbleFrame().getSourceId() : 0);
        user.setExpertLangs(info.getExpertLangs());
        user.setHeight(info.getHeight());
        user.setWeight(info.getWeight());
        user.setPaidChatSetting(info.getPaidChatSetting());
        user.setFinishedIdentified(info.isFinishedIdentified());
        user.setFinishedIdentifiedVerified(info.isFinishedIdentifiedVerified());
        user.setIdentificationStatus(info.getIdentificationStatus());
        user.setIdentificationVerifyStatus(info.getIdentificationVerifyStatus());
        user.setPaidChatStatus(info.getPaidChatStatus());
        user.setEquipmentExpertLanguage(info.getEquipmentExpertLanguage());
        user.setDeleted(info.isDeleted());
        user.setCreated(info.getCreated());
        user.setInviteUserNickName(info.getInviteUserNickName());
        user.setVipLevel(info.getVipLevel());
        user.setOnline(info.isOnline());
        user.setRechargeLevel(info.getRechargeLevel());
        user.setFlags(info.getFlags());
        return user;
    }
}
