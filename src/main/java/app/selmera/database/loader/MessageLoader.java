package app.selmera.database.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.Loader;

import app.selmera.database.DatabaseManager;
import app.selmera.database.dao.UserDao;
import app.selmera.database.dao.UserMessageDao;
import app.selmera.database.loader.support.AbstractCursorLoader;

/**
 * The messages of one chat, oldest first, each with its sender's name, avatar and bubble, as the
 * chat list's rows read them (USER_MESSAGE left-joined to USER on the sender).
 */
public class MessageLoader {

    public static final String SENDER_ID = UserMessageDao.Properties.FromUserId.columnName;
    public static final String CONTENT = UserMessageDao.Properties.Content.columnName;
    public static final String MESSAGE_CONTENT = CONTENT;
    public static final String COLUMN_CONTENT = CONTENT;
    public static final String TIMESTAMP = UserMessageDao.Properties.Timestamp.columnName;
    public static final String SEND_TIME = TIMESTAMP;
    public static final String COLUMN_TIME = TIMESTAMP;
    public static final String COLUMN_UUID = UserMessageDao.Properties.Uuid.columnName;
    public static final String MESSAGE_STATE = UserMessageDao.Properties.Status.columnName;
    /** A recall notice keeps the recalled message's status: 106 for text, which can be re-edited. */
    public static final String CANCEL_MSG_TYPE = MESSAGE_STATE;
    /** The message's extra JSON (translation state and the like). */
    public static final String M_SMS_TYPE = UserMessageDao.Properties.Extra.columnName;
    public static final String MEDIA_URL = M_SMS_TYPE;
    public static final String AVATAR_URL = UserDao.Properties.Avatar.columnName;
    public static final String USER_NAME = UserDao.Properties.NickName.columnName;
    public static final String DISPLAY_NAME = USER_NAME;
    public static final String REMARK = UserDao.Properties.Description.columnName;
    public static final String UPDATED_AT = UserDao.Properties.Created.columnName;
    public static final String PRODUCT_ID = UserDao.Properties.BubbleFrame.columnName;
    public static final String FRIEND_TYPE = "FRIEND_TYPE";

    private static final String SQL = "select um._id, um." + UserMessageDao.Properties.Type.columnName + " as MESSAGE_TYPE, um."
            + SENDER_ID + ", um." + CONTENT + ", um." + TIMESTAMP + ", um." + COLUMN_UUID + ", um." + MESSAGE_STATE
            + ", um." + M_SMS_TYPE + ", u." + AVATAR_URL + ", u." + USER_NAME + ", u." + REMARK + ", u." + UPDATED_AT
            + ", u." + PRODUCT_ID + ", u." + UserDao.Properties.Type.columnName + " as " + FRIEND_TYPE
            + " from " + UserMessageDao.TABLENAME + " um left join " + UserDao.TABLENAME + " u on u."
            + UserDao.Properties.UserId.columnName + " = um." + SENDER_ID
            + " where (um." + SENDER_ID + " = ? or um." + UserMessageDao.Properties.ToUserId.columnName + " = ?)"
            + " and um." + UserMessageDao.Properties.Type.columnName + " <> 10053"
            + " order by um." + TIMESTAMP;

    public static Loader<Cursor> getMessageLoader(Context context, String userId) {
        return new AbstractCursorLoader(context) {
            @Override
            public Cursor loadCursor() {
                Cursor cursor = DatabaseManager.getInstance().openReadableDatabase().rawQuery(SQL, new String[]{userId, userId});
                cursor.setNotificationUri(getContext().getContentResolver(), DatabaseProviders.MessageProvider.messageUri);
                return cursor;
            }
        };
    }
}
