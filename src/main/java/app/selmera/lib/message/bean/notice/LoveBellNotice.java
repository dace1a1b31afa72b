/*
 * Carries a user profile summary for this notice: id, nickname, avatar and avatar frame, age,
 * zodiac sign, gender, distance, post and photo counts, a type code and an optional introduction
 * video. Only introduceVideo has an explicit JSON name ("introduce_video"); the other fields map
 * by their Java names. As a Parcelable, writeToParcel sends twelve values and the Parcel
 * constructor reads them back in the same sequence. A new field therefore has to be added at the
 * same position on both sides.
 */
package app.selmera.lib.message.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import app.selmera.lib.message.bean.message.VideoMessage;

import com.google.gson.annotations.SerializedName;

public class LoveBellNotice implements Parcelable {
    /**
     * 私密通话人数不足
     */
    public static final int TYPE_PRIVATE_CALL_NO_ENOUGH_PEER = 100;

    private String userId;
    private String nickname;
    private String avatar;
    /**
     * The int fields default to 0 when the JSON lacks them, so a zero cannot be told apart from a
     * missing value.
     */
    private int avatarFrame;
    private int age;
    private int zodiacSign;
    private int gender;
    /**
     * distance is the only double. It must be written and read as a double, because an int read at
     * its position would shift every later field.
     */
    private double distance;
    private int postTotal;
    private int photoTotal;
    /**
     * type holds codes such as TYPE_PRIVATE_CALL_NO_ENOUGH_PEER and is 0 when not supplied.
     */
    private int type;

    @SerializedName("introduce_video")
    private VideoMessage introduceVideo;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAvatarFrame() {
        return avatarFrame;
    }

    public double getDistance() {
        return distance;
    }

    public int getGender() {
        return gender;
    }

    public VideoMessage getIntroduceVideo() {
        return introduceVideo;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPhotoTotal() {
        return photoTotal;
    }

    public int getPostTotal() {
        return postTotal;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public int getZodiacSign() {
        return zodiacSign;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrame(int avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIntroduceVideo(VideoMessage introduceVideo) {
        this.introduceVideo = introduceVideo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhotoTotal(int photoTotal) {
        this.photoTotal = photoTotal;
    }

    public void setPostTotal(int postTotal) {
        this.postTotal = postTotal;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setZodiacSign(int zodiacSign) {
        this.zodiacSign = zodiacSign;
    }

    public LoveBellNotice() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.avatarFrame);
        dest.writeInt(this.age);
        dest.writeInt(this.zodiacSign);
        dest.writeInt(this.gender);
        dest.writeDouble(this.distance);
        dest.writeInt(this.postTotal);
        dest.writeInt(this.photoTotal);
        dest.writeInt(this.type);
        // The video goes last and may be null. readParcelable needs VideoMessage's class loader to
        // rebuild it.
        dest.writeParcelable(this.introduceVideo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads follow writeToParcel exactly: three strings, four ints, one double, three ints, then
     * the video.
     */
    protected LoveBellNotice(Parcel in) {
        this.userId = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.avatarFrame = in.readInt();
        this.age = in.readInt();
        this.zodiacSign = in.readInt();
        this.gender = in.readInt();
        this.distance = in.readDouble();
        this.postTotal = in.readInt();
        this.photoTotal = in.readInt();
        this.type = in.readInt();
        this.introduceVideo = in.readParcelable(VideoMessage.class.getClassLoader());
    }

    public static final Creator<LoveBellNotice> CREATOR = new Creator<LoveBellNotice>() {
        @Override
        public LoveBellNotice createFromParcel(Parcel source) {
            return new LoveBellNotice(source);
        }

        @Override
        public LoveBellNotice[] newArray(int size) {
            return new LoveBellNotice[size];
        }
    };
}
