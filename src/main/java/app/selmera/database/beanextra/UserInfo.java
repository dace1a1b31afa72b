/*
 * Maps a user's profile JSON through Gson; several fields use SerializedName for snake_case keys.
 * No accessors are declared, so values are reached only through reflection-based parsing.
 */
package app.selmera.database.beanextra;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfo {

    @SerializedName("is_friend")
    private boolean isFriend;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("nick_name")
    private String nickName;
    private String avatar;
    private String picture;
    @SerializedName("friend_mode")
    private int friendMode;
    private int gender;
    private String area;
    private String introduction;
    private String signature;
    private int type;
    private List<UserTag> tag;

    /**
     * Maps the JSON key username to this field.
     */
    @SerializedName("username")
    private String userName;

    private List<Menu> menus;

}
