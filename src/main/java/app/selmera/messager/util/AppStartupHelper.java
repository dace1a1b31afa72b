/*
 * Static helpers that run around app start and account changes. They reset stored profile
 * statuses, delete emoji records whose image file is gone, reapply a saved language, pass lifetime
 * limits to phrase sync and splash fetching, and total the unread counts in a conversation cursor.
 * Most calls go straight to repositories or managers. countUnreadMessages also looks up each row's
 * user and pushes the total to the launcher badge. No state is kept in fields, so the methods do
 * not depend on call order.
 */
package app.selmera.messager.util;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.mvp.ui.activity.Base2Activity;
import app.selmera.base.util.LanguageHelper;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Emoji;
import app.selmera.database.bean.User;
import app.selmera.database.loader.ConversationLoaders;
import app.selmera.message.bean.BigEmojiBean;
import app.selmera.message.utils.EmojiUtils;
import app.selmera.message.utils.PhraseModel;
import app.selmera.messager.luncher.BadgeManager;

import repository.SplashManager;

import java.io.File;
import java.util.List;

public class AppStartupHelper {

    /**
     * 重置本地数据库中的state信息
     */
    public static void clearDatabaseState() {
        DatabaseManager.getProfileRepository().replaceStatus(0, 101);
    }

    /**
     * 联系人是否处于勿扰状态
     *
     * @return true 联系人处于勿扰状态 false 不处于勿扰状态
     */
    private static boolean isUserDnd(String userId) {
        User user = DatabaseManager.getSyncRepository().getUser(userId);
        // A user missing from the local database counts as not in do-not-disturb.
        return user != null && user.getDnd();
    }

    /**
     * 初始化Emoji（以及BigEmojiBean的内容）
     * 检测本地Emo图片是否被误删,如果被删除则删除数据库对应的记录。
     * @param context
     */
    public static void initEmojis(Context context) {
        BigEmojiBean.setDefaultEmoji(context);
        //检测本地Emo图片是否被误删,如果被删除则删除数据库对应的记录。
        List<Emoji> emojis = DatabaseManager.getMessageRepository().getEmojis();
        // The default emoji set has already been applied above, so returning early still leaves it
        // in place.
        if (emojis == null || emojis.size() == 0) return;

        for (Emoji emoji : emojis) {
            // An empty path can't name a file, so the record is deleted without touching the file
            // system.
            if (TextUtils.isEmpty(emoji.getPath())) {
                DatabaseManager.getMessageRepository().deleteEmoji(emoji);
                continue;
            }
            File file = new File(emoji.getPath());
            if (!file.exists()) {
                DatabaseManager.getMessageRepository().deleteEmoji(emoji);
            }
        }
    }
    /**
     * 清空Phrase缓存
     */
    public static void clearPhraseCache() {
        EmojiUtils.clearCache();
    }

    /**
     * 已保存的语言与当前语言不同时，切换语言并重启界面
     */
    public static void handleAccountChange(Base2Activity activity) {

        // 获取当前app使用的语言
        String currentLanguage = LanguageHelper.INSTANCE.getLanguage();
        // 获取已保存的语言
        String savedLanguage = LocaleManager.getSavedLanguage();

        // A null saved language leaves the language as it is and causes no restart.
        if (savedLanguage != null && !savedLanguage.equals(currentLanguage)) {
            LanguageHelper.INSTANCE.setLanguage(savedLanguage);
            // The restart recreates views that were built under the previous language.
            activity.restartActivity();
        }
    }

    /**
     * 遍历所有会话列表，计算未读消息数量
     */
    public static int countUnreadMessages(Cursor cursor) {
        int increasedNewMsgCount = 0;
        // Returns before the badge update, so a null cursor leaves the badge unchanged.
        if (cursor == null) return 0;
        // On an empty cursor this move fails. The count check then skips reading, and moveToNext
        // ends the loop after one pass.
        cursor.moveToFirst();
        while (true) {
            if (cursor.getCount() > 0) {
               int unread = cursor.getInt(cursor.getColumnIndex(ConversationLoaders.INSTANCE.getConversationUnreadColumn()));
               String userId = cursor.getString(cursor.getColumnIndex(ConversationLoaders.INSTANCE.getConversationMessageIdColumn()));
               // Each row costs one database lookup, and a do-not-disturb user adds nothing. For
               // example, rows with unread 3 (normal), 5 (dnd) and 2 (normal) total 5.
               boolean userDnd = isUserDnd(userId);
                if (!userDnd) {
                    increasedNewMsgCount += unread;
                }
            }
            // Stops once the cursor is closed or there is no next row.
            if (cursor.isClosed() || !cursor.moveToNext()) {
                break;
            }
        }
        // The badge shows unread messages plus the stored new-friend-request count, but the method
        // returns only the unread total. For example, 5 unread and 2 requests set the badge to 7
        // and return 5.
        BadgeManager.getInstance().setBadgeCount((Application) BaseApplication.getContext(), null,
                AppPreferences.getInstance().getNewFriendRequestCount() + increasedNewMsgCount);
        return increasedNewMsgCount;
    }

    public static void removePhrase(long lifeHours) {
        PhraseModel.syncPhrases(lifeHours);
    }

    public static void removeLocalData(long localDataLifeHours) {
        SplashManager.fetchSplash(localDataLifeHours);
    }

}
