/*
 * Holds one user's profile, relation, verification and display settings as an Android Parcelable,
 * so a whole user can be passed between components inside a Parcel. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor reads them back in exactly that order; the
 * two lists must stay in step. Most members are plain getters and setters. A few accessors derive
 * values: getName chooses between two names, getUserName builds and stores a fallback,
 * getTotalImageArray merges the avatar with the personal images, and the relation and gender
 * checks compare stored codes. The flags list is not parceled, so it does not survive a round
 * trip.
 */
package app.selmera.database.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.selmera.database.beanextra.UserTag;
import app.selmera.database.constants.FriendType;

import java.util.ArrayList;
import java.util.List;

public class User implements Parcelable {

    /**
     * Named value 3 for the source field; source itself is stored and parceled as a plain int, so
     * any int can be held there.
     */
    public static final int SOURCE_QRCODE = 3;
    /**
     * Parcelable requires a public static field named CREATOR; the framework uses it to rebuild
     * instances, and createFromParcel hands the Parcel to the protected constructor, which reads
     * the fields back.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; the framework fills
            // it when a User array is unparceled.
            return new User[size];
        }
    };

    /**
     * Also the source of the fallback that getUserName builds when userName is empty.
     */
    private String userId;
    private String nickName;
    private String avatar;
    private String realName;
    /**
     * May be filled in lazily by getUserName, after which it is stored and parceled like any set
     * value.
     */
    private String userName;
    private String mobile;
    private String description;
    private int gender;
    private String area;
    private String signature;
    private String picture;
    private String sortKey;
    private int source;
    private int type;
    private String introduction;
    private String qrCode;
    private int age;
    /**
     * Image strings that getTotalImageArray appends, in list order, after the avatar.
     */
    private List<String> personalImage;
    private String audioSignature;
    private long audioSignatureDuration;
    private String birthday;
    private String hometown;
    private String hometownName;
    private int avatarStatus;
    private String region;
    /**
     * Relation code tested by isFollow (1), isFriend (2) and isFans (3); any other value makes all
     * three return false.
     */
    private int userRelation;
    private boolean blocked;
    /**
     * Public, so it can be changed directly as well as through setDnd; both paths touch the same
     * field.
     */
    public boolean dnd;
    private List<UserTag> tags;
    private int strangerGiftMode;
    private int friendMode;
    private int momentLimited;
    private long avatarFrame;
    private long bubbleFrame;
    private long theLatestRecommendMatchMateTime;
    private long mySkinId;
    private long skinVersion;
    private int editedGenderCount;
    private List<String> expertLangs;
    private int height;
    private int weight;
    /**
     * May be null; writeParcelable and readParcelable carry a null value through the Parcel as
     * null.
     */
    private PaidChatSetting paidChatSetting;
    private boolean finishedIdentified;
    private boolean finishedIdentifiedVerified;
    private int identificationStatus;
    private int identificationVerifyStatus;
    private int paidChatStatus;
    private List<String> equipmentExpertLanguage;
    private boolean deleted;
    private boolean enableCall;
    private long created;
    private String inviteUserNickName;
    private int vipLevel;
    private boolean online;
    private int rechargeLevel;


    // Not written to or read from the parcel
    private List<Integer> flags;

    /**
     * Reads every field in the same order and with the same type as writeToParcel writes them. A
     * Parcel has no field names, so a missing, extra or reordered read shifts every later value. A
     * new field must be added at the same position in both methods.
     */
    protected User(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        realName = in.readString();
        userName = in.readString();
        mobile = in.readString();
        description = in.readString();
        gender = in.readInt();
        area = in.readString();
        signature = in.readString();
        picture = in.readString();
        sortKey = in.readString();
        source = in.readInt();
        type = in.readInt();
        introduction = in.readString();
        qrCode = in.readString();
        age = in.readInt();
        // createStringArrayList returns null when a null list was written, so these lists can be
        // null after unparceling.
        personalImage = in.createStringArrayList();
        audioSignature = in.readString();
        audioSignatureDuration = in.readLong();
        birthday = in.readString();
        hometown = in.readString();
        hometownName = in.readString();
        avatarStatus = in.readInt();
        region = in.readString();
        userRelation = in.readInt();
        // Booleans travel as one byte each: writeToParcel writes 1 or 0, and here any nonzero byte
        // reads as true.
        blocked = in.readByte() != 0;
        dnd = in.readByte() != 0;
        // Rebuilds each tag through UserTag.CREATOR, so the tag layout depends on UserTag's own
        // parcel code.
        tags = in.createTypedArrayList(UserTag.CREATOR);
        strangerGiftMode = in.readInt();
        friendMode = in.readInt();
        momentLimited = in.readInt();
        avatarFrame = in.readLong();
        bubbleFrame = in.readLong();
        theLatestRecommendMatchMateTime = in.readLong();
        mySkinId = in.readLong();
        skinVersion = in.readLong();
        editedGenderCount = in.readInt();
        expertLangs = in.createStringArrayList();
        height = in.readInt();
        weight = in.readInt();
        // The class loader of PaidChatSetting is passed so the nested Parcelable's class can be
        // found when it is read back.
        paidChatSetting = in.readParcelable(PaidChatSetting.class.getClassLoader());
        finishedIdentified = in.readByte() != 0;
        finishedIdentifiedVerified = in.readByte() != 0;
        identificationStatus = in.readInt();
        identificationVerifyStatus = in.readInt();
        paidChatStatus = in.readInt();
        equipmentExpertLanguage = in.createStringArrayList();
        deleted = in.readByte() != 0;
        enableCall = in.readByte() != 0;
        created = in.readLong();
        inviteUserNickName = in.readString();
        vipLevel = in.readInt();
        online = in.readByte() != 0;
        rechargeLevel = in.readInt();
    }

