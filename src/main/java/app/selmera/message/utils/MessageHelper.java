/*
 * Static helpers that connect chat screens, the local message store reached through
 * DatabaseManager, and WorkManager jobs. Most methods load a UserMessage by id, parse its JSON
 * content or extra into an attachment or extension bean, change a field, write the row back and
 * then call notifyChanged so observers reload. Each conversation row keeps a JSON copy of its last
 * message, so status and extra changes are mirrored into that copy through
 * updateConversationLastMessage when the stored copy still matches. Sending, collecting and emoji
 * sync are handed to background workers with their input packed into WorkManager Data, and file
 * helpers locate, copy or rename attachment files under cache directories keyed by md5.
 */
package app.selmera.message.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.StoragePaths;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.CachePathUtil;
import app.selmera.base.util.ServerTimeHelper;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Contact;
import app.selmera.database.bean.Conversation;
import app.selmera.database.bean.Emoji;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.beanextra.MessageExt;
import app.selmera.database.constants.FriendType;
import app.selmera.database.constants.MsgType;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.lib.message.bean.message.AttachmentMessage;
import app.selmera.lib.message.bean.message.AudioMessage;
import app.selmera.lib.message.bean.message.CallMessage;
import app.selmera.lib.message.bean.message.EmojiMessage;
import app.selmera.lib.message.bean.message.EmotionExtra;
import app.selmera.lib.message.bean.message.FileMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.PurchaseImageOrVideoMessage;
import app.selmera.lib.message.bean.message.PurchaseMessage;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.message.R;
import app.selmera.message.work.CollectWorker;
import app.selmera.message.work.SendMsgWorker;
import app.selmera.message.work.SyncEmojiWorker;

import com.google.gson.JsonObject;
import com.syralia.utils.MediaFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; every member is static, and all persistence goes through the repositories
 * returned by DatabaseManager.
 */
public class MessageHelper {
    /** 检查JsonObject中是否包含指定id的进度信息，若id匹配返回存储的progress，否则返回-1 */
    public static int readProgressById(Object jsonObjectObj, long targetId) {
        // A null argument or a stored id that differs yields -1, and a matching id with no
        // progress key yields 0. Example: {id:7, progress:40} with targetId 7 gives 40, and with
        // targetId 8 gives -1. Any non-null argument must be a JsonObject, or the cast throws
        // ClassCastException.
        if (jsonObjectObj == null) return -1;
        JsonObject jsonObject = ((JsonObject) jsonObjectObj);
        if (!jsonObject.has("id")) return -1;
        long savedId = jsonObject.get("id").getAsLong();
        if (savedId != targetId) return -1; // id不匹配，返回-1
        return jsonObject.has("progress") ? jsonObject.get("progress").getAsInt() : 0;
    }

    /** 检查Bundle中是否包含指定MD5和ID的信息，条件匹配返回原Bundle，否则返回空Bundle */
    public static Bundle findBundleByMd5AndId(Object bundleObj, String targetMd5, long targetId) {
        if (bundleObj == null) return Bundle.EMPTY;
        Bundle bundle = (Bundle) bundleObj;
        // Every failed check returns the shared Bundle.EMPTY instance, never null, so callers test
        // isEmpty rather than null.
        if (bundle.isEmpty() || bundle.get("md5") == null) return Bundle.EMPTY;
        String savedMd5 = bundle.getString("md5");
        if (savedMd5 == null || !savedMd5.equals(targetMd5)) {
            return Bundle.EMPTY; // MD5不匹配
        }
        // 检查ids字段是否包含目标ID
        String ids = bundle.getString("ids");
        // ids is matched as a pipe-delimited list with a pipe at each end: for targetId 12 the
        // search text is "|12|", so "|5|12|" matches while "|512|" and "12|" do not.
        return (!TextUtils.isEmpty(ids) && ids.contains("|" + targetId + "|")) ? bundle : Bundle.EMPTY;
    }

    /** 根据MD5从JsonObject中获取对应的JsonObject，匹配成功则返回，否则返回null */
    public static JsonObject findJsonByMd5(Object jsonObjectObj, String targetMd5) {
        if (jsonObjectObj == null) return null;
        JsonObject jsonObject = (JsonObject) jsonObjectObj;
        // A missing md5 key gives null; targetMd5 must be non-null, because equals is called on
        // it.
        if (!jsonObject.has("md5")) return null;
        return targetMd5.equals(jsonObject.get("md5").getAsString()) ? jsonObject : null;
    }

    /**
     * 解析图片消息的路径：优先使用原始路径、普通路径，若无则查找本地文件，
     * 两个标志都为false时返回网络URL，否则返回空路径
     * @param imageMessage 图片消息对象
     * @param isWifiConnected 是否WiFi连接
     * @param isMobileConnected 是否移动网络连接
     * @return 图片路径（本地路径或网络URL）
     */
    public static String resolveImagePath(ImageMessage imageMessage, boolean isWifiConnected, boolean isMobileConnected) {
        String resolvedPath;
        // Lookup order is originalPath, then path, then a file named md5.extension found by
        // findPictureFile. When none exists, either connection flag being true returns the empty
        // string from findPictureFile, and only with both flags false is the network url returned.
        if (pathExists(imageMessage.getOriginalPath())) {
            return imageMessage.getOriginalPath();
        }
        if (pathExists(imageMessage.getPath())) {
            return imageMessage.getPath();
        }
        resolvedPath = findPictureFile(imageMessage.getMd5(), imageMessage.getContentType());
        if (!TextUtils.isEmpty(resolvedPath)) {
            return resolvedPath;
        }
        if (isWifiConnected || isMobileConnected) {
            return resolvedPath;
        }
        return imageMessage.getUrl();
    }

    /** 根据消息ID获取消息的序列号（seq），若查询失败返回-1 */
    public static long getMessageSeq(boolean isGroupMessage, long messageId) {
        long seq;
        try {
            // findById returning null makes getSeq throw NullPointerException, which the catch
            // turns into -1, as it does for any other repository failure.
            seq = DatabaseManager.getProfileRepository().findById(messageId).getSeq();
        } catch (Exception e) {
            LogUtils.logDebug("数据库还没有该条记录");
            seq = -1;
        }
        return seq;
    }

    /** 根据消息ID获取消息的时间戳，若消息不存在返回0 */
    public static long getMessageTimestamp(long messageId, boolean isGroupMessage) {
        UserMessage message = DatabaseManager.getProfileRepository().findById(messageId);
        // A missing row gives 0 rather than an exception.
        return (message != null) ? message.getTimestamp() : 0;
    }

    /** 根据消息ID获取消息的类型，若消息不存在返回默认类型1 */
    public static int getMessageType(long messageId, boolean isRoomMessage) {
        UserMessage message = DatabaseManager.getProfileRepository().findById(messageId);
        // A missing row falls back to type 1.
        return (message != null) ? message.getType() : 1;
    }

    /**
     * 确保本地文件存在，若本地不存在则从数据库中读取内容写入，返回本地路径
     * @param cacheFilePath 本地缓存文件路径
     */
    public static String ensureLocalFile(@NonNull String cacheFilePath) {
        // Empty input gives "", and anything starting with "http" is returned unchanged, so remote
        // urls pass straight through.
        if (TextUtils.isEmpty(cacheFilePath)) return "";
        if (cacheFilePath.startsWith("http")) return cacheFilePath; // 若为URL，直接返回
        // 缓存文件路径
        String localCacheFilePath = CachePathUtil.toFileInDir(StoragePaths.getThumbnailDir(), new File(cacheFilePath).getName()).getAbsolutePath();
        // 若本地已存在，直接返回
        if (pathExists(localCacheFilePath)) return localCacheFilePath;
        // 从数据库读取文件内容
        byte[] cacheFileBytes = DatabaseManager.getChatRepository().getThumbnailBytes(localCacheFilePath);
        // Only the file name of the input is kept and re-rooted in the thumbnail directory:
        // "/x/y/a.jpg" becomes thumbnailDir/a.jpg, and that same path is the key used to fetch
        // stored thumbnail bytes. When the repository has no bytes nothing is written, yet the
        // path is still returned, so the caller may get a path to a file that does not exist.
        if (cacheFileBytes != null) {
            // 写入本地缓存
            FileUtils2.writeBytesToFile(cacheFileBytes, new File(localCacheFilePath));
        }
        return localCacheFilePath;
    }

    /** 根据用户ID获取显示名称，优先使用真名，其次昵称，无则使用默认名称 */
    public static String getDisplayName(String userId, String defaultName) {
        // Preference order is real name, then nick name, then defaultName; a null defaultName with
        // no usable name ends as "". Example: realName "" and nickName "Kai" gives "Kai".
        String displayName = defaultName;
        User user = DatabaseManager.getSyncRepository().findUser(userId);
        if (user != null) {
            if (!TextUtils.isEmpty(user.getRealName())) {
                displayName = user.getRealName();
            } else if (!TextUtils.isEmpty(user.getNickName())) {
                displayName = user.getNickName();
            }
        }
        return displayName != null ? displayName : "";
    }

    /** 发送“被封禁”的通知消息到单聊 */
    public static void sendBannedNotice(boolean isRoomNotice, String toUserId) {
        // 创建通知消息
        UserMessage userMessage = app.selmera.remote.util.MessageHelper.createMessageWithType(
                toUserId,
                10052,
                ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.base_reject_banned)
        );
        // Status 3 is set before saving, as in the other notice helpers here, so the row is stored
        // with that status from the start.
        userMessage.setStatus(3);

