/*
 * Holds a user's paid-chat configuration and moves it between Android components as a Parcelable.
 * It covers profile details such as height, weight, languages and intro videos, plus per-item
 * prices, each paired with a string cost id. writeToParcel and the Parcel constructor are a
 * matched pair: they must write and read the same fields in the same order and with the same
 * types, and CREATOR is how the platform reaches that constructor. The parcel order does not
 * follow declaration order; introduceVideo, for example, comes after the video-message cost rather
 * than after the user id. Getters and setters only read and store fields, with no checks.
 */
package app.selmera.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The only declared constructor is the protected Parcel one, so code outside the package and its
 * subclasses gets instances through CREATOR. All 33 declared fields, deprecated ones included, are
 * written to and read from the parcel.
 */
public class PaidChatSetting implements Parcelable {

    /**
     * String record identifier, separate from the numeric userId; it may be null, since
     * writeString and readString carry null through the parcel.
     */
    private String id;
    //用户信息
    private long userId;
    /**
     * Integer status codes are stored exactly as given; nothing in this class assigns them meaning
     * or checks their range.
     */
    private int identificationStatus;
    private int identificationVerifyStatus;
    /**
     * Parcelled as a typed list and rebuilt through IntroduceVideo.CREATOR, so that type must stay
     * Parcelable; a null list is restored as null.
     */
    private List<IntroduceVideo> introduceVideo;
    /**
     * Kept as a raw int and written near the end of the parcel, after the often-sent video price
     * and before the enable flag.
     */
    private int videoAuditType;
    /**
     * Height and weight are plain ints with no unit or range enforced here.
     */
    private int height;
    private int weight;
    /**
     * Both language lists go through writeStringList and createStringArrayList, so a null list
     * comes back null and an empty list comes back as an empty ArrayList.
     */
    private List<String> equipmentExpertLanguage;
    //专长语言
    private List<String> expertLangs;

    /**
     * Deprecated but still parcelled between expertLangs and textMsgEnable. Deleting it means
     * removing the matching write and read together, otherwise every later field shifts and is
     * misread.
     */
    @Deprecated
    private String videoUrl;
    /**
     * Separate from paidChatDisable below; both flags are stored and parcelled independently, and
     * nothing here keeps them consistent with each other.
     */
    private boolean enable;
    /**
     * 收费聊天开关
     */
    private boolean paidChatDisable;

    /**
     * 收费设置
     */
    //文本消息开关
    @Deprecated
    private boolean textMsgEnable;
    /**
     * Each price is a string cost id paired with an int amount. Every pair is written id first and
     * amount second, and read back in that order.
     */
    @Deprecated
    private String textMsgCostId;
    @Deprecated
    private int textMsgCost;

    //语音消息开关
    @Deprecated
    private boolean voiceMsgEnable;
    private String voiceMsgCostId;
    private int voiceMsgCost;

    //视频消息开关
    @Deprecated
    private boolean videoMsgEnable;
    private String videoMsgCostId;
    private int videoMsgCost;

    /**
     * 私照私影
     */
    private String privatePhotoCostId;
    //私照价格
    private int privatePhotoCost;
    private String privateVideoCostId;
    //私影价格
    private int privateVideoCost;

    /**
     * 录音签名
     */
    private String audioSignature;

    /**
     * 录音文件时长
     */
    private long audioSignatureDuration;

    /**
     * 免费通话开关
     */
    private boolean freeCall;

    /**
     * 发来的常用图片的价格
     */
    private String oftenImgPriceId;
    /**
     * Written after the private video price and before oftenVideoPriceId, which is not its
     * declaration position relative to audioSignature and freeCall.
     */
    private int oftenImgPrice;

    /**
     * 发来的常用视频的价格
     */
    private String oftenVideoPriceId;
    private int oftenVideoPrice;


    public String getAudioSignature() {
        return audioSignature;
    }

    public long getAudioSignatureDuration() {
        return audioSignatureDuration;
    }

    public List<String> getEquipmentExpertLanguage() {
        return equipmentExpertLanguage;
    }