    public int getAge() {
        return age;
    }

    public String getArea() {
        return area;
    }

    public String getAudioSignature() {
        return audioSignature;
    }

    public long getAudioSignatureDuration() {
        return audioSignatureDuration;
    }

    @Nullable
    public String getAvatar() {
        return avatar;
    }

    public long getAvatarFrame() {
        return avatarFrame;
    }

    public int getAvatarStatus() {
        return avatarStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Returns the same field as isBlocked.
     */
    public boolean getBlocked() {
        return blocked;
    }

    public long getBubbleFrame() {
        return bubbleFrame;
    }

    public long getCreated() {
        return created;
    }

    /**
     * Returns the same field as isDeleted.
     */
    public boolean getDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }

    public boolean getDnd() {
        return dnd;
    }

    public int getEditedGenderCount() {
        return editedGenderCount;
    }

    /**
     * Returns the same field as isEnableCall.
     */
    public boolean getEnableCall() {
        return enableCall;
    }

    public List<String> getEquipmentExpertLanguage() {
        return equipmentExpertLanguage;
    }

    public List<String> getExpertLangs() {
        return expertLangs;
    }

    /**
     * Returns the same field as isFinishedIdentified and getFinishedRealIdentified.
     */
    public boolean getFinishedIdentified() {
        return finishedIdentified;
    }

    public boolean getFinishedIdentifiedVerified() {
        return finishedIdentifiedVerified;
    }

    /**
     * @return 是否实名认证
     */
    public boolean getFinishedRealIdentified() {
        // Reads finishedIdentified, the same field as getFinishedIdentified and
        // isFinishedIdentified, so all three always agree.
        return finishedIdentified;
    }

    public boolean getFinishedVerified() {
        // Reads finishedIdentifiedVerified, the same field as getFinishedIdentifiedVerified and
        // isFinishedIdentifiedVerified.
        return finishedIdentifiedVerified;
    }