        // 插入消息并更新会话
        DatabaseManager.getProfileRepository().saveMessage(userMessage);
        // Unlike sendCountNotice and sendRemindNotice, this path also passes the notice to
        // saveConversation, so the conversation row is written as well as the message table.
        DatabaseManager.getGroupRepository().saveConversation(userMessage);
        // 通知UI刷新
        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
        // Both repositories are notified because both the message table and the conversation row
        // changed.
        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
    }

    /** 发送“被屏蔽”的通知消息到单聊 */
    public static void sendBlockNotice(boolean isRoomNotice, String toUserId) {
        if (!isRoomNotice) { // 仅处理单聊
            // Nothing is stored locally here; the notice is described only by Bundle keys (TYPE,
            // userId, withNotify, toMe, CONTENT) and handed to agency.AgencyRouter.parseRequestId.
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE", 10063); // 屏蔽消息类型
            bundle.putString("userId", toUserId);
            bundle.putBoolean("withNotify", false);
            bundle.putBoolean("toMe", true);
            bundle.putString("CONTENT", ResourceUtil.getString2(R.string.notify_send_to_block));
            // 通过Agency框架传递消息
            agency.AgencyRouter.parseRequestId(bundle);
        }
    }

    /**
     * 检查是否需要发送“付费聊天提醒”，并判断是否执行发送
     * @return 与对方没有消息记录时返回true，其余情况返回false
     */
    @Deprecated
    public static synchronized boolean checkAndSendPaidChatNotice(String toUserId) {
        // Being synchronized on the class, two concurrent calls cannot interleave the duplicate
        // lookup and the send below. Contacts that isSpecialContact reports, with a type of 100 or
        // more, are rejected first.
        if (isSpecialContact(toUserId))
            return false;
        // 获取当前用户信息，仅性别为2时继续
        String nowUserId = AppPreferences.getInstance().getNowUserId();
        User nowUser = DatabaseManager.getSyncRepository().findUser(nowUserId);
        // Both users must exist locally; a missing record ends the check with false.
        if (nowUser == null || nowUser.getGender() != 2) {
            return false;
        }

        // 获取对方用户信息，仅性别为1时继续
        User toUser = DatabaseManager.getSyncRepository().findUser(toUserId);
        if (toUser == null || toUser.getGender() != 1) {
            return false;
        }

        // 没有消息记录时返回true
        List<UserMessage> userMessageList = DatabaseManager.getProfileRepository().listVisibleFromUser(toUserId);
        // This is the only path that returns true, and it returns before anything is sent, so true
        // means there are no visible messages with this peer and no notice went out.
        if (userMessageList == null || userMessageList.isEmpty()) {
            return true;
        }

        // 若当前用户已设置并可用，无需发送
        if (nowUser.getPaidChatSetting() != null
                && nowUser.getPaidChatSetting().getIdentificationStatus() == 2
                && nowUser.getPaidChatSetting().isEnable()
                && !nowUser.getPaidChatSetting().isPaidChatDisable()) {
            return false;
        }

        // 准备发送的通知内容（是否已认证）
        String content = nowUser.getPaidChatSetting() != null
                && nowUser.getPaidChatSetting().getIdentificationStatus() == 2
                ? "true" : "false";

        // 检查是否已发送过相同内容的提醒
        List<UserMessage> cacheUserMessages = DatabaseManager.getProfileRepository().listByPeerAndType(toUserId, 10071);
        // content is "true" when identification status is 2 and "false" otherwise; a stored
        // type-10071 message with identical content stops the send, while one with the other value
        // does not. Example: verified but disabled gives "true", and if only a "false" notice
        // exists a new "true" notice is sent.
        if (cacheUserMessages != null && !cacheUserMessages.isEmpty()) {
            for (UserMessage cacheMsg : cacheUserMessages) {
                if (content.equals(cacheMsg.getContent())) {
                    return false;
                }
            }
        }

        // 构建通知消息并发送
        Bundle bundle = new Bundle();
        bundle.putString("userId", toUserId);
        bundle.putString("CONTENT", content);
        bundle.putInt("TYPE", 10071);
        bundle.putBoolean("withConversation", false);
        agency.AgencyRouter.parseRequestId(bundle);

        // Reaching the send still returns false, so a caller cannot tell a sent notice from a
        // skipped one by the result.
        return false;
    }

    /** 插入类型为10072的通知消息到单聊 */
    public static void sendCountNotice(boolean isRoomNotice, String toUserId, int readSeqId) {
        if (!isRoomNotice) { // 仅处理单聊
            // 构建通知消息
            UserMessage userMessage = app.selmera.remote.util.MessageHelper.createMessageWithType(
                    toUserId,
                    10072,
                    readSeqId + ""
            );
            // readSeqId is stored as decimal text in content, e.g. 57 becomes "57". The
            // conversation row is not written, unlike sendBannedNotice; both repositories are only
            // told to refresh.
            userMessage.setStatus(3);
            // 插入消息并通知UI刷新
            DatabaseManager.getProfileRepository().saveMessage(userMessage);
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
            DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
        }
    }

    /** 发送“消息提醒”的通知到单聊 */
    public static void sendRemindNotice(boolean isRoomNotice, String toUserId) {
        if (!isRoomNotice) { // 仅处理单聊
            // 构建通知消息
            UserMessage userMessage = app.selmera.remote.util.MessageHelper.createMessageWithType(
                    toUserId,
                    10068,
                    "" // 无具体内容
            );
            // Saved with empty content and, like sendCountNotice, without writing the conversation
            // row.
            userMessage.setStatus(3);
            // 插入消息并通知UI刷新
            DatabaseManager.getProfileRepository().saveMessage(userMessage);
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
            DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
        }
    }

    /** 发送指定内容的“通知消息”到单聊 */
    public static void sendRejectNotice(String toUserId, int stringResId) {
        // 构建被拒绝的通知消息
        UserMessage userMessage = app.selmera.remote.util.MessageHelper.createMessageWithType(
                toUserId,
                10052, // 通知类型
                ResourceUtil.getStringWithContext(BaseApplication.getContext(), stringResId) // 内容（从资源文件获取）
        );
        // stringResId is resolved against the application context at call time, so the stored text
        // is in the locale active at that moment. After saving, only the group repository is
        // notified.
        userMessage.setStatus(3);
        // 插入消息并更新会话
        DatabaseManager.getProfileRepository().saveMessage(userMessage);
        DatabaseManager.getGroupRepository().saveConversation(userMessage);
        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
    }

    /** 发送“消息被拒收”的通知到单聊 */
    public static void sendMessageRejectNotice(boolean isRoomNotice, String toUserId) {
        // Same storage steps as sendRejectNotice with a fixed string resource; room notices return
        // before anything is built.
        if (isRoomNotice) return;
        // 构建消息拒绝通知
        UserMessage userMessage = app.selmera.remote.util.MessageHelper.createMessageWithType(
                toUserId,
                10052, // 通知类型
                ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_reject_notice) // 通知内容
        );
        userMessage.setStatus(3);

        // 插入消息并更新会话
        DatabaseManager.getProfileRepository().saveMessage(userMessage);
        DatabaseManager.getGroupRepository().saveConversation(userMessage);
        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
    }

    /**
     * Checks both the contact record and the user record, since either may be missing; a type of
     * 100 or more on either marks the id as special. Example: no contact row and user type 120
     * gives true, while contact type 99 and no user gives false.
     */
    public static boolean isSpecialContact(String contactId) {
        // 查询联系人和用户信息
        Contact contact = DatabaseManager.getContactRepository().getContact(contactId);
        User user = DatabaseManager.getSyncRepository().findUser(contactId);
        // 联系人类型或用户类型 >= 100，视为特殊联系人
        return (contact != null && contact.getType() >= 100) ||
                (user != null && user.getType() >= 100);
    }

    /** 检查本地文件是否存在 */
    public static boolean fileExists(File file) {
        // Callers must pass a non-null File; there is no null check.
        return file.exists();
    }

    /** 检查文件大小是否匹配指定大小 */
    public static boolean isFileSizeMatch(File file, long targetSize) {
        // A targetSize of 0 or below never matches, not even an empty file.
        return file.exists()
                && targetSize > 0
                && targetSize == file.length();
    }

    /** 检查文件MD5是否匹配指定MD5 */
    public static boolean isFileMd5Match(File file, String targetMd5) {
        // Hashes the whole file through Md5Utils, so cost grows with file size; an empty targetMd5
        // is rejected before any hashing.
        return file.exists()
                && !TextUtils.isEmpty(targetMd5)
                && targetMd5.equals(Md5Utils.md5File(file));
    }

    /**
     * 检查本地文件是否存在
     * @param path 文件路径
     */
    public static boolean pathExists(String path) {
        // A null or empty path gives false before any File is created.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 检查文件大小是否匹配指定大小
     * @param path 文件路径
     * @param targetSize 目标文件大小（字节）
     */
    public static boolean isPathSizeMatch(String path, long targetSize) {
        // Same rule as isFileSizeMatch, with null or empty paths rejected first.
        return !TextUtils.isEmpty(path)
                && new File(path).exists()
                && targetSize > 0
                && targetSize == new File(path).length();
    }

    /**
     * 检查文件MD5是否匹配指定MD5
     * @param path 文件路径
     * @param targetMd5 目标文件MD5
     */
    public static boolean isPathMd5Match(String path, String targetMd5) {
        // The existence and empty-md5 checks run before hashing, so a missing file is never read.
        return !TextUtils.isEmpty(path)
                && new File(path).exists()
                && !TextUtils.isEmpty(targetMd5)
                && targetMd5.equals(Md5Utils.md5File(new File(path)));
    }

    /** 查找图片文件（按MD5和扩展名在多个路径中查找，返回存在的路径） */
    public static String findPictureFile(String md5, String contentType) {
        // File names are built as md5 + "." + the extension ActivityUtils.getExtensionByMime
        // returns for contentType. The call-show cache file is checked before the app's external
        // Pictures directory, and "" means neither exists.
        String extension = ActivityUtils.getExtensionByMime(contentType);
        String fileName = md5 + "." + extension;
        // 查找路径1：缓存目录中的图片文件
        File file = CachePathUtil.getCallShowFile(fileName);
        if (fileExists(file)) return file.getAbsolutePath();
        // 查找路径2：外部存储的图片目录
        file = new File(BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/" + fileName);
        if (fileExists(file)) return file.getAbsolutePath();
        // 未找到文件
        return "";
    }

    /** 查找图片文件，并要求大小匹配（返回存在且大小匹配的路径） */
    public static String findPictureFileWithSize(String md5, String contentType, long targetSize) {
        // Same two locations as findPictureFile, but each candidate must also match targetSize
        // exactly, so a file of the right name but a different length is passed over.
        String extension = ActivityUtils.getExtensionByMime(contentType);
        String fileName = md5 + "." + extension;
        // 查找路径1：缓存目录的图片文件
        File file = CachePathUtil.getCallShowFile(fileName);
        if (isFileSizeMatch(file, targetSize)) return file.getAbsolutePath();

        // 查找路径2：外部存储的图片目录
        file = new File(BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/" + fileName);
        if (isFileSizeMatch(file, targetSize)) return file.getAbsolutePath();

        return "";
    }

    /** 查找视频文件（按MD5和扩展名在多个路径中查找，返回存在的路径） */
    public static String findVideoFile(String md5, String contentType) {
        // Videos are looked up in the production cache directory first, then in the same external
        // Pictures directory the image helpers use.
        String extension = ActivityUtils.getExtensionByMime(contentType);
        String fileName = md5 + "." + extension;

        // 查找路径1：缓存目录的视频文件
        File file = CachePathUtil.getProductionFile(fileName);
        if (fileExists(file)) return file.getAbsolutePath();

        // 查找路径2：外部存储的图片目录
        file = new File(BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/" + fileName);
        if (fileExists(file)) return file.getAbsolutePath();

        return "";
    }

    /** 保存文件到系统相册（自动获取文件扩展名） */
    public static void saveToGallery(File file) {
        // A null suffix makes saveToGallery(File, String) take the extension from the MIME type.
        saveToGallery(file, null);
    }

    /** 检查用户是否为系统联系人 */
    public static boolean isSystemContact(String userId) {
        // Either record having a system type is enough; FriendType.isSystem decides what counts as
        // one.
        Contact contact = DatabaseManager.getContactRepository().getContact(userId);
        User user = DatabaseManager.getSyncRepository().findUser(userId);
        // 联系人类型或用户类型为系统类型，视为系统联系人
        return (contact != null && FriendType.isSystem(contact.getType()))
                || (user != null && FriendType.isSystem(user.getType()));
    }

    /** 核心方法：保存文件到系统相册，支持指定或自动获取扩展名 */
    public static void saveToGallery(File imgFile, String suffix) {
        // 获取文件MIME类型（默认image/jpeg）
        String mimeType = FileUtils2.getMimeTypeOrDefault(imgFile.getAbsolutePath(), "image/jpeg");
        // 确定扩展名：若传入suffix则使用，否则从MIME类型推断
        String fileSuffix = TextUtils.isEmpty(suffix) ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) : suffix;
        // 判断是否为视频文件（MIME类型以video开头）
        boolean isVideo = mimeType != null && mimeType.startsWith("video");
        // 文件前缀：视频用VID_，图片用IMG_，加上当前时间戳
        String originalName = (isVideo ? "VID_" : "IMG_") + System.currentTimeMillis() + "." + fileSuffix;
        // 相册存储目录（外部存储的图片目录）
        String galleryDirPath = BaseApplication.getContext()
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath();
        // 目标文件（相册中的新文件）
        File galleryFile = new File(galleryDirPath, originalName);
        // 复制文件到相册目录
        FileUtils2.copyFile(imgFile, galleryFile);

        // The copy is always made into the app's external Pictures directory under a fresh name,
        // e.g. "VID_<millis>.mp4" for a video/mp4 file with no suffix given. Only image/ and
        // video/ MIME types are then passed to MediaFileUtils; files of other types are only
        // copied.
        if (mimeType.startsWith("image/")) {
            MediaFileUtils.INSTANCE.saveImageToGallery(galleryFile.getAbsolutePath());
        } else if (mimeType.startsWith("video/")) {
            MediaFileUtils.INSTANCE.saveVideoToGallery(galleryFile.getAbsolutePath());
        }
    }

    /** 检查传入的seqId是否为会话最新消息的sequence（用于判断消息是否最新） */
    private static boolean isLatestMessageSeq(String conversationId, int conversationType, long targetSeq) {
        boolean result = true;
        // The conversation content holds its last message as JSON. A missing conversation, or
        // content that does not parse, counts as not latest.
        Conversation conversation = DatabaseManager.getGroupRepository().queryConversation(conversationId, conversationType, true);
        UserMessage message = conversation == null ? null : GsonUtils.fromJson(
                conversation.getContent(),
                UserMessage.class);
        // A parsed last message counts as latest only when its seq equals targetSeq exactly.
        // Example: stored seq 40 with targetSeq 40 gives true, and with 39 gives false.
        if (null != message) {
            result = message.getSeq() == targetSeq;
        } else {
            result = false;
        }
        return result;
    }

    /** 检查用户是否被屏蔽或用户关系不为1、2（无法发送消息） */
    public static boolean isUserBlockedOrStranger(String userId) {
        // An empty id gives false, and so does an unknown user below, so unknown peers are never
        // reported as blocked.
        if (TextUtils.isEmpty(userId))
            return false;
        // Only ids whose user type passes FriendType.isUser can give true; then a block flag or a
        // relation other than 1 or 2 is enough. Example: relation 0 and not blocked gives true;
        // relation 2 and blocked also gives true.
        User user = DatabaseManager.getSyncRepository().findUser(userId);
        // 用户存在且被屏蔽或用户关系既不是2也不是1
        return user != null
                && FriendType.isUser(user.getType())
                && (user.getBlocked()
                || (user.getUserRelation() != 2
                && user.getUserRelation() != 1));
    }

    /** 发送消息到服务器（会先更新消息状态，再启动后台任务发送） */
    public static void sendMessage(boolean isRoomMessage, long messageId) {
        // 先将消息状态更新为0
        updateMessageStatus(isRoomMessage, messageId, 0);

        // 构建任务输入参数（消息ID和会话类型）
        Data inputData = new Data.Builder()
                .putBoolean("isRoom", isRoomMessage)
                .putLong("messageId", messageId)
                .build();

        // 创建一次性发送消息的任务
        OneTimeWorkRequest sendWorkRequest = new OneTimeWorkRequest.Builder(SendMsgWorker.class)
                .setInputData(inputData)
                .build();

        // 后台执行任务
        WorkManager.getInstance().enqueue(sendWorkRequest);
    }

    /** 验证附件消息是否有效（非空且符合规则） */
    public static boolean isValidAttachment(int messageType, String content) {
        // 类型2、3、4、5需要附件
        if (messageType == 3
                || messageType == 2
                || messageType == 4
                || messageType == 5) {
            // The content is parsed as the base AttachmentMessage, so only the shared id field is
            // checked, and null parse results count as invalid. Type 8 is not in this list and
            // passes without a check, as does every other type.
            AttachmentMessage attachment = GsonUtils.fromJson(content, AttachmentMessage.class);
            // 附件不存在或ID为空，视为无效
            return attachment != null && !TextUtils.isEmpty(attachment.getId());
        }
        return true;
    }

    /** 发送撤回通知消息 */
    public static void sendRecallNotice(String content, String toUserId) {
        // 清除该用户会话中的消息
        DatabaseManager.getProfileRepository().deleteNoticesByPeer(toUserId);

        // 构建类型为10053的通知消息
        UserMessage recallMessage = app.selmera.remote.util.MessageHelper.createMessage(toUserId);
        // Existing notices for this peer were deleted just before, so this call leaves only its
        // own new notice for the peer. The message comes from createMessage, with type and content
        // set afterwards rather than through createMessageWithType.
        recallMessage.setType(10053);
        recallMessage.setContent(content);

        // 插入消息并更新会话
        DatabaseManager.getProfileRepository().saveMessage(recallMessage);
        // The conversation is written through saveMessageNoCount with null for both extra
        // arguments, not through saveConversation as the other notice helpers do.
        DatabaseManager.getGroupRepository().saveMessageNoCount(recallMessage, null, null);
        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
    }

    /** 更新消息内容 */
    public static void updateMessageContent(boolean isRoomMessage, Long messageId, String content) {
        UserMessage userMessage = DatabaseManager.getProfileRepository().findById(messageId);

        // A missing row is ignored silently; the content is replaced whole, not merged.
        if (userMessage == null) return;
        // 更新内容并通知UI刷新
        userMessage.setContent(content);
        DatabaseManager.getProfileRepository().updateMessage(userMessage);
        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
    }

    /** 将聊天消息中的表情转换为本地表情资源并保存到数据库 */
    public static void saveEmojiFromMessage(EmojiMessage messageEmoji) {
        // 创建表情对象并填充数据
        Emoji emoji = new Emoji();
        // Fields are copied one-to-one from the received emoji; type is fixed to 0 and created
        // uses server time rather than device time.
        emoji.setType(0);
        emoji.setAttachmentId(messageEmoji.getId());
        emoji.setMd5(messageEmoji.getMd5());
        emoji.setSize(messageEmoji.getSize());
        emoji.setCreated(ServerTimeHelper.getInstance().getServerTime()); // 创建时间为服务器时间
        emoji.setContentType(messageEmoji.getContentType());
        emoji.setHeight(messageEmoji.getHeight());
        emoji.setWidth(messageEmoji.getWidth());
        emoji.setUrl(messageEmoji.getUrl());
        emoji.setPath(messageEmoji.getPath());

        // 设置缩略图（若存在）
        if (!TextUtils.isEmpty(messageEmoji.getImagePath())) {
            // The thumbnail is looked up with imagePath as key in the chat repository; if nothing
            // is stored there, the emoji is saved without image bytes.
            byte[] image = DatabaseManager.getChatRepository().getThumbnailBytes(messageEmoji.getImagePath());
            if (image != null) {
                emoji.setImage(image);
            }
        }

        // 设置扩展数据并保存
        emoji.setExtra(messageEmoji.getExtra());
        // The received extra bytes are kept, whereas saveImageAsEmoji and saveFileAsEmoji write a
        // fresh EmotionExtra.
        DatabaseManager.getMessageRepository().insertEmoji(emoji);
    }

    /**
     * 更新消息的翻译状态
     * @return 更新是否成功
     */
    public static boolean setTranslateStatus(long messageId, int translateStatus) {
        UserMessage message = DatabaseManager.getProfileRepository().findById(messageId);
        // false only when the row is missing; an empty or unparseable extra is replaced below by a
        // new MessageExt, so any other fields it held are not carried over.
        if (message == null) return false;

        // 解析或创建消息扩展信息
        MessageExt messageExt = GsonUtils.fromJson(message.getExtra(), MessageExt.class);
        if (messageExt == null) {
            messageExt = new MessageExt();
        }

        // 设置展开状态
        messageExt.setExpandStatus(true);

        // 更新翻译状态
        messageExt.setTranslateStatus(translateStatus);
        // Serializing back replaces the whole extra string with the current MessageExt fields.
        message.setExtra(GsonUtils.toJson(messageExt));
        DatabaseManager.getProfileRepository().updateMessage(message);
        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
        return true;
    }

    /** 将图片消息中的表情转换为本地表情资源并保存到数据库 */
    public static void saveImageAsEmoji(ImageMessage messageEmoji) {
        // 表情文件路径
        String imageSrcPath = messageEmoji.getPath();
        // With no url but a thumbnail path, the thumbnail is made local through ensureLocalFile
        // and copied into the emoji directory as md5.extension, and that copy becomes the emoji
        // path; otherwise the message's own path is used unchanged.
        if (TextUtils.isEmpty(messageEmoji.getUrl())
                && !TextUtils.isEmpty(messageEmoji.getThumbnailPath())) {
            File dstFile = CachePathUtil.getEmojiFile(messageEmoji.getMd5()
                    + "."
                    + ActivityUtils.getExtensionByMime(messageEmoji.getContentType()));
            FileUtils2.copyFile(new File(ensureLocalFile(messageEmoji.getThumbnailPath())), dstFile);
            imageSrcPath = dstFile.getAbsolutePath();
        }
        // 创建表情对象并填充数据
        Emoji emoji = new Emoji();
        emoji.setType(0);
        // Null or empty id and url are stored as "", so the emoji row never holds null for them.
        emoji.setAttachmentId(TextUtils.isEmpty(messageEmoji.getId()) ? "" : messageEmoji.getId());
        emoji.setMd5(messageEmoji.getMd5());
        emoji.setSize(messageEmoji.getSize());
        emoji.setCreated(ServerTimeHelper.getInstance().getServerTime()); // 创建时间为服务器时间
        emoji.setContentType(messageEmoji.getContentType());
        emoji.setHeight(messageEmoji.getHeight());
        emoji.setWidth(messageEmoji.getWidth());
        emoji.setUrl(TextUtils.isEmpty(messageEmoji.getUrl()) ? "" : messageEmoji.getUrl());
        emoji.setPath(imageSrcPath);

        // 设置缩略图（若存在）
        if (!TextUtils.isEmpty(messageEmoji.getThumbnailPath())) {
            // Thumbnail bytes are keyed by the raw thumbnailPath, not by the path that
            // ensureLocalFile produced above.
            byte[] image = DatabaseManager.getChatRepository().getThumbnailBytes(messageEmoji.getThumbnailPath());
            if (image != null) {
                emoji.setImage(image);
            }
        }

        // 设置扩展数据并保存
        emoji.setExtra(GsonUtils.toJson(new EmotionExtra()).getBytes());
        // extra is the JSON of a default EmotionExtra; the image message's own extra is not
        // copied.
        DatabaseManager.getMessageRepository().insertEmoji(emoji);
    }

    /**
     * 将本地文件保存为表情资源并写入数据库
     * @param size 图片宽高（size[0]为宽，size[1]为高）
     */
    public static void saveFileAsEmoji(File imgFile, int[] size, String id, String url) {
        // 获取文件MIME类型（默认image/jpeg）
        String imgMime = FileUtils2.getMimeTypeOrDefault(imgFile.getAbsolutePath(), "image/jpeg");
        // 计算md5
        String imgMd5s = Md5Utils.md5File(imgFile);
        // 表情资源存储文件（以md5为文件名，避免重复）
        File file = CachePathUtil.getEmojiFile(imgMd5s + ("image/gif".equalsIgnoreCase(imgMime) ? ".gif" : ".jpg"));
        // 复制文件到表情目录（重命名为md5）
        FileUtils2.copyFile(imgFile, file);

        // 构建表情对象并填充数据
        Emoji emoji = new Emoji();
        // The copied file is named md5 plus ".gif" for image/gif and ".jpg" for every other MIME
        // type, so identical content always maps to the same file.
        emoji.setType(0);
        emoji.setAttachmentId(TextUtils.isEmpty(id) ? "" : id);
        emoji.setMd5(imgMd5s);
        // The copy's length is cast to int, so lengths above Integer.MAX_VALUE wrap around.
        emoji.setSize((int) file.length()); // 文件大小（字节）
        emoji.setCreated(ServerTimeHelper.getInstance().getServerTime()); // 创建时间为服务器时间
        emoji.setContentType(imgMime);
        // size must hold at least two entries, index 0 the width and index 1 the height, or an
        // ArrayIndexOutOfBoundsException is thrown.
        emoji.setHeight(size[1]);
        emoji.setWidth(size[0]);
        emoji.setUrl(TextUtils.isEmpty(url) ? "" : url);
        emoji.setPath(file.getAbsolutePath());
        // Source files up to 22 * 1024 = 22528 bytes are stored as raw bytes read back from the
        // copy; larger ones go through BitmapUtil.compressFileThumbBytes. Example: a 20000-byte
        // GIF is stored as is, a 30000-byte JPEG is compressed.
        emoji.setImage(imgFile.length() <= 22 * 1024 ?
                FileUtils2.readBytes(file.getAbsolutePath()) :
                BitmapUtil.compressFileThumbBytes(imgFile)
        );
        // 设置扩展数据并保存
        emoji.setExtra(GsonUtils.toJson(new EmotionExtra()).getBytes());
        DatabaseManager.getMessageRepository().insertEmoji(emoji);
    }

    /** 清除消息中指定附件的本地路径，并可选通知UI刷新 */
    public static void clearAttachmentPath(long messageId, boolean isRoomMessage, boolean notifyRefresh) {
        // 获取消息对象
        UserMessage userMessage = DatabaseManager.getProfileRepository().findById(messageId);

        if (userMessage != null) {
            // 解析消息中的附件
            AttachmentMessage attachment = parseAttachment(userMessage.getType(), userMessage.getContent());
            // Only types that parseAttachment knows (2, 3, 4, 5, 8) are changed; files on disk are
            // not deleted, only the stored paths are emptied.
            if (attachment != null) {
                // 清空附件路径
                attachment.setPath("");
                // 音频消息需额外清空音频路径
                if (attachment instanceof AudioMessage) {
                    ((AudioMessage) attachment).setAudioPath("");
                }
                // 更新消息内容
                userMessage.setContent(GsonUtils.toJson(attachment));
                // The cleared attachment is written back with updateMessage; the conversation copy
                // is not touched.
                DatabaseManager.getProfileRepository().updateMessage(userMessage);

                // 需要时通知UI刷新
                if (notifyRefresh) {
                    DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
                }
            }
        }
    }

    /**
     * 设置消息的翻译结果
     */
    public static void setTranslateResult(long messageId, String text) {
        UserMessage message = DatabaseManager.getProfileRepository().findById(messageId);
        // As in setTranslateStatus, a missing or unparseable extra becomes a fresh MessageExt; the
        // result text and translate status 1 are then written in the same update.
        if (message == null) return;

        // 解析或创建消息扩展信息
        MessageExt messageExt = GsonUtils.fromJson(message.getExtra(), MessageExt.class);
        if (messageExt == null) {
            messageExt = new MessageExt();
        }
        // 设置展开状态
        messageExt.setExpandStatus(true);
        messageExt.setTranslateResult(text);
        // 翻译状态设为1
        messageExt.setTranslateStatus(1);
        message.setExtra(GsonUtils.toJson(messageExt));
        // 更新消息内容
        DatabaseManager.getProfileRepository().updateMessage(message);
        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
    }

    /**
     * 标记会话为已读（重置未读消息数）
     */
    public static void markConversationRead(String conversationId, int type) {
        Conversation conversation = DatabaseManager.getGroupRepository().queryConversation(conversationId, type, true);
        // Only the unread counter changes, and no notifyChanged call follows.
        if (conversation != null) {
            // 重置未读数
            conversation.setUnread(0);
            // 更新会话
            DatabaseManager.getGroupRepository().updateConversation(conversation);
        }
    }

    /** 将消息参数加入发送队列（通过WorkManager后台发送） */
    @SuppressLint("CheckResult")
    public static void enqueueSendMessage(Bundle bundle) {
        // Copies recognised Bundle keys into WorkManager Data one at a time; a key is copied only
        // when present, so absent keys stay absent for SendMsgWorker instead of carrying default
        // values.
        Data.Builder inputBuilder = new Data.Builder();

        // 处理媒体文件列表（MediaBean转换为JSON字符串数组）
        if (bundle.get("mediaBeans") != null) {
            List<String> mediaJsonList = new ArrayList<>();
            List<MediaBean> mediaBeans = bundle.getParcelableArrayList("mediaBeans");
            // A null or empty list leaves mediaBeans out entirely; each bean is turned into JSON
            // because Data holds only primitives, strings and their arrays, not Parcelables.
            if (mediaBeans != null && mediaBeans.size() > 0) {
                for (MediaBean media : mediaBeans) {
                    mediaJsonList.add(GsonUtils.toJson(media));
                }
                inputBuilder.putStringArray("mediaBeans", mediaJsonList.toArray(new String[0]));
            }
        }

        // 处理其他基础参数
        if (bundle.get("mediaIsPaid") != null) inputBuilder.putBoolean("mediaIsPaid", bundle.getBoolean("mediaIsPaid"));
        if (bundle.get("type") != null) inputBuilder.putInt("type", bundle.getInt("type"));

        // 处理目标用户/房间ID列表
        if (bundle.get("toUserIds") != null) {
            // toUserIds and toRoomIds arrive as ArrayLists and are turned into String arrays, the
            // list form Data accepts.
            inputBuilder.putStringArray("toUserIds", bundle.getStringArrayList("toUserIds").toArray(new String[0]));
        }
        if (bundle.get("toRoomIds") != null) {
            inputBuilder.putStringArray("toRoomIds", bundle.getStringArrayList("toRoomIds").toArray(new String[0]));
        }

        // 处理媒体相关参数
        if (bundle.get("path") != null) inputBuilder.putString("path", bundle.getString("path"));
        if (bundle.get("duration") != null) inputBuilder.putInt("duration", bundle.getInt("duration"));
        if (bundle.get("uri") != null) inputBuilder.putString("uri", bundle.getString("uri"));

        // 处理地理位置参数
        if (bundle.get("lat") != null) inputBuilder.putDouble("lat", bundle.getDouble("lat"));
        if (bundle.get("lng") != null) inputBuilder.putDouble("lng", bundle.getDouble("lng"));
        if (bundle.get("name") != null) inputBuilder.putString("name", bundle.getString("name"));
        if (bundle.get("addr") != null) inputBuilder.putString("addr", bundle.getString("addr"));

        // 处理消息内容（超过阈值转为SharedPreferences存储）
        if (bundle.get("content") != null) {
            String content = bundle.getString("content");
            // Content over 3000 characters is stored in SharedPreferences under "send-<millis>"
            // and only that key goes into Data, as contentSP; WorkManager rejects Data above its
            // Data.MAX_DATA_BYTES size, so long text is kept out. Example: 3000 characters go
            // inline as content, 3001 go through the key.
            if (content.length() > 3000) {
                String spKey = "send-" + System.currentTimeMillis();
                SpUtils.put(BaseApplication.getContext(), spKey, content);
                inputBuilder.putString("contentSP", spKey);
            } else {
                inputBuilder.putString("content", content);
            }
        }

        // 处理其他扩展参数
        if (bundle.get("isRichText") != null) inputBuilder.putBoolean("isRichText", bundle.getBoolean("isRichText"));
        if (bundle.get("gameType") != null) inputBuilder.putInt("gameType", bundle.getInt("gameType"));
        if (bundle.get("emojiType") != null) inputBuilder.putInt("emojiType", bundle.getInt("emojiType"));
        if (bundle.get("emojiCatlog") != null) inputBuilder.putLong("emojiCatlog", bundle.getLong("emojiCatlog"));

        // 处理时间戳和附件（附件存入SharedPreferences，只传键）
        inputBuilder.putLong("timestamp", ServerTimeHelper.getInstance().getServerTime());
        // The timestamp above is set on every request from server time. Attachment JSON always
        // goes through SharedPreferences whatever its length; each kind has its own key prefix, so
        // attachment, image and video keys made in the same millisecond stay distinct.
        if (bundle.get("attachment") != null) {
            String spKey = "send-attachment-" + System.currentTimeMillis();
            SpUtils.put(BaseApplication.getContext(), spKey, bundle.getString("attachment"));
            inputBuilder.putString("attachment", spKey);
        }
        if (bundle.get("imageAttachments") != null) {
            String spKey = "send-multi-image-" + System.currentTimeMillis();
            SpUtils.put(BaseApplication.getContext(), spKey, bundle.getString("imageAttachments"));
            inputBuilder.putString("imageAttachments", spKey);
        }
        if (bundle.get("videoAttachments") != null) {
            String spKey = "send-multi-video-" + System.currentTimeMillis();
            SpUtils.put(BaseApplication.getContext(), spKey, bundle.getString("videoAttachments"));
            inputBuilder.putString("videoAttachments", spKey);
        }

        // 处理最后参数
        if (bundle.get("needUpload") != null) inputBuilder.putBoolean("needUpload", bundle.getBoolean("needUpload"));
        if (bundle.get("remind") != null) inputBuilder.putString("remind", bundle.getString("remind"));

        // 构建并提交一次性工作请求
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SendMsgWorker.class)
                .setInputData(inputBuilder.build())
                .build();
        // A plain enqueue rather than unique work, so each call queues its own send job.
        WorkManager.getInstance().enqueue(workRequest);
    }

    /**
     * 将消息加入收藏队列（通过WorkManager后台处理）
     *
     * @param isRoomMessage 是否为群组消息
     * @param messageId     消息ID（-1表示无）
     * @param serverId      作为path传给任务的字符串
     */
    public static void enqueueCollect(boolean isRoomMessage, long messageId, String serverId) {
        // The unique name joins a "G_" marker for rooms, the id when it is not below 0, and
        // serverId when not empty. Example: room message 42 with empty serverId gives
        // "collect_G_42"; id -1 with serverId "s9" gives "collect_s9".
        String name = "collect_" + (isRoomMessage ? "G_" : "")
                + (messageId > -1 ? messageId : "")
                + (!TextUtils.isEmpty(serverId) ? serverId : "");
        Data data = new Data.Builder()
                .putBoolean("isRoom", isRoomMessage)
                .putLong("messageId", messageId)
                .putString("path", serverId)
                .build();
        OneTimeWorkRequest saveRequest = new OneTimeWorkRequest.Builder(CollectWorker.class)
                .setInputData(data)
                .build();
        // ExistingWorkPolicy.KEEP leaves a pending or running job of the same name in place and
        // drops this request, so repeated calls for one message do not queue duplicates.
        WorkManager.getInstance().enqueueUniqueWork(name, ExistingWorkPolicy.KEEP, saveRequest);
    }

    /**
     * Hands the room flag, user id and message type straight to
     * AgencyWorkerRouter.scheduleMessageWork; nothing is stored here.
     */
    public static void dispatchToAgency(boolean isRoomMessage, String userId, int msgType) {
        AgencyWorkerRouter.scheduleMessageWork(isRoomMessage, userId, msgType);
    }

    /**
     * 创建 MediaBean 实例并设置媒体信息
     * @param mediaPath 媒体文件路径
     * @param mimeType  媒体文件MIME类型
     */
    public static MediaBean createMediaBean(String mediaPath, String mimeType) {
        File file = new File(mediaPath);
        MediaBean mediaBean = new MediaBean();

        // A missing file yields a bare MediaBean; none of path, mimeType, size, title or
        // originalPath is assigned in that case.
        if (!file.exists()) {
            return mediaBean;
        }

        mediaBean.path = mediaPath;
        mediaBean.mimeType = mimeType;
        // size is the file length in bytes; mimeType must be non-null for the startsWith check
        // below.
        mediaBean.size = file.length();

        // 视频文件处理：提取时长和宽高
        if (mimeType.startsWith("video")) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(mediaPath);

                // 设置视频时长（毫秒）
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // 获取视频帧，并设置视频宽高
                Bitmap frame = retriever.getFrameAtTime(1000 * 1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // The retriever is released before the duration is parsed and then set to null, so
                // on the normal path the finally block does not release it a second time.
                retriever.release();
                retriever = null;
                // getFrameAtTime takes microseconds, so 1000 * 1 asks for the sync frame closest
                // to 1 ms. A missing duration makes Long.valueOf throw NumberFormatException, and
                // a null frame throws NullPointerException; both are RuntimeExceptions caught
                // below, leaving the later fields unset.
                mediaBean.duration = Long.valueOf(durationStr);

                mediaBean.width = frame.getWidth();
                mediaBean.height = frame.getHeight();
                frame.recycle();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            } finally {
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // title and originalPath are cleared only for existing files, since the missing-file case
        // returned earlier.
        mediaBean.title = "";
        mediaBean.originalPath = "";

        return mediaBean;
    }

    /** 将同步表情任务加入队列，确保唯一执行 */
    public static void enqueueEmojiSync() {
        OneTimeWorkRequest saveRequest =
                new OneTimeWorkRequest.Builder(SyncEmojiWorker.class)
                        .build();

        // With KEEP and the fixed name "syncEmoji", at most one sync job is pending or running;
        // calls made meanwhile are dropped.
        WorkManager.getInstance()
                .enqueueUniqueWork("syncEmoji", ExistingWorkPolicy.KEEP, saveRequest);
    }

    /**
     * 将表情实体转换为消息实体
     *
     * @param emoji 表情实体（本地存储的表情数据）
     * @return 转换后的表情消息实体
     */
    public static EmojiMessage emojiToMessage(Emoji emoji) {

        // Builds a sendable EmojiMessage and makes sure imagePath points to a thumbnail file on
        // disk, writing one when needed.
        EmojiMessage emojiMessage = new EmojiMessage();
        emojiMessage.setMd5(emoji.getMd5());
        emojiMessage.setPath(emoji.getPath());
        emojiMessage.setUrl(emoji.getUrl());
        emojiMessage.setHeight(emoji.getHeight());
        emojiMessage.setWidth(emoji.getWidth());

        // 处理表情缩略图：优先从数据库获取已缓存的图片，无则生成并保存
        if (null != emoji.getImage()) {
            // The stored image bytes are hashed; a path registered under that md5 is reused only
            // if the file there still hashes to the same value, otherwise the bytes are written to
            // a publish-thumb file named md5 plus an extension read from the bytes and registered
            // again.
            String md5 = Md5Utils.md5(emoji.getImage());
            String imagePath = DatabaseManager.getChatRepository().getPathByMd5(md5);

            // 验证已存在的图片是否有效（MD5匹配）
            if (isPathMd5Match(imagePath, md5)) {
                emojiMessage.setImagePath(imagePath);
            } else {
                // 生成缩略图文件并保存到缓存目录
                File imageFile = CachePathUtil.getPublishThumbFile(md5 + "." + BitmapUtil.getExtensionFromBytes(emoji.getImage()));
                FileUtils2.writeBytesToFile(emoji.getImage(), imageFile);

                // 缓存到数据库以便复用
                DatabaseManager.getChatRepository().saveThumbnailBytes(emoji.getImage(), imageFile.getAbsolutePath(), md5);

                emojiMessage.setImagePath(imageFile.getAbsolutePath());
            }
        } else {
            // 压缩原始图片作为缩略图（不超过22KB则直接使用原图）
            File emojiPath = new File(emoji.getPath());
            // Without stored bytes, the thumbnail is built from the emoji file: files over 22528
            // bytes are compressed, smaller ones read whole, so a 10000-byte file is used as is.
            // emoji.getPath() must be non-null here, since new File(null) throws
            // NullPointerException.
            byte[] thumbBytes = emojiPath.length() > 22 * 1024 ?
                    BitmapUtil.compressFileThumbBytes(emojiPath) :
                    FileUtils2.readBytes(emojiPath.getAbsolutePath());

            // The extension is always .jpg in this branch, whatever format the bytes have.
            File imageFile = CachePathUtil.getPublishThumbFile(Md5Utils.md5(thumbBytes) + ".jpg");
            FileUtils2.writeBytesToFile(thumbBytes, imageFile);
            DatabaseManager.getChatRepository().saveThumbnailBytes(thumbBytes, imageFile.getAbsolutePath(), Md5Utils.md5File(imageFile));
            emojiMessage.setImagePath(imageFile.getAbsolutePath());
        }

        emojiMessage.setId(emoji.getAttachmentId());

        // 设置表情扩展信息（类型为1时为本地表情）
        EmotionExtra extra = new EmotionExtra();
        // Type 1 marks a native emoji; emojis saved by the helpers above use type 0 and so map to
        // native false.
        extra.setNative(emoji.getType() == 1);
        emojiMessage.setExtra(GsonUtils.toJson(extra).getBytes());

        // 设置内容类型和大小
        emojiMessage.setContentType(emoji.getContentType());
        emojiMessage.setSize(emoji.getSize());

        return emojiMessage;
    }

    /**
     * 更新会话的最后一条消息
     *
     * @param message 消息对象
     */
    private static void updateConversationLastMessage(UserMessage message) {
        // The conversation id is the peer: fromUserId when it is set and differs from the current
        // user, else toUserId. Example: with current user "me", a message from "bob" to "me" maps
        // to "bob", and one from "me" to "bob" also maps to "bob".
        String userId = AppPreferences.getInstance().getNowUserId();
        String toUserId = message.getToUserId();
        String fromUserId = message.getFromUserId();

        // 确定会话ID（取对方用户ID）
        String conversationId = toUserId;
        if (!TextUtils.isEmpty(fromUserId) && !fromUserId.equals(userId)) {
            conversationId = fromUserId;
        }

        // 查询会话信息
        Conversation conversation = DatabaseManager.getGroupRepository()
                .queryConversation(conversationId, 1, true);
        // Only single-chat conversations (type 1) are looked up; a missing row or unparseable
        // content leaves everything unchanged.
        if (conversation == null) return;

        // 解析会话中的最后一条消息
        UserMessage lastMessage = GsonUtils.fromJson(conversation.getContent(), UserMessage.class);
        if (lastMessage == null) return;

        // 仅当最后一条消息状态为101或时间戳匹配时更新会话
        if (lastMessage.getStatus() == 101
                || lastMessage.getTimestamp() == message.getTimestamp()) {
            // The stored copy is replaced only when it has status 101 or the same timestamp as the
            // incoming message, so unless the copy has status 101, an update for a different
            // message cannot overwrite it; timestamp serves as the identity test.
            conversation.setContent(GsonUtils.toJson(message));
            DatabaseManager.getGroupRepository().updateConversation(conversation);
            DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
        }
    }

    /**
     * 获取附件消息对应的本地缓存文件路径
     *
     * @param type       消息类型
     * @param attachment 附件消息实体
     * @return 缓存文件对象
     */
    private static File getAttachmentFile(int type, AttachmentMessage attachment) {
        // MIME类型是否有对应的扩展名
        boolean hasExtension = MimeTypeMap.getSingleton().hasMimeType(attachment.getContentType());
        File file;

        // Each type goes to its own cache directory, named md5 plus an extension, with jpg, mp4
        // and mp3 as fallbacks when getExtensionOrDefault finds none; unknown types give null,
        // which callers treat as having no target file.
        switch (type) {
            case 2: // 图片
                file = CachePathUtil.getCallShowFile(attachment.getMd5() + "."
                        + ActivityUtils.getExtensionOrDefault(attachment.getContentType(), "jpg"));
                break;

            case 5: // 文件
                String extension;
                // The MIME map is used when it knows contentType; otherwise the extension comes
                // from the stored file name through getFileExtensionFromUrl, e.g. "notes.pdf"
                // gives "pdf". The cast holds because parseAttachment parses type 5 content as
                // FileMessage.
                if (hasExtension) {
                    extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(attachment.getContentType());
                } else {
                    extension = MimeTypeMap.getFileExtensionFromUrl(((FileMessage) attachment).getFileName());
                }
                // With no extension from either source, the name is the bare md5 with no dot.
                file = CachePathUtil.getPublishFile(attachment.getMd5()
                        + (TextUtils.isEmpty(extension) ? "" : "." + extension));
                break;

            case 4: // 视频
                file = CachePathUtil.getProductionFile(attachment.getMd5() + "."
                        + ActivityUtils.getExtensionOrDefault(attachment.getContentType(), "mp4"));
                break;

            case 3: // 音频
                file = CachePathUtil.getThumbnailFile(attachment.getMd5() + "."
                        + ActivityUtils.getExtensionOrDefault(attachment.getContentType(), "mp3"));
                break;

            case 8: // 表情
                file = CachePathUtil.getDownloadFile(attachment.getMd5() + "."
                        + ActivityUtils.getExtensionOrDefault(attachment.getContentType(), "jpg"));
                break;

            default:
                file = null;
        }
        return file;
    }

    /**
     * 刷新会话状态：清除扩展信息、异常标记、未读数等
     */
    public static void refreshConversationState(String conversationId) {
        // Uses getConversation, not queryConversation as the other helpers do, to load the
        // single-chat row for conversationId.
        Conversation conversation =
                DatabaseManager.getGroupRepository()
                        .getConversation(conversationId, 1);

        if (conversation == null) return;

        UserMessage lastMessage = GsonUtils.fromJson(conversation.getContent(), UserMessage.class);
        if (lastMessage == null) return;

        // 清除消息扩展信息
        lastMessage.setExtra(null);

        // 处理通话消息的异常标记
        if (lastMessage.getType() == 21
                || lastMessage.getType() == 22) {
            // For call types 21 and 22 the abnormal flag inside the call JSON is reset; call
            // content that does not parse is left unchanged.
            CallMessage callMessage = GsonUtils.fromJson(lastMessage.getContent(), CallMessage.class);
            if (callMessage != null) {
                callMessage.setAbnormal(false);
                lastMessage.setContent(GsonUtils.toJson(callMessage));
            }
        }

        // 状态101改为5
        if (lastMessage.getStatus() == 101) {
            lastMessage.setStatus(5);
        }

        // 更新会话内容
        conversation.setContent(GsonUtils.toJson(lastMessage));
        // The cleaned copy and a zero unread count go out in a single updateConversation call.
        conversation.setUnread(0);
        DatabaseManager.getGroupRepository().updateConversation(conversation);

        // 类型为13的消息同样清除扩展信息
        UserMessage dbMessage = DatabaseManager.getProfileRepository()
                .findByUuid(lastMessage.getUuid());

        // The stored row with the same uuid is changed only when it has type 13; rows of other
        // types keep their extra in the message table even though the conversation copy lost it.
        if (dbMessage != null && dbMessage.getType() == 13) {
            dbMessage.setExtra(null);
            DatabaseManager.getProfileRepository().updateMessage(dbMessage);
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
        }

        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
    }

    /**
     * 刷新会话列表：处理异常状态并更新会话
     */
    public static void refreshConversation(String conversationId, boolean isRoomChat) {
        // Notices for the peer are deleted first, in room and single chats alike.
        DatabaseManager.getProfileRepository().deleteNoticesByPeer(conversationId);

        if (!isRoomChat) {
            // The newest message whose type is not in MsgType.noShowConversation becomes the new
            // conversation content.
            UserMessage newMessage = DatabaseManager.getProfileRepository()
                    .findLatestByPeerExcludingTypes(conversationId, MsgType.noShowConversation());

            // With no remaining message, the conversation content is set to "" rather than the row
            // being deleted, unlike deleteMessageAndRefresh, which deletes it.
            if (newMessage != null) {
                // 状态101改为0
                if (newMessage.getStatus() == 101) {
                    newMessage.setStatus(0);
                }

                // 更新发送者信息
                User sender = DatabaseManager.getSyncRepository().findUser(newMessage.getFromUserId());
                // Sender avatar frame, bubble frame and relation are refreshed from the user
                // record so the copy carries current values; an unknown sender keeps the values
                // stored on the message.
                if (sender != null) {
                    newMessage.setFromUserAvatarFrame(sender.getAvatarFrame());
                    newMessage.setFromUserBubbleFrame(sender.getBubbleFrame());
                    newMessage.setFromUserRelation(sender.getUserRelation());
                }

                // 处理通话消息的异常标记
                if (newMessage.getType() == 21
                        || newMessage.getType() == 22) {
                    CallMessage callMessage = GsonUtils.fromJson(newMessage.getContent(), CallMessage.class);
                    if (callMessage != null) {
                        callMessage.setAbnormal(false);
                        newMessage.setContent(GsonUtils.toJson(callMessage));
                    }
                }

                // 状态101改为5
                if (newMessage.getStatus() == 101) {
                    newMessage.setStatus(5);
                }

                // 确保消息内容不为空
                if (TextUtils.isEmpty(newMessage.getContent())) {
                    // Empty content is replaced by two spaces, so saveMessageNoCount never
                    // receives empty content from here.
                    newMessage.setContent("  ");
                }

                // 更新会话信息
                DatabaseManager.getGroupRepository().saveMessageNoCount(newMessage, "", "");
            } else {
                // 无消息时清空会话内容
                DatabaseManager.getGroupRepository().updateContent(conversationId, "");
            }
        }

        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
    }

    /** 设置消息的扩展信息并同步到会话列表 */
    public static void setMessageExtra(boolean isRoomMessage, long messageId, String extra) {
        UserMessage userMessage = DatabaseManager.getProfileRepository().findById(messageId);

        if (userMessage == null) return;

        // 更新扩展信息并同步到会话列表
        userMessage.setExtra(extra);
        // Only the copy inside the conversation row is refreshed, through
        // updateConversationLastMessage; no updateMessage call is made, so the message row keeps
        // its previous extra.
        updateConversationLastMessage(userMessage);
    }

    /**
     * Removes the decrypted copy that resolveAttachmentFile writes for audio, named by the secret
     * key plus ".mp3" in the thumbnail directory; other attachment types are ignored and
     * exceptions are only printed.
     */
    public static void deleteAudioCache(AttachmentMessage attachment) {
        try { // 音频消息：删除以密钥命名的mp3缓存文件
            if (attachment instanceof AudioMessage) {
                File file = CachePathUtil.getThumbnailFile(((AudioMessage) attachment).getSecretKey() + ".mp3");
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 通过JSON字符串设置消息的扩展信息并同步到会话列表 */
    public static void setMessageExtraFromJson(boolean isRoomMessage, String messageJson, String extra) {
        // Works on a message rebuilt from JSON rather than a database row, so the conversation
        // copy can be updated for a message whose timestamp matches even if it is not looked up by
        // id.
        UserMessage userMessage = GsonUtils.fromJson(messageJson, UserMessage.class);

        if (userMessage == null) return;

        // 更新扩展信息并同步到会话列表
        userMessage.setExtra(extra);
        updateConversationLastMessage(userMessage);
    }

    /** 删除指定消息并刷新会话 */
    public static void deleteMessageAndRefresh(boolean isRoomMessage, String conversationId, String userId, Long messageId) {
        // Whether the message is the latest non-notice one must be decided before deleting it;
        // after the delete the same lookup would return the next message. Ids are compared with
        // Long.equals, so a null messageId never matches.
        boolean isLastMessage;
        // 判断是否为会话最后一条消息
        isLastMessage = DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(userId).getId().equals(messageId);
        // 删除消息
        DatabaseManager.getProfileRepository().deleteById(messageId);

        // Only deleting the last message changes the conversation; deleting an older one just
        // notifies message observers.
        if (isLastMessage) {
            // 更新会话的最后一条消息
            UserMessage newMessage = DatabaseManager.getProfileRepository().findLatestByPeerExcludingTypes(userId, MsgType.noShowConversation());
            // The replacement is the newest message whose type is not in noShowConversation, with
            // status 101 shown as 0 in the copy; if none remains, the type-1 conversation for
            // userId is deleted.
            if (newMessage != null) {
                // 状态101改为0
                if (newMessage.getStatus() == 101) {
                    newMessage.setStatus(0);
                }
                // 同步会话信息
                DatabaseManager.getGroupRepository().saveMessageNoCount(newMessage, null, null);
            } else {
                // 无新消息时删除会话
                DatabaseManager.getGroupRepository().deleteByMessage(userId, 1);
            }
            DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
        }

        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
    }

    /** 更新消息的附件内容 */
    public static void updateAttachmentContent(long messageId, boolean isRoomMessage, AttachmentMessage attachment) {
        // The whole content is replaced by the attachment JSON; the attachment class is not
        // checked against the stored type.
        UserMessage userMessage = DatabaseManager.getProfileRepository().findById(messageId);
        if (userMessage != null) {
            userMessage.setContent(GsonUtils.toJson(attachment));
            DatabaseManager.getProfileRepository().updateMessage(userMessage);
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
        }
    }

    /** 单聊时按类型处理该用户的消息并通知刷新 */
    public static void markMessagesStatus(boolean isRoomMessage, String conversationId,
                                          String fromUserId, int... status) {
        // The varargs values are passed to deleteByPeerAndTypes as message types, so messages from
        // fromUserId with those types are deleted; room chats are skipped.
        if (!isRoomMessage) {
            DatabaseManager.getProfileRepository().deleteByPeerAndTypes(fromUserId, status);
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
        }
    }

    /** 替换消息的附件文件（不通知刷新，不保存到相册） */
    public static void replaceAttachmentFile(long amId, boolean isRoom, File imageFile) {
        // Copies the file into place without a UI refresh and without a gallery copy; see
        // replaceMessageFile.
        replaceMessageFile(amId, isRoom, imageFile, false, false);
    }

    /** 交给Agency任务发送消息 */
    public static void enqueueAttachmentSend(long amId, boolean isGroupChat, String receiver, String groupList, String txt, int type) {
        AgencyWorkerRouter.sendMessageWork(amId, isGroupChat, receiver, groupList, txt, type);
    }

    /**
     * Moves a new file for message amId into the cache location its type expects and rewrites the
     * stored content to point at it. Purchase messages (type 14) are handled by rewriting their
     * nested data JSON; other types go through parseAttachment and getAttachmentFile. Nothing
     * happens for a missing row, unparseable content or a type without a cache directory.
     */
    public static void replaceMessageFile(long amId, boolean isRoom, File imageFile,
                                          boolean reExpand, boolean saveToGallery) {
        UserMessage userMessage = DatabaseManager.getProfileRepository().findById(amId);
        if (null == userMessage)
            return;

        if (userMessage.getType() == 14) {
            PurchaseMessage pm = GsonUtils.fromJson(userMessage.getContent(), PurchaseMessage.class);
            if (pm == null) return;

            PurchaseImageOrVideoMessage imageOrVideoMessage = GsonUtils.fromJson(pm.getData(), PurchaseImageOrVideoMessage.class);
            if (imageOrVideoMessage == null) return;

            // Purchase type 2 goes to the production directory with mp4 as fallback extension;
            // every other purchase type goes to the call-show directory with jpg.
            String suffix = ActivityUtils.getExtensionOrDefault(imageOrVideoMessage.getContentType(), pm.getType() == 2 ? "mp4" : "jpg");
            File toFile;
            if (pm.getType() == 2) {
                toFile = CachePathUtil.getProductionFile(imageOrVideoMessage.getMd5() + "." + suffix);
            } else {
                toFile = CachePathUtil.getCallShowFile(imageOrVideoMessage.getMd5() + "." + suffix);
            }
            FileUtils2.copyFile(imageFile, toFile);

            imageOrVideoMessage.setPath(toFile.getAbsolutePath());
            pm.setData(GsonUtils.toJson(imageOrVideoMessage));

            userMessage.setContent(GsonUtils.toJson(pm));
            DatabaseManager.getProfileRepository().updateMessage(userMessage);
            // This branch returns here, so for purchase messages the md5 and size are not
            // recomputed, and the source deletion, refresh and gallery copy further down do not
            // run.
            return;
        }

        // 解析旧消息
        AttachmentMessage attachmentMessage = parseAttachment(userMessage.getType(), userMessage.getContent());
        if (null == attachmentMessage)
            return;

        File toFile = getAttachmentFile(userMessage.getType(), attachmentMessage);
        if (toFile == null)
            return;

        FileUtils2.copyFile(imageFile, toFile);

        // An image counts as its original when an original reference is set and the new file's
        // length equals the recorded size. Example: recorded size 480000 and a 480000-byte file
        // set originalPath; a 60000-byte file is taken as the display image and only path changes.
        boolean updateRoot = attachmentMessage instanceof ImageMessage
                && !TextUtils.isEmpty(((ImageMessage) attachmentMessage).getOriginal())
                && imageFile.length() == attachmentMessage.getSize();
        // 设置path
        if (updateRoot) {
            ImageMessage ia = (ImageMessage) attachmentMessage;
            ia.setOriginalPath(toFile.getAbsolutePath());
            // url即原图时，path也指向原图
            if (ia.getUrl().equals(ia.getOriginal())) {
                attachmentMessage.setPath(toFile.getAbsolutePath());
            }
        } else {
            attachmentMessage.setPath(toFile.getAbsolutePath());
        }
        // 设置md5 和 size
        if (!(attachmentMessage instanceof ImageMessage)
                || updateRoot) {
            // md5 and size are recomputed from the copy for non-image attachments and for
            // originals; a replaced display image keeps the md5 and size already recorded.
            attachmentMessage.setMd5(Md5Utils.md5File(toFile));
            attachmentMessage.setSize((int) toFile.length());
        }
        userMessage.setContent(GsonUtils.toJson(attachmentMessage));
        DatabaseManager.getProfileRepository().updateMessage(userMessage);

        // The source is deleted only after the content is saved and only when it differs from the
        // target path, so replacing a file with itself keeps it.
        if (!imageFile.getAbsolutePath().equals(toFile.getAbsolutePath())) {
            imageFile.delete();
        }

        if (reExpand) { // 通知UI刷新
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
        }
        if (saveToGallery) {
            // 保存到相册
            MessageHelper.saveToGallery(toFile);
        }
    }

    /** 不关联本地消息（ID为-1）发送 */
    public static void sendAttachmentWithoutMessage(String fromUserId, String toUserId, String content, @IntRange(from = 101) int status) {
        // Uses -1 as the message id and false for the group flag; fromUserId, toUserId, content
        // and status fill the receiver, groupList, txt and type parameters of
        // enqueueAttachmentSend, in that order.
        enqueueAttachmentSend(-1L, false, fromUserId, toUserId, content, status);
    }

    /**
     * 更新消息中的附件文件信息
     */
    public static void updateAttachmentFile(long amId, boolean isRoom, File imageFile) {
        UserMessage userMessage = DatabaseManager.getProfileRepository().findById(amId);
        if (null == userMessage) {
            return;
        }

        AttachmentMessage attachmentMessage = parseAttachment(userMessage.getType(), userMessage.getContent());
        if (attachmentMessage == null)
            return;

        // A null or missing new file clears the attachment: the previously stored file is deleted
        // and path set to "". Otherwise path and md5 follow the new file, while size stays as
        // recorded; no notifyChanged call is made either way.
        if (null == imageFile || !imageFile.exists()) {
            // 删除 已存在的文件
            if (!TextUtils.isEmpty(attachmentMessage.getPath())) {
                new File(attachmentMessage.getPath()).delete();
            }
            attachmentMessage.setPath("");
        } else {
            attachmentMessage.setPath(imageFile.getAbsolutePath());
            attachmentMessage.setMd5(Md5Utils.md5File(imageFile));
        }

        userMessage.setContent(GsonUtils.toJson(attachmentMessage));
        DatabaseManager.getProfileRepository().updateMessage(userMessage);
    }

    /**
     * 设置消息扩展状态（是否展开）
     */
    public static void setExpandStatus(long amId, boolean expand) {
        UserMessage userMessage = DatabaseManager.getProfileRepository().findById(amId);
        // Unlike the translate helpers, an empty extra or one that does not parse is left alone;
        // no new MessageExt is created.
        if (userMessage == null || TextUtils.isEmpty(userMessage.getExtra())) {
            return;
        }
        MessageExt messageExt = GsonUtils.fromJson(userMessage.getExtra(), MessageExt.class);
        if (messageExt != null) {
            messageExt.setExpandStatus(expand);
            userMessage.setExtra(GsonUtils.toJson(messageExt));
            DatabaseManager.getProfileRepository().updateMessage(userMessage);
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
        }
    }

    /**
     * 根据消息ID标记消息为已读
     * @param amId 消息ID
     */
    public static void markMessageRead(long amId, boolean isRoom) {
        // The current user id must be non-null, since equalsIgnoreCase is called on it; the
        // comparison with the sender ignores case.
        String userId = AppPreferences.getInstance().getNowUserId();
        UserMessage userMessage = DatabaseManager.getProfileRepository().findById(amId);
        if (userMessage != null) {
            // 自己发出的消息或状态为101的消息不处理
            if (userId.equalsIgnoreCase(userMessage.getFromUserId()))
                return;
            if (101 == userMessage.getStatus())
                return;

            // 状态设为5，若为会话最新消息则同步更新会话
            userMessage.setStatus(5);
            DatabaseManager.getProfileRepository().updateMessage(userMessage);
            // The conversation is keyed by the sender (type 1) and set to status 5 only when its
            // stored last message has the same seq, so reading an older message leaves the
            // conversation status unchanged.
            if (isLatestMessageSeq(userMessage.getFromUserId(), 1, userMessage.getSeq())) {
                DatabaseManager.getGroupRepository().updateMessageStatus(userMessage.getFromUserId(), userMessage.getSeq(), 5);
            }
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
            DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
        }
    }

    /** 获取附件消息对象 */
    private static AttachmentMessage parseAttachment(int type, String content) {
        AttachmentMessage attachmentMessage = null;

        // Maps message type to bean class: 2 image, 3 audio, 4 video, 5 file, 8 emoji; any other
        // type gives null.
        switch (type) {
            case 2:
                attachmentMessage = GsonUtils.fromJson(content, ImageMessage.class);
                break;
            case 5:
                attachmentMessage = GsonUtils.fromJson(content, FileMessage.class);
                break;
            case 8:
                attachmentMessage = GsonUtils.fromJson(content, EmojiMessage.class);
                break;
            case 4:
                attachmentMessage = GsonUtils.fromJson(content, VideoMessage.class);
                break;
            case 3:
                attachmentMessage = GsonUtils.fromJson(content, AudioMessage.class);
                break;
        }
        return attachmentMessage;
    }

    /**
     * 根据消息ID更新消息状态
     */
    public static void updateMessageStatus(boolean isRoom, long amId, int status) {
        // Always notifies; call updateMessageStatusAndNotify with flush false to skip the refresh.
        updateMessageStatusAndNotify(isRoom, amId, status, true);
    }

    /** 根据消息ID获取附件消息对象（从内容JSON解析） */
    public static AttachmentMessage getAttachmentMessage(long amId, boolean isRoom) {
        UserMessage userMessage = DatabaseManager.getProfileRepository().findById(amId);

        return userMessage != null ?
                parseAttachment(userMessage.getType(), userMessage.getContent()) :
                null;
    }

    /** 根据消息ID更新消息状态，并可选是否通知UI刷新 */
    public static void updateMessageStatusAndNotify(boolean isRoom, long amId, int status, boolean flush) {
        UserMessage userMessage = null;

        // The raw status write runs for every status, including 102 and 107, which skip the
        // conversation sync below.
        DatabaseManager.getProfileRepository().updateStatusRaw(amId, status);

        // 状态102和107不更新会话表
        if (status != 102 && status != 107) {
            userMessage = DatabaseManager.getProfileRepository().findById(amId);
            // A row that cannot be read back returns early, which also skips the notify below even
            // when flush is true.
            if (userMessage == null) return;
            userMessage.setStatus(status);
            // The conversation copy changes only if updateConversationLastMessage finds a matching
            // timestamp or status 101 there.
            updateConversationLastMessage(userMessage);
        }

        // 需要时通知UI刷新
        if (flush) {
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
        }
    }

    /** 根据消息ID获取指定类型的附件消息对象 */
    public static AttachmentMessage getAttachmentMessageByType(long amId, boolean isRoom, int type) {
        // The caller's type overrides the stored one, so the content can be parsed as a different
        // attachment class.
        UserMessage userMessage = DatabaseManager.getProfileRepository().findById(amId);

        return userMessage != null ?
                parseAttachment(type, userMessage.getContent()) :
                null;
    }

    /** 批量更新多条消息的状态 */
    public static void updateMessagesStatus(boolean isRoom, List<Long> amIds, int status) {
        // Notifies once after the whole list has been updated.
        updateMessagesStatusAll(isRoom, amIds, status, true);
    }

    /**
     * 根据用户ID列表拼接昵称列表
     * @return 拼接后的用户昵称字符串（格式为"昵称1、昵称2、..."）
     */
    @SuppressLint("CheckResult")
    public static String buildNickNameList(String[] userIds) {
        // The result is wrapped in double quotes and names are joined with "、". A separator
        // follows every entry except the last even when its nickname is missing, so three ids with
        // no nickname for the second give "\"nickA、、nickC\"". An empty array gives just the two
        // quote characters.
        StringBuilder contentNicks = new StringBuilder();
        contentNicks.append("\"");

        for (int i = 0; i < userIds.length; i++) {
            User user = DatabaseManager.getSyncRepository().findUser(userIds[i]);
            String nick = "";
            if (user != null) {
                nick = !TextUtils.isEmpty(user.getNickName()) ? user.getNickName() : "";
            }

            if (!TextUtils.isEmpty(nick)) {
                contentNicks.append(nick);
            }
            if (i < userIds.length - 1) {
                contentNicks.append("、");
            }
        }

        contentNicks.append("\"");
        return contentNicks.toString();
    }

    /** 批量更新多条消息的状态，并可选是否通知UI刷新 */
    public static void updateMessagesStatusAll(boolean isRoom, List<Long> amIds, int status, boolean flush) {
        UserMessage userMessage;
        // Each id is read and written on its own, and missing ids are skipped. Only status 101 is
        // mirrored into the conversation copy, and when flush is true one notify follows the loop.
        for (long amId : amIds) {
            userMessage = DatabaseManager.getProfileRepository().findById(amId);
            if (null == userMessage)
                continue;
            userMessage.setStatus(status);
            DatabaseManager.getProfileRepository().updateMessage(userMessage);
            // 状态为101时更新会话表
            if (status == 101) {
                updateConversationLastMessage(userMessage);
            }
        }
        if (flush) {
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
        }
    }

    /** 根据键查询本地存储的文本 */
    public static String getLocalMessageText(String md5) {
        // md5 is passed to getLastNoticeContent as its lookup key.
        return DatabaseManager.getProfileRepository().getLastNoticeContent(md5);
    }

    /**
     * 语音消息解密到本地文件后返回，其他附件直接返回路径对应的文件
     */
    public static File resolveAttachmentFile(AttachmentMessage attachmentMessage) throws Exception {
        // Each call decrypts audio into the thumbnail directory under the secret key plus ".mp3",
        // the same name deleteAudioCache removes, and returns that decrypted file; any failure
        // from AudioDecryptor.decrypt propagates to the caller. Other attachments map straight to
        // their stored path.
        if (attachmentMessage instanceof AudioMessage) {
            File encryptFile = new File(attachmentMessage.getPath());
            File decryptFile = CachePathUtil.getThumbnailFile(((AudioMessage) attachmentMessage).getSecretKey() + ".mp3");
            app.selmera.network.util.AudioDecryptor.decrypt(((AudioMessage) attachmentMessage).getSecretKey(), encryptFile.getAbsolutePath(), decryptFile.getAbsolutePath());
            return decryptFile;
        }
        return new File(attachmentMessage.getPath());
    }

    public static boolean isAllowed(String conversationId) {
        return false;
    }
}
