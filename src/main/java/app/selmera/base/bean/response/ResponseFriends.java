package app.selmera.base.bean.response;

import java.util.List;

import app.selmera.database.beanextra.Menu;

/**
 * The friend list since a contact version: the new version and the friends that changed.
 */
public class ResponseFriends {

    public String version;
    public List<Friend> friends;

    public static class Friend {
        public String userId;
        public String avatar;
        public String nickName;
        public String realName;
        public String description;
        public String mobile;
        public String introduction;
        public int type;
        public int age;
        public int gender;
        /** 1 when the friend's notifications are muted. */
        public int dndMode;
        public boolean blocked;
        /** 1 or 2 set the relation; other values leave it. */
        public int relation;
        public int momentLimited;
        public long created;
        public List<Menu> menus;
    }
}
