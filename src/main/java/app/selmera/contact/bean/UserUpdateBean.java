package app.selmera.contact.bean;

import java.util.List;

/**
 * The body of a profile update (PUT /v1/user/profile): only the fields that are set are sent, so
 * every field is boxed and stays null until the caller fills it.
 */
public class UserUpdateBean {
    public Integer gender;
    public String nick_name;
    public String signature;
    public String avatar;
    public String picture;
    public String area;
    public Integer friend_mode;
    public Integer dnd_mode;
    public Integer notification_mode;
    public String audioSignature;
    public Long audioSignatureDuration;
    public List<String> personalImage;
    public String birthday;
    public String hometown;
    public String hometownName;
    public String region;
    public Integer mateMode;
    public Integer strangerGiftMode;
    public Integer editedGenderCount;
}
