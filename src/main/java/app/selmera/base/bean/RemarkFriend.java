/*
 * Holds a friend's remark details in public fields set by direct assignment; toString prints the
 * fields with each value wrapped in single quotes, type included as a quoted number.
 */
package app.selmera.base.bean;

public class RemarkFriend {

    public String friend_id;
    public String real_name;
    public String mobile;
    public String description;
    public int type;
    public int dnd_mode;

    public RemarkFriend() {

    }

    @Override
    public String toString() {
        return "RemarkFriend{" +
                "friend_id='" + friend_id + '\'' +
                ", real_name='" + real_name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", description='" + description + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
