/*
 * Wraps the greenDAO UserDao for user profile rows. Reads go through findUser, which detaches
 * cached entities so each load reflects the table. The insert, save and update methods pass users
 * through the fill helpers, which set a pinyin sort key from the real name, or from the nickname
 * when no real name is set. Message handlers merge sender and recipient details into existing rows
 * and keep stored values where the message leaves a field empty. A few flags are written with
 * direct SQL updates.
 */
package app.selmera.database;

import android.text.TextUtils;

import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.dao.UserDao;
import app.selmera.database.utils.PinyinUtil;

import java.util.ArrayList;
import java.util.List;

public class UserManager {

    /**
     * 填充拼音首字母以便排序
     */
    private User fillSortKey(User user) {
        // Users without a nickname get no new sort key, even when a real name is set. Example:
        // nickname "Amy" with an empty real name sorts by "Amy"; once a real name is present, that
        // name is used instead.
        if (TextUtils.isEmpty(user.getNickName())) {
            return user;
        }
        String key = user.getNickName();
        if (!TextUtils.isEmpty(user.getRealName())) {
            key = user.getRealName();
        }

        user.setSortKey(PinyinUtil.getInstance().getSortKey(key));
        return user;
    }

    /**
     * Applies the fillSortKey rule to each user and returns a new list of the same objects in the
     * same order.
     */
    private List<User> fillSortKeys(List<User> lis) {
        List<User> tmp = new ArrayList<>();
        for (User u : lis) {
            if (TextUtils.isEmpty(u.getNickName())) {
                tmp.add(u);
                continue;
            }
            String key = u.getNickName();
            if (!TextUtils.isEmpty(u.getRealName())) {
                key = u.getRealName();
            }

            u.setSortKey(PinyinUtil.getInstance().getSortKey(key));
            tmp.add(u);
        }
        return tmp;
    }

    /**
     * Unlike fillSortKeys, this computes a key even when the nickname is empty, passing the
     * nickname as it stands.
     */
    private List<User> fillSortKeysArray(User[] array) {
        List<User> lis = new ArrayList<>();
        for (User u : array) {
            String key = u.getNickName();
            if (!TextUtils.isEmpty(u.getRealName())) {
                key = u.getRealName();
            }

            u.setSortKey(PinyinUtil.getInstance().getSortKey(key));
            lis.add(u);
        }
        return lis;
    }

    /**
     * Only users with a positive avatar or bubble frame are checked. The repository's result gives
     * the avatar frame at index 0 and the bubble frame at index 1; both are stored and returned.
     * The method returns null when the user is missing or both frames are 0 or less.
     */
    public synchronized Long[] refreshFrames(String userId, long timestamp) {
        User user = findUser(userId);
        if (user != null && (user.getAvatarFrame() > 0 || user.getBubbleFrame() > 0)) {
            Long[] frames = DatabaseManager.getTagRepository().getValidProductionIds(user.getAvatarFrame(), user.getBubbleFrame(), timestamp);
            user.setAvatarFrame(frames[0]);
            user.setBubbleFrame(frames[1]);
            userDao.update(user);
            return frames;
        }
        return null;
    }

    public void resetUser(String userId) {
        // Loads directly without detaching the cache, and does nothing when the user is missing.
        User user = userDao.load(userId);
        if (user != null) {
            user.setRealName("");
            user.setUserRelation(0);
            userDao.update(user);
        }
    }

    public void resetUsers(List<String> userIds) {
        for(String userId: userIds) {
            resetUser(userId);
        }
    }

    public void insertUser(User user) {
        userDao.insert(fillSortKey(user));
    }

    public void insertUsers(List<User> users) {
        userDao.insertInTx(fillSortKeys(users));
    }

    public void saveUser(User user) {
        userDao.insertOrReplace(fillSortKey(user));
    }

    public void saveFromMessage(UserMessage message, boolean hasTypeInfo, boolean hasRelationInfo) {
        // Message types above 10000 are ignored except 10073; for example, 21 and 10073 are
        // processed and 10074 is not.
        if (message.getType() > 10000 && message.getType() != 10073) {
            return;
        }
        User user = findUser(message.getFromUserId());
        User toSave = new User();
        // Starting from the stored row keeps every field the message does not overwrite.
        if (user != null) {
            toSave = user;
        }
        toSave.setUserId(message.getFromUserId());
        if (!TextUtils.isEmpty(message.getFromUserNickname())) {
            // Levels are copied only together with a non-empty nickname.
            toSave.setNickName(message.getFromUserNickname());
            toSave.setVipLevel(message.getFromUserVipLevel());
            toSave.setRechargeLevel(message.getFromUserLevel());
        }

        if (!TextUtils.isEmpty(message.getFromUserAvatar())) {
            toSave.setAvatar(message.getFromUserAvatar());
        }
        // Types 21 and 22 leave frames, type and relation as stored. hasTypeInfo keeps the stored
        // type and relation, and hasRelationInfo keeps only the relation.
        if (message.getType() != 21 && message.getType() != 22) {
            toSave.setAvatarFrame(message.getFromUserAvatarFrame());
            toSave.setBubbleFrame(message.getFromUserBubbleFrame());
            if (!hasTypeInfo) {
                toSave.setType(message.getFromUserType());
                if (!hasRelationInfo && message.getType() != 22 && message.getType() != 21) {
                    toSave.setUserRelation(message.getFromUserRelation());
                }
            }
        }
        saveUser(fillSortKey(toSave));
    }