    public List<String> getExpertLangs() {
        return expertLangs;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public int getIdentificationStatus() {
        return identificationStatus;
    }

    public int getIdentificationVerifyStatus() {
        return identificationVerifyStatus;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object too.
     */
    public List<IntroduceVideo> getIntroduceVideo() {
        return introduceVideo;
    }

    public int getOftenImgPrice() {
        return oftenImgPrice;
    }

    public String getOftenImgPriceId() {
        return oftenImgPriceId;
    }

    public int getOftenVideoPrice() {
        return oftenVideoPrice;
    }

    public String getOftenVideoPriceId() {
        return oftenVideoPriceId;
    }

    public int getPrivatePhotoCost() {
        return privatePhotoCost;
    }

    public String getPrivatePhotoCostId() {
        return privatePhotoCostId;
    }

    public int getPrivateVideoCost() {
        return privateVideoCost;
    }

    public String getPrivateVideoCostId() {
        return privateVideoCostId;
    }

    public int getTextMsgCost() {
        return textMsgCost;
    }

    public String getTextMsgCostId() {
        return textMsgCostId;
    }

    public long getUserId() {
        return userId;
    }

    public int getVideoAuditType() {
        return videoAuditType;
    }

    public int getVideoMsgCost() {
        return videoMsgCost;
    }

    public String getVideoMsgCostId() {
        return videoMsgCostId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVoiceMsgCost() {
        return voiceMsgCost;
    }

    public String getVoiceMsgCostId() {
        return voiceMsgCostId;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isFreeCall() {
        return freeCall;
    }

    public boolean isPaidChatDisable() {
        return paidChatDisable;
    }

    public boolean isTextMsgEnable() {
        return textMsgEnable;
    }

    public boolean isVideoMsgEnable() {
        return videoMsgEnable;
    }

    public boolean isVoiceMsgEnable() {
        return voiceMsgEnable;
    }

    public void setAudioSignature(String audioSignature) {
        this.audioSignature = audioSignature;
    }

    public void setAudioSignatureDuration(long audioSignatureDuration) {
        this.audioSignatureDuration = audioSignatureDuration;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEquipmentExpertLanguage(List<String> equipmentExpertLanguage) {
        this.equipmentExpertLanguage = equipmentExpertLanguage;
    }

    public void setExpertLangs(List<String> expertLangs) {
        this.expertLangs = expertLangs;
    }

    public void setFreeCall(boolean freeCall) {
        this.freeCall = freeCall;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentificationStatus(int identificationStatus) {
        this.identificationStatus = identificationStatus;
    }

    public void setIdentificationVerifyStatus(int identificationVerifyStatus) {
        this.identificationVerifyStatus = identificationVerifyStatus;
    }

    /**
     * Stores the caller's list by reference rather than copying it.
     */
    public void setIntroduceVideo(List<IntroduceVideo> introduceVideo) {
        this.introduceVideo = introduceVideo;
    }

    public void setOftenImgPrice(int oftenImgPrice) {
        this.oftenImgPrice = oftenImgPrice;
    }

    public void setOftenImgPriceId(String oftenImgPriceId) {
        this.oftenImgPriceId = oftenImgPriceId;
    }

    public void setOftenVideoPrice(int oftenVideoPrice) {
        this.oftenVideoPrice = oftenVideoPrice;
    }

    public void setOftenVideoPriceId(String oftenVideoPriceId) {
        this.oftenVideoPriceId = oftenVideoPriceId;
    }

    public void setPaidChatDisable(boolean paidChatDisable) {
        this.paidChatDisable = paidChatDisable;
    }

    public void setPrivatePhotoCost(int privatePhotoCost) {
        this.privatePhotoCost = privatePhotoCost;
    }

    public void setPrivatePhotoCostId(String privatePhotoCostId) {
        this.privatePhotoCostId = privatePhotoCostId;
    }

    public void setPrivateVideoCost(int privateVideoCost) {
        this.privateVideoCost = privateVideoCost;
    }

    public void setPrivateVideoCostId(String privateVideoCostId) {
        this.privateVideoCostId = privateVideoCostId;
    }

    public void setTextMsgCost(int textMsgCost) {
        this.textMsgCost = textMsgCost;
    }

    public void setTextMsgCostId(String textMsgCostId) {
        this.textMsgCostId = textMsgCostId;
    }

    public void setTextMsgEnable(boolean textMsgEnable) {
        this.textMsgEnable = textMsgEnable;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVideoAuditType(int videoAuditType) {
        this.videoAuditType = videoAuditType;
    }

    public void setVideoMsgCost(int videoMsgCost) {
        this.videoMsgCost = videoMsgCost;
    }

    public void setVideoMsgCostId(String videoMsgCostId) {
        this.videoMsgCostId = videoMsgCostId;
    }

    public void setVideoMsgEnable(boolean videoMsgEnable) {
        this.videoMsgEnable = videoMsgEnable;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVoiceMsgCost(int voiceMsgCost) {
        this.voiceMsgCost = voiceMsgCost;
    }

    public void setVoiceMsgCostId(String voiceMsgCostId) {
        this.voiceMsgCostId = voiceMsgCostId;
    }

    public void setVoiceMsgEnable(boolean voiceMsgEnable) {
        this.voiceMsgEnable = voiceMsgEnable;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only content flag Parcelable
     * defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here has a matching read at the same position in the Parcel constructor.
        // Parcel data carries no field names, so a new field must be appended to both methods at
        // the same point; a mismatch misreads every value after it without throwing.
        dest.writeString(this.id);
        dest.writeInt(this.identificationStatus);
        dest.writeInt(this.identificationVerifyStatus);
        dest.writeLong(this.userId);
        dest.writeInt(this.height);
        dest.writeInt(this.weight);
        dest.writeStringList(this.equipmentExpertLanguage);
        dest.writeStringList(this.expertLangs);
        dest.writeString(this.videoUrl);
        // Booleans take one byte each, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.textMsgEnable ? (byte) 1 : (byte) 0);
        dest.writeString(this.textMsgCostId);
        dest.writeInt(this.textMsgCost);
        dest.writeByte(this.voiceMsgEnable ? (byte) 1 : (byte) 0);
        dest.writeString(this.voiceMsgCostId);
        dest.writeInt(this.voiceMsgCost);
        dest.writeByte(this.videoMsgEnable ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoMsgCostId);
        dest.writeInt(this.videoMsgCost);
        // The intro video list sits here in the stream, between the video-message cost and the
        // private photo cost id, and the reader expects it at exactly this point.
        dest.writeTypedList(this.introduceVideo);
        dest.writeString(this.privatePhotoCostId);
        dest.writeInt(this.privatePhotoCost);
        dest.writeString(this.privateVideoCostId);
        dest.writeInt(this.privateVideoCost);
        dest.writeString(this.oftenImgPriceId);
        dest.writeInt(this.oftenImgPrice);
        dest.writeString(this.oftenVideoPriceId);
        dest.writeInt(this.oftenVideoPrice);
        dest.writeInt(this.videoAuditType);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.paidChatDisable ? (byte) 1 : (byte) 0);
        dest.writeString(this.audioSignature);
        dest.writeLong(this.audioSignatureDuration);
        dest.writeByte(this.freeCall ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so it only works on parcels
     * produced by writeToParcel with this same field layout.
     */
    protected PaidChatSetting(Parcel in) {
        this.id = in.readString();
        this.identificationStatus = in.readInt();
        this.identificationVerifyStatus = in.readInt();
        this.userId = in.readLong();
        this.height = in.readInt();
        this.weight = in.readInt();
        // Null lists written by writeStringList return as null here, so callers of the list
        // getters must handle null.
        this.equipmentExpertLanguage = in.createStringArrayList();
        this.expertLangs = in.createStringArrayList();
        this.videoUrl = in.readString();
        this.textMsgEnable = in.readByte() != 0;
        this.textMsgCostId = in.readString();
        this.textMsgCost = in.readInt();
        this.voiceMsgEnable = in.readByte() != 0;
        this.voiceMsgCostId = in.readString();
        this.voiceMsgCost = in.readInt();
        this.videoMsgEnable = in.readByte() != 0;
        this.videoMsgCostId = in.readString();
        this.videoMsgCost = in.readInt();
        this.introduceVideo = in.createTypedArrayList(IntroduceVideo.CREATOR);
        this.privatePhotoCostId = in.readString();
        this.privatePhotoCost = in.readInt();
        this.privateVideoCostId = in.readString();
        this.privateVideoCost = in.readInt();
        this.oftenImgPriceId = in.readString();
        this.oftenImgPrice = in.readInt();
        this.oftenVideoPriceId = in.readString();
        this.oftenVideoPrice = in.readInt();
        this.videoAuditType = in.readInt();
        this.enable = in.readByte() != 0;
        this.paidChatDisable = in.readByte() != 0;
        this.audioSignature = in.readString();
        this.audioSignatureDuration = in.readLong();
        this.freeCall = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to recreate instances from a parcel;
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<PaidChatSetting> CREATOR = new Creator<PaidChatSetting>() {
        @Override
        public PaidChatSetting createFromParcel(Parcel source) {
            return new PaidChatSetting(source);
        }

        @Override
        public PaidChatSetting[] newArray(int size) {
            // Returns an array of the requested length filled with nulls, used when a parcel holds
            // an array of these objects.
            return new PaidChatSetting[size];
        }
    };
}
