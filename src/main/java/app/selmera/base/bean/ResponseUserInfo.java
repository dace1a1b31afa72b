/*
 * Carries one user's profile as received from the server or built from a locally stored User, and
 * lets it cross Android component boundaries as a Parcelable. Gson fills the fields from JSON,
 * with @SerializedName binding the snake_case keys. The User constructor copies only profile
 * fields and leaves relation and status fields at their defaults. writeToParcel and the protected
 * Parcel constructor share one fixed field sequence, and CREATOR is the entry point Android uses
 * to rebuild instances from it, so both methods must change together.
 */
package app.selmera.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.selmera.base.bean.response.AvatarFrame;
import app.selmera.database.bean.PaidChatSetting;
import app.selmera.database.bean.User;
import app.selmera.database.beanextra.Menu;
import app.selmera.database.beanextra.UserTag;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseUserInfo implements Parcelable {

    /**
     * The five annotated fields read snake_case JSON keys such as "user_id"; the other fields are
     * bound by their own names under whatever naming policy the Gson instance uses.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("friend_mode")
    private int friendMode;
    @SerializedName("notification_mode")
    private int notificationMode;
    @SerializedName("last_updated")
    private long lastUpdated;
    @SerializedName("dnd_mode")
    private int dndMode;
    /**
     * Stored as isFriend but exposed through isFriend() and setFriend(), while JSON supplies it
     * under the key "is_friend".
     */
    @SerializedName("is_friend")
    private boolean isFriend;
    private int gender;
    /**
     * The deprecated fields signature, picture, area and qrcode still have getters, setters and
     * parcel slots, so removing one means changing both parcel methods at the same position.
     */
    @Deprecated
    private String signature;
    private String username;
    private String avatar;
    @Deprecated
    private String picture;
    @Deprecated
    private String area;
    /**
     * Parcelled with writeTypedList and rebuilt through UserTag.CREATOR, so the element type must
     * stay Parcelable with a CREATOR.
     */
    private List<UserTag> tag;
    private List<String> personalImage;
    private String audioSignature;
    private long audioSignatureDuration;
    private String birthday;
    private String hometown;
    private String hometownName;
    @Deprecated
    private String qrcode;
    /**
     * Raw int with no meaning assigned here; only JSON, a parcel or setUserRelation sets it.
     */
    private int userRelation;
    private boolean blocked;
    private boolean online;
    /**
     * Parcelled like tag, through Menu.CREATOR.
     */
    private List<Menu> menus;
    /**
     * Copied from User or read from JSON as is; nothing here derives it from birthday.
     */
    private int age;
    private String region;
    private int vipLevel;
    private String introduction;
    private long created;
    private int type;
    //avatar status 审核状态
    private int avatarStatus;
    //    语聊 消费设置
    private PaidChatSetting paidChatSetting;
    //exp lang
    private List<String> expertLangs;
    //    身高 和 体重
    private int height;
    private int weight;
    /**
     * 用户是否已经完成真人认证
     */
    private boolean finishedIdentified;
    /**
     * Kept apart from finishedIdentified; nothing in this class derives one from the other, so
     * callers set both.
     */
    private int identificationStatus;
    private boolean finishedIdentifiedVerified;
    private int identificationVerifyStatus;
    /**
     * 语聊状态
     */
    private int paidChatStatus;
    private List<String> equipmentExpertLanguage;
    /**
     * 是否已注销
     */
    private boolean deleted;
    /**
     * avatarFrame and bubbleFrame share the AvatarFrame type and take the last two parcel slots,
     * each written with writeParcelable so either may be null.
     */
    private AvatarFrame avatarFrame;
    private AvatarFrame bubbleFrame;
    private int privateAlbumCount;
    private String inviteUserNickName;
    private List<Integer> flags;
    /**
     * Named with an is prefix, so its accessors are isUnlockPrivateAlbum() and
     * setUnlockPrivateAlbum().
     */
    private boolean isUnlockPrivateAlbum;
    private int rechargeLevel;

    /**
     * Requires a non-null user, since the first line dereferences it. Only profile fields are
     * copied; friendMode, notificationMode, isFriend, dndMode, userRelation, blocked, online,
     * menus, created, lastUpdated, avatarStatus, the identification, paid chat and deleted fields,
     * privateAlbumCount, isUnlockPrivateAlbum, both frames and the four deprecated fields keep
     * Java defaults. An instance built here therefore reports isFriend() false and
     * getAvatarFrame() null until setters run. The list fields hold whatever the User getters
     * return.
     */
    public ResponseUserInfo(User user) {
        this.gender=user.getGender();
        this.nickName=user.getNickName();
        this.userId=user.getUserId();
        this.username=user.getUserName();
        this.avatar=user.getAvatar();
        this.tag=user.getTags();
        this.personalImage=user.getPersonalImage();
        this.audioSignature=user.getAudioSignature();
        this.audioSignatureDuration=user.getAudioSignatureDuration();
        this.birthday=user.getBirthday();
        this.hometown=user.getHometown();
        this.hometownName=user.getHometownName();
        this.age=user.getAge();
        this.region=user.getRegion();
        this.vipLevel=user.getVipLevel();
        this.type=user.getType();
        this.introduction=user.getIntroduction();
        this.expertLangs=user.getExpertLangs();
        this.height=user.getHeight();
        this.weight=user.getWeight();
        this.paidChatSetting=user.getPaidChatSetting();
        this.equipmentExpertLanguage=user.getEquipmentExpertLanguage();
        this.flags=user.getFlags();
        this.inviteUserNickName=user.getInviteUserNickName();
        this.rechargeLevel=user.getRechargeLevel();
    }

    public int getAge() {
        return age;
    }

    /**
     * This getter and those for picture, qrcode and signature return deprecated fields without
     * being deprecated themselves; the User constructor never sets any of them, so they stay null
     * unless JSON, a parcel or a setter supplies them.
     */
    public String getArea() {
        return area;
    }

    public String getAudioSignature() {
        return audioSignature;
    }

    public long getAudioSignatureDuration() {
        return audioSignatureDuration;
    }

    public String getAvatar() {
        return avatar;
    }

    public AvatarFrame getAvatarFrame() {
        return avatarFrame;
    }

    public int getAvatarStatus() {
        return avatarStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public AvatarFrame getBubbleFrame() {
        return bubbleFrame;
    }

    public long getCreated() {
        return created;
    }

    /**
     * Raw int from "dnd_mode"; this class assigns no meaning to its values.
     */
    public int getDndMode() {
        return dndMode;
    }

    public List<String> getEquipmentExpertLanguage() {
        return equipmentExpertLanguage;
    }

    public List<String> getExpertLangs() {
        return expertLangs;
    }

    public List<Integer> getFlags() {
        return flags;
    }

    public int getFriendMode() {
        return friendMode;
    }

    public int getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public String getHometown() {
        return hometown;
    }

    public String getHometownName() {
        return hometownName;
    }

    public int getIdentificationStatus() {
        return identificationStatus;
    }

    public int getIdentificationVerifyStatus() {
        return identificationVerifyStatus;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getInviteUserNickName() {
        return inviteUserNickName;
    }

    /**
     * Raw long from "last_updated"; an instance built from a User keeps 0.
     */
    public long getLastUpdated() {
        return lastUpdated;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNotificationMode() {
        return notificationMode;
    }

    public PaidChatSetting getPaidChatSetting() {
        return paidChatSetting;
    }

    public int getPaidChatStatus() {
        return paidChatStatus;
    }

    public List<String> getPersonalImage() {
        return personalImage;
    }

    public String getPicture() {
        return picture;
    }

    public int getPrivateAlbumCount() {
        return privateAlbumCount;
    }

    public String getQrcode() {
        return qrcode;
    }

    public int getRechargeLevel() {
        return rechargeLevel;
    }

    public String getRegion() {
        return region;
    }

    public String getSignature() {
        return signature;
    }

    public List<UserTag> getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    /**
     * Read from "user_id" in JSON or copied from User.getUserId(); null if neither supplied it.
     */
    public String getUserId() {
        return userId;
    }

    public int getUserRelation() {
        return userRelation;
    }

    public String getUsername() {
        return username;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isFinishedIdentified() {
        return finishedIdentified;
    }

    public boolean isFinishedIdentifiedVerified() {
        return finishedIdentifiedVerified;
    }

    /**
     * Backed by "is_friend"; setFriend is its setter, and an instance built from a User starts
     * false.
     */
    public boolean isFriend() {
        return isFriend;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isUnlockPrivateAlbum() {
        return isUnlockPrivateAlbum;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAudioSignature(String audioSignature) {
        this.audioSignature = audioSignature;
    }

    public void setAudioSignatureDuration(long audioSignatureDuration) {
        this.audioSignatureDuration = audioSignatureDuration;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrame(AvatarFrame avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public void setAvatarStatus(int avatarStatus) {
        this.avatarStatus = avatarStatus;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setBubbleFrame(AvatarFrame bubbleFrame) {
        this.bubbleFrame = bubbleFrame;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDndMode(int dndMode) {
        this.dndMode = dndMode;
    }

    public void setEquipmentExpertLanguage(List<String> equipmentExpertLanguage) {
        this.equipmentExpertLanguage = equipmentExpertLanguage;
    }

    public void setExpertLangs(List<String> expertLangs) {
        this.expertLangs = expertLangs;
    }

    public void setFinishedIdentified(boolean finishedIdentified) {
        this.finishedIdentified = finishedIdentified;
    }

    public void setFinishedIdentifiedVerified(boolean finishedIdentifiedVerified) {
        this.finishedIdentifiedVerified = finishedIdentifiedVerified;
    }

    public void setFlags(List<Integer> flags) {
        this.flags = flags;
    }

    /**
     * Writes isFriend; this name pairs with the getter isFriend() rather than using setIsFriend.
     */
    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public void setFriendMode(int friendMode) {
        this.friendMode = friendMode;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void setHometownName(String hometownName) {
        this.hometownName = hometownName;
    }

    public void setIdentificationStatus(int identificationStatus) {
        this.identificationStatus = identificationStatus;
    }

    public void setIdentificationVerifyStatus(int identificationVerifyStatus) {
        this.identificationVerifyStatus = identificationVerifyStatus;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setInviteUserNickName(String inviteUserNickName) {
        this.inviteUserNickName = inviteUserNickName;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNotificationMode(int notificationMode) {
        this.notificationMode = notificationMode;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setPaidChatSetting(PaidChatSetting paidChatSetting) {
        this.paidChatSetting = paidChatSetting;
    }

    public void setPaidChatStatus(int paidChatStatus) {
        this.paidChatStatus = paidChatStatus;
    }

    public void setPersonalImage(List<String> personalImage) {
        this.personalImage = personalImage;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPrivateAlbumCount(int privateAlbumCount) {
        this.privateAlbumCount = privateAlbumCount;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setRechargeLevel(int rechargeLevel) {
        this.rechargeLevel = rechargeLevel;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTag(List<UserTag> tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Writes isUnlockPrivateAlbum, pairing with the getter isUnlockPrivateAlbum().
     */
    public void setUnlockPrivateAlbum(boolean unlockPrivateAlbum) {
        isUnlockPrivateAlbum = unlockPrivateAlbum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRelation(int userRelation) {
        this.userRelation = userRelation;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Returning 0 tells Android the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back by position, with no
     * keys; inserting, removing or reordering a write without the matching read shifts every later
     * field. flags is passed on to the nested parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gender);
        dest.writeString(this.signature);
        dest.writeString(this.nickName);
        dest.writeString(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
        dest.writeString(this.picture);
        dest.writeString(this.area);
        dest.writeInt(this.friendMode);
        // writeTypedList writes the size, or -1 for null, then each element, so a null tag list
        // reads back as null and an empty one as empty.
        dest.writeTypedList(this.tag);
        // writeStringList follows the same size-then-items rule, which createStringArrayList
        // mirrors.
        dest.writeStringList(this.personalImage);
        dest.writeString(this.audioSignature);
        dest.writeLong(this.audioSignatureDuration);
        dest.writeString(this.birthday);
        dest.writeString(this.hometown);
        dest.writeString(this.hometownName);
        dest.writeInt(this.age);
        dest.writeString(this.region);
        dest.writeInt(this.dndMode);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.rechargeLevel);
        // Booleans go out as one byte, 1 for true and 0 for false, matching the readByte() != 0
        // checks.
        dest.writeByte(this.isFriend ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeString(this.introduction);
        dest.writeString(this.qrcode);
        dest.writeTypedList(this.menus);
        dest.writeInt(this.userRelation);
        dest.writeByte(this.blocked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
        dest.writeLong(this.created);
        dest.writeLong(this.lastUpdated);
        dest.writeInt(this.notificationMode);
        dest.writeInt(this.avatarStatus);
        dest.writeStringList(this.expertLangs);
        dest.writeInt(this.height);
        dest.writeInt(this.weight);
        // writeParcelable records the object's class name before its contents, or a null marker,
        // so paidChatSetting may be null.
        dest.writeParcelable(this.paidChatSetting, flags);
        dest.writeByte(this.finishedIdentified ? (byte) 1 : (byte) 0);
        dest.writeByte(this.finishedIdentifiedVerified ? (byte) 1 : (byte) 0);
        dest.writeInt(this.identificationStatus);
        dest.writeInt(this.identificationVerifyStatus);
        dest.writeInt(this.paidChatStatus);
        dest.writeStringList(this.equipmentExpertLanguage);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.privateAlbumCount);
        dest.writeString(this.inviteUserNickName);
        dest.writeByte(this.isUnlockPrivateAlbum ? (byte) 1 : (byte) 0);
        // Both frames are written last; a new field added after them must also be read after them.
        dest.writeParcelable(this.avatarFrame, flags);
        dest.writeParcelable(this.bubbleFrame, flags);
    }

    /**
     * Reads in exactly writeToParcel's order and is reached through CREATOR.
     */
    protected ResponseUserInfo(Parcel in) {
        this.gender = in.readInt();
        this.signature = in.readString();
        this.nickName = in.readString();
        this.userId = in.readString();
        this.username = in.readString();
        this.avatar = in.readString();
        this.picture = in.readString();
        this.area = in.readString();
        this.friendMode = in.readInt();
        // Rebuilds each UserTag with its CREATOR; returns null when the stored size was -1.
        this.tag = in.createTypedArrayList(UserTag.CREATOR);
        this.personalImage = in.createStringArrayList();
        this.audioSignature = in.readString();
        this.audioSignatureDuration = in.readLong();
        this.birthday = in.readString();
        this.hometown = in.readString();
        this.hometownName = in.readString();
        this.age = in.readInt();
        this.region = in.readString();
        this.dndMode = in.readInt();
        this.vipLevel = in.readInt();
        this.rechargeLevel = in.readInt();
        // Any non-zero byte counts as true, so the 1 written earlier restores true.
        this.isFriend = in.readByte() != 0;
        this.type = in.readInt();
        this.introduction = in.readString();
        this.qrcode = in.readString();
        this.menus = in.createTypedArrayList(Menu.CREATOR);
        this.userRelation = in.readInt();
        this.blocked = in.readByte() != 0;
        this.online = in.readByte() != 0;
        this.created = in.readLong();
        this.lastUpdated = in.readLong();
        this.notificationMode = in.readInt();
        this.avatarStatus = in.readInt();
        this.expertLangs = in.createStringArrayList();
        this.height = in.readInt();
        this.weight = in.readInt();
        // The class loader resolves the class name stored by writeParcelable; a null that was
        // written comes back as null.
        this.paidChatSetting = in.readParcelable(PaidChatSetting.class.getClassLoader());
        this.finishedIdentified = in.readByte() != 0;
        this.finishedIdentifiedVerified = in.readByte() != 0;
        this.identificationStatus = in.readInt();
        this.identificationVerifyStatus = in.readInt();
        this.paidChatStatus = in.readInt();
        this.equipmentExpertLanguage = in.createStringArrayList();
        this.deleted = in.readByte() != 0;
        this.privateAlbumCount = in.readInt();
        this.inviteUserNickName = in.readString();
        this.isUnlockPrivateAlbum = in.readByte() != 0;
        this.avatarFrame = in.readParcelable(AvatarFrame.class.getClassLoader());
        // bubbleFrame uses AvatarFrame's loader as well, since it has the same type.
        this.bubbleFrame = in.readParcelable(AvatarFrame.class.getClassLoader());
    }

    /**
     * Android finds this public static field named CREATOR by reflection when unparcelling, for
     * example from Intent extras or a Bundle, so renaming it breaks reading.
     */
    public static final Creator<ResponseUserInfo> CREATOR = new Creator<ResponseUserInfo>() {
        @Override
        public ResponseUserInfo createFromParcel(Parcel source) {
            return new ResponseUserInfo(source);
        }

        @Override
        public ResponseUserInfo[] newArray(int size) {
            // Returns an array of nulls for the caller to fill element by element.
            return new ResponseUserInfo[size];
        }
    };
}