    /**
     * 保存直接获取的用户信息
     */
    public void saveUserInfo(String userId, String nickname, String avatar) {
        User user = findUser(userId);
        User toSave = new User();
        if (user != null) {
            toSave = user;
        }
        toSave.setUserId(userId);
        if (!TextUtils.isEmpty(nickname)) {
            toSave.setNickName(nickname);
        }

        if (!TextUtils.isEmpty(avatar)) {
            toSave.setAvatar(avatar);
        }
        saveUser(fillSortKey(toSave));
    }

    public void saveUserList(List<User> users) {
        userDao.insertOrReplaceInTx(fillSortKeys(users));
    }

    public void saveUserArray(User... users) {
        userDao.insertOrReplaceInTx(fillSortKeysArray(users));
    }

    public void saveRecipientInfo(UserMessage message) {
        if (message.getType() > 10000 && message.getType() != 10073) {
            return;
        }
        if (TextUtils.isEmpty(message.getToUserId())) {
            return;
        }
        // Only creates a row for an unknown recipient and never updates an existing one.
        User user = findUser(message.getToUserId());
        if (user != null) {
            return;
        }
        User toSave = new User();
        toSave.setUserId(message.getToUserId());
        if (!TextUtils.isEmpty(message.getToUserNickname())) {
            toSave.setNickName(message.getToUserNickname());
        }

        if (!TextUtils.isEmpty(message.getToUserAvatar())) {
            toSave.setAvatar(message.getToUserAvatar());
        }

        // A type of 0 is not written, so the new User keeps its default.
        if (message.getToUserType() != 0) {
            toSave.setType(message.getToUserType());
        }
        saveUser(fillSortKey(toSave));
    }

    public User getUser(String userId) {
        return findUser(userId);
    }

    public User getUserById(String userId) {
        return findUser(userId);
    }

    public User findUser(String userId) {
        // Empty ids return null without querying.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // Clearing greenDAO's identity scope makes load read the row from the table instead of
        // returning a cached instance, which raw SQL updates here may have left out of date.
        userDao.detachAll();
        return userDao.load(userId);
    }

    private static final String TAG = "t";

    /**
     * Set once by the constructor; reads and most writes use it.
     */
    private UserDao userDao;

    public UserManager(UserDao userDao) {
        this.userDao = userDao;
    }

    public List<User> getAllUsers() {
        return userDao.loadAll();
    }

    public List<User> findUsersByType(int type) {
        return userDao.queryBuilder().where(
                UserDao.Properties.Type.eq(type),
                UserDao.Properties.NickName.isNotNull()
        ).build().list();
    }

    public List<User> findVipUsers() {
        return userDao.queryBuilder().where(
                UserDao.Properties.VipLevel.ge(200)
        ).build().list();
    }

    public void clearSource(String userId) {
        User user = findUser(userId);
        if (user == null) {
            return;
        }
        user.setSource(0);
        // Saved through the sync repository rather than this DAO.
        DatabaseManager.getSyncRepository().updateUser(fillSortKey(user));
    }

    public void updateUser(User user) {
        userDao.update(fillSortKey(user));
    }

    public void updateUsers(List<User> users) {
        userDao.updateInTx(fillSortKeys(users));
    }

    public void updateBlocked(String userId, boolean blocked) {
        // Booleans are bound as the strings "1" and "0"; the update bypasses entity objects, so
        // cached instances are refreshed only on the next findUser.
        String sql = "UPDATE USER SET " + UserDao.Properties.Blocked.columnName + " = ?  WHERE " + UserDao.Properties.UserId.columnName + " = ? ";
        DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL(sql, new String[]{(blocked ? "1" : "0"), userId});
    }

    public void updateDnd(String userId, boolean dnd) {
        String sql = "UPDATE USER SET " + UserDao.Properties.Dnd.columnName + " = ?  WHERE " + UserDao.Properties.UserId.columnName + " = ? ";
        DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL(sql, new String[]{(dnd ? "1" : "0"), userId});
    }

    /**
     * dnd goes to the Dnd column and blocked to the Blocked column. For example, (id, true, false)
     * sets Dnd=1 and Blocked=0.
     */
    public void updateDndAndBlocked(String userId, boolean dnd, boolean blocked) {
        String sql = "UPDATE USER SET " + UserDao.Properties.Dnd.columnName + " = ?, " + UserDao.Properties.Blocked.columnName + " = ?  WHERE " + UserDao.Properties.UserId.columnName + " = ? ";
        DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL(sql, new String[]{(dnd ? "1" : "0"), (blocked ? "1" : "0"), userId});
    }

    public List<User> getUsersByGender(int gender) {
        return userDao.queryBuilder().where(UserDao.Properties.Gender.eq(gender)).build().list();
    }
}