    public List<Integer> getFlags() {
        // Null on any instance rebuilt from a Parcel, because writeToParcel never writes this
        // list.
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

    public String getMobile() {
        return mobile;
    }

    public int getMomentLimited() {
        return momentLimited;
    }

    public long getMySkinId() {
        return mySkinId;
    }

    public String getName() {
        // TextUtils.isEmpty treats null and "" alike. For example, realName "" with nickName "Ann"
        // gives "Ann", and realName "Li" gives "Li". The result is null only when realName is
        // empty and nickName is null.
        return TextUtils.isEmpty(realName) ? nickName : realName;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Returns the same field as isOnline.
     */
    public boolean getOnline() {
        return online;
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

    @Nullable
    public String getPicture() {
        return picture;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRealName() {
        return realName;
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

    public long getSkinVersion() {
        return skinVersion;
    }

    public String getSortKey() {
        return sortKey;
    }

    public int getSource() {
        return source;
    }

    public int getStrangerGiftMode() {
        return strangerGiftMode;
    }

    public List<UserTag> getTags() {
        return tags;
    }

    public long getTheLatestRecommendMatchMateTime() {
        return theLatestRecommendMatchMateTime;
    }

    public List<String> getTotalImageArray() {
        // Builds a new list on each call, so changes to the result never reach the stored fields.
        List<String> array = new ArrayList<>();
        // The avatar is added only when non-null, but an empty string still counts and is added.
        if (avatar != null) {
            array.add(avatar);
        }
        // Copies the personal images after the avatar, in order. For example, avatar "a" with
        // personalImage ["p1", "p2"] gives ["a", "p1", "p2"]. With both null the result is an
        // empty list, not null. Null entries inside personalImage are copied as they are.
        if (personalImage != null && personalImage.size() > 0) {
            for (int i = 0; i < personalImage.size(); i++) {
                array.add(personalImage.get(i));
            }
        }
        return array;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        // Without a user name, derive and remember one from the user id
        if (TextUtils.isEmpty(userName)) {
            // Stores the built name, so later calls return it even if userId changes afterwards.
            // For example, userId "42" gives "WY42". Java string concatenation turns a null userId
            // into the text "null".
            userName = "WY" + userId;
        }
        return userName;
    }

    /**
     * @return 1=关注, 2=好友, 3=粉丝
     */
    public int getUserRelation() {
        return userRelation;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isAssistant() {
        // Decides by passing the stored type code to FriendType.isAssistant.
        return FriendType.isAssistant(type);
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isEnableCall() {
        return enableCall;
    }

    public boolean isFans() {
        // Relation code 3; see userRelation.
        return 3 == userRelation;
    }

    public boolean isFemale() {
        // True only for gender code 2; every other gender value, including the default 0, gives
        // false.
        return gender == 2;
    }

    public boolean isFinishedIdentified() {
        return finishedIdentified;
    }

    public boolean isFinishedIdentifiedVerified() {
        return finishedIdentifiedVerified;
    }

    public boolean isFollow() {
        // Relation code 1; isFollow, isFriend and isFans never return true together, because each
        // tests a different single value.
        return 1 == userRelation;
    }

    public boolean isFriend() {
        // Relation code 2.
        return 2 == userRelation;
    }

    public boolean isOfficial() {
        // Decides by passing the stored type code to FriendType.isOfficial.
        return FriendType.isOfficial(type);
    }

    public boolean isOnline() {
        return online;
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

    public void setAvatarFrame(long avatarFrame) {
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

    public void setBubbleFrame(long bubbleFrame) {
        this.bubbleFrame = bubbleFrame;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDnd(boolean dnd) {
        this.dnd = dnd;
    }

    public void setEditedGenderCount(int editedGenderCount) {
        this.editedGenderCount = editedGenderCount;
    }

    public void setEnableCall(boolean enableCall) {
        this.enableCall = enableCall;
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
        // Kept only in memory, because parceling drops this list.
        this.flags = flags;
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

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMomentLimited(int momentLimited) {
        this.momentLimited = momentLimited;
    }

    public void setMySkinId(long mySkinId) {
        this.mySkinId = mySkinId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Accepts null, which writeToParcel passes on as a null nested Parcelable.
     */
    public void setPaidChatSetting(@Nullable PaidChatSetting paidChatSetting) {
        this.paidChatSetting = paidChatSetting;
    }

    public void setPaidChatStatus(int paidChatStatus) {
        this.paidChatStatus = paidChatStatus;
    }

    public void setPersonalImage(List<String> personalImage) {
        // Stores the caller's list reference itself, so later changes to that list show up in
        // getPersonalImage and getTotalImageArray.
        this.personalImage = personalImage;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setRealName(String realName) {
        this.realName = realName;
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

    public void setSkinVersion(long skinVersion) {
        this.skinVersion = skinVersion;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStrangerGiftMode(int strangerGiftMode) {
        this.strangerGiftMode = strangerGiftMode;
    }

    public void setTags(List<UserTag> tags) {
        this.tags = tags;
    }

    public void setTheLatestRecommendMatchMateTime(long theLatestRecommendMatchMateTime) {
        this.theLatestRecommendMatchMateTime = theLatestRecommendMatchMateTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRelation(int userRelation) {
        this.userRelation = userRelation;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(realName);
        dest.writeString(userName);
        dest.writeString(mobile);
        dest.writeString(description);
        dest.writeInt(gender);
        dest.writeString(area);
        dest.writeString(signature);
        dest.writeString(picture);
        dest.writeString(sortKey);
        dest.writeInt(source);
        dest.writeInt(type);
        dest.writeString(introduction);
        dest.writeString(qrCode);
        dest.writeInt(age);
        // writeStringList writes a length marker first and handles a null list, so
        // createStringArrayList can rebuild null or a list of the same length.
        dest.writeStringList(personalImage);
        dest.writeString(audioSignature);
        dest.writeLong(audioSignatureDuration);
        dest.writeString(birthday);
        dest.writeString(hometown);
        dest.writeString(hometownName);
        dest.writeInt(avatarStatus);
        dest.writeString(region);
        dest.writeInt(userRelation);
        // The writer's byte 1 or 0 pairs with the reader's != 0 test.
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeByte((byte) (dnd ? 1 : 0));
        // Writes each tag through UserTag's own writeToParcel, and createTypedArrayList with
        // UserTag.CREATOR reads them back.
        dest.writeTypedList(tags);
        dest.writeInt(strangerGiftMode);
        dest.writeInt(friendMode);
        dest.writeInt(momentLimited);
        dest.writeLong(avatarFrame);
        dest.writeLong(bubbleFrame);
        dest.writeLong(theLatestRecommendMatchMateTime);
        dest.writeLong(mySkinId);
        dest.writeLong(skinVersion);
        dest.writeInt(editedGenderCount);
        dest.writeStringList(expertLangs);
        dest.writeInt(height);
        dest.writeInt(weight);
        // Passes the write flags on to the nested setting.
        dest.writeParcelable(paidChatSetting, flags);
        dest.writeByte((byte) (finishedIdentified ? 1 : 0));
        dest.writeByte((byte) (finishedIdentifiedVerified ? 1 : 0));
        dest.writeInt(identificationStatus);
        dest.writeInt(identificationVerifyStatus);
        dest.writeInt(paidChatStatus);
        dest.writeStringList(equipmentExpertLanguage);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeByte((byte) (enableCall ? 1 : 0));
        dest.writeLong(created);
        dest.writeString(inviteUserNickName);
        dest.writeInt(vipLevel);
        dest.writeByte((byte) (online ? 1 : 0));
        // Must stay the last write while rechargeLevel is the last read in the Parcel constructor.
        dest.writeInt(rechargeLevel);
    }

    /**
     * Assigns every field from its argument, including flags, which the Parcel path does not set.
     * Lists are stored as the references given, so the caller and this object share them.
     */
    public User(String userId, String nickName, String avatar, String realName, String userName, String mobile, String description, int gender, String area, String signature, String picture, String sortKey, int source, int type, String introduction, String qrCode, int age, List<String> personalImage, String audioSignature, long audioSignatureDuration, String birthday, String hometown, String hometownName, int avatarStatus, String region, int userRelation, boolean blocked, boolean dnd, List<UserTag> tags, int strangerGiftMode, int friendMode, int momentLimited, long avatarFrame, long bubbleFrame, long theLatestRecommendMatchMateTime, long mySkinId, long skinVersion, int editedGenderCount, List<String> expertLangs, int height, int weight, PaidChatSetting paidChatSetting, boolean finishedIdentified, boolean finishedIdentifiedVerified, int identificationStatus, int identificationVerifyStatus, int paidChatStatus, List<String> equipmentExpertLanguage, boolean deleted, boolean enableCall, long created, String inviteUserNickName, List<Integer> flags, int vipLevel, boolean online, int rechargeLevel) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.realName = realName;
        this.userName = userName;
        this.mobile = mobile;
        this.description = description;
        this.gender = gender;
        this.area = area;
        this.signature = signature;
        this.picture = picture;
        this.sortKey = sortKey;
        this.source = source;
        this.type = type;
        this.introduction = introduction;
        this.qrCode = qrCode;
        this.age = age;
        this.personalImage = personalImage;
        this.audioSignature = audioSignature;
        this.audioSignatureDuration = audioSignatureDuration;
        this.birthday = birthday;
        this.hometown = hometown;
        this.hometownName = hometownName;
        this.avatarStatus = avatarStatus;
        this.region = region;
        this.userRelation = userRelation;
        this.blocked = blocked;
        this.dnd = dnd;
        this.tags = tags;
        this.strangerGiftMode = strangerGiftMode;
        this.friendMode = friendMode;
        this.momentLimited = momentLimited;
        this.avatarFrame = avatarFrame;
        this.bubbleFrame = bubbleFrame;
        this.theLatestRecommendMatchMateTime = theLatestRecommendMatchMateTime;
        this.mySkinId = mySkinId;
        this.skinVersion = skinVersion;
        this.editedGenderCount = editedGenderCount;
        this.expertLangs = expertLangs;
        this.height = height;
        this.weight = weight;
        this.paidChatSetting = paidChatSetting;
        this.finishedIdentified = finishedIdentified;
        this.finishedIdentifiedVerified = finishedIdentifiedVerified;
        this.identificationStatus = identificationStatus;
        this.identificationVerifyStatus = identificationVerifyStatus;
        this.paidChatStatus = paidChatStatus;
        this.equipmentExpertLanguage = equipmentExpertLanguage;
        this.deleted = deleted;
        this.enableCall = enableCall;
        this.created = created;
        this.inviteUserNickName = inviteUserNickName;
        this.flags = flags;
        this.vipLevel = vipLevel;
        this.online = online;
        this.rechargeLevel = rechargeLevel;
    }

    /**
     * Leaves every field at its Java default: references null, numbers 0, booleans false. Until
     * setters run, getName returns null, getTotalImageArray returns an empty list, and getUserName
     * stores and returns "WYnull".
     */
    public User() {

    }
}
