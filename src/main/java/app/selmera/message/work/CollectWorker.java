/*
 * Adds an image to the user's collected emoji set, either from a stored chat message (input
 * "messageId" with "isRoom") or from a local file (input "path"), and refuses once the repository
 * already holds 100 emojis. doWork loads the message content from the database and hands it to
 * collectEmoji or collectImage, or calls collectLocalFile when no id is given. Each path checks
 * the MD5 for an existing emoji, then saves a local file directly, compresses a large image to a
 * thumbnail, downloads from the message URL, or uploads through uploadEmoji before saving. Each
 * success posts event 2031, shows a toast and calls markFirstCollect, and outcomes reach the user
 * as toasts.
 */
package app.selmera.message.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.selmera.base.bean.PreUploadUrl;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.network.ApiClient;
import app.selmera.base.network.FileDownloader;
import app.selmera.base.network.RequestException;
import app.selmera.base.network.UploadClient;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.CachePathUtil;
import app.selmera.base.util.ServerTimeHelper;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.lib.message.bean.message.AttachmentMessage;
import app.selmera.lib.message.bean.message.EmojiMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.message.R;
import app.selmera.message.utils.ActivityUtils;
import app.selmera.message.utils.MessageHelper;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;

/**
 * 收藏表情
 */
public class CollectWorker extends Worker {
    public static final String TAG = "CollectWorker";

    public CollectWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Runs on WorkManager's background thread. A messageId of -1, the default when the key is
     * absent, selects the local-file path. The Result is failure only for the count limit, an
     * unloadable message or a missing path; once a helper is called, success is returned whatever
     * toast that helper showed.
     */
    @NonNull
    @Override
    public Result doWork() {
        LogUtils.logDebug("开启任务");
        Data data = getInputData();
        boolean isRoom = data.getBoolean("isRoom", false);
        long messageId = data.getLong("messageId", -1);
        String path = data.getString("path");

        // The limit check runs before any input is looked at, so a full collection rejects even an
        // invalid path with the limit toast.
        long count = DatabaseManager.getMessageRepository().countEmojis();
        if (count >= 100L) {
            ToastUtils.showRes(R.string.message_collect_max);
            return Result.failure();
        }

        if (messageId > -1) {
            AttachmentMessage message = loadAttachment(isRoom, messageId);
            if (message == null) {
                return Result.failure();
            }
            if (message instanceof EmojiMessage) {
                collectEmoji((EmojiMessage) message, isRoom, messageId);
            } else if (message instanceof ImageMessage) {
                collectImage((ImageMessage) message, isRoom, messageId);
            }
        } else {
            if (!MessageHelper.pathExists(path)) {
                return Result.failure();
            }
            collectLocalFile(path);
        }
        return Result.success();
    }

    /**
     * 收藏下载好的表情
     * */
    private void collectEmoji(EmojiMessage message, boolean isRoom, long messageId) {
        // A repository hit on the message's MD5 stops here with the "already collected" toast and
        // saves nothing.
        if (DatabaseManager.getMessageRepository().findEmoji(0, message.getMd5(), -1L) != null) {
            ToastUtils.showRes(R.string.message_collect_exist);
            return;
        }
        // In this case the existing file is recorded as it is, with no copy or download.
        if (MessageHelper.isPathMd5Match(message.getPath(), message.getMd5())) {	//path不为空，且md5相同，文件还存在
            MessageHelper.saveEmojiFromMessage(message);
            EventBusHelper.postEvent(2031);
            ToastUtils.showRes(R.string.message_collect_success);
            markFirstCollect();
            return;
        }
        // Falls back to "jpg" when the content type yields no extension; the extension only names
        // the cached copy.
        String extension = ActivityUtils.getExtensionOrDefault(message.getContentType(), "jpg");

        // 22528 bytes is 22 KiB. A small emoji whose image is already on disk is copied into the
        // message cache as <md5>.<ext>, for example abc123.gif.
        if (message.getSize() <= 22528 && !TextUtils.isEmpty(message.getImagePath())) {	//图片非常小或者已经下载好的直接用imagePath来收藏
            File target = CachePathUtil.getMsgFile(message.getMd5() + "." + extension);
            FileUtils2.copyFile(new File(MessageHelper.ensureLocalFile(message.getImagePath())), target);
            message.setPath(target.getAbsolutePath());
            MessageHelper.saveEmojiFromMessage(message);
            EventBusHelper.postEvent(2031);
            ToastUtils.showRes(R.string.message_collect_success);	//收藏成功
            markFirstCollect();
        } else if (TextUtils.isEmpty(message.getUrl()) && !TextUtils.isEmpty(message.getImagePath())) {	//url请求不到，本地有缓存
            File target = CachePathUtil.getMsgFile(ServerTimeHelper.getInstance().getServerTime() + "." + extension);
            FileUtils2.copyFile(new File(MessageHelper.ensureLocalFile(message.getImagePath())), target);
            message.setPath(target.getAbsolutePath());
            MessageHelper.saveEmojiFromMessage(message);
            EventBusHelper.postEvent(2031);
            ToastUtils.showRes(R.string.message_collect_success);	//收藏成功
            markFirstCollect();
        } else if (!TextUtils.isEmpty(message.getUrl())) {
            try {
                File file = new FileDownloader(message.getUrl()).download(message.getContentType());
                String md5 = Md5Utils.md5File(file);
                File target = CachePathUtil.getMsgFile(md5 + "." + extension);
                FileUtils2.copyFile(file, target);
                message.setPath(target.getAbsolutePath());
                message.setMd5(md5);
                MessageHelper.updateMessageContent(isRoom, messageId, GsonUtils.toJson(message));
                MessageHelper.saveEmojiFromMessage(message);
                EventBusHelper.postEvent(2031);
                ToastUtils.showRes(R.string.message_collect_success);
                markFirstCollect();
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showRes(R.string.message_collect_fail);	//收藏失败
            }
        }
    }

    /**
     * 收藏下载好的图片
     * */
    private void collectImage(ImageMessage message, boolean isRoom, long messageId) {
        // Same MD5 duplicate check as for emojis, using the image message's MD5.
        if (DatabaseManager.getMessageRepository().findEmoji(0, message.getMd5(), -1L) != null) {
            ToastUtils.showRes(R.string.message_collect_exist);
            return;
        }
        boolean isGif = ActivityUtils.isGif(message.getContentType());
        // 1048576 bytes is 1 MiB. Only GIFs are refused for size; other large images are reduced
        // to a thumbnail below.
        if (isGif && message.getSize() > 1048576) {		//gif文件过大
            ToastUtils.showRes(R.string.message_collect_beyond);	//gif文件超过1M
            return;
        }

        if (MessageHelper.pathExists(message.getPath())) {
            // GIFs and images no larger than 320×320 pixels are saved as they are. Bigger ones are
            // compressed into a new thumbnail whose own MD5 is checked again, because it differs
            // from the original's.
            if (isGif || message.getWidth() <= 320 && message.getHeight() <= 320) {
                MessageHelper.saveImageAsEmoji(message);
                EventBusHelper.postEvent(2031);
                ToastUtils.showRes(R.string.message_collect_success);	//收藏成功
                markFirstCollect();
            } else {
                File thumbnail = CachePathUtil.createAvatarPhotoFile();
                BitmapUtil.compressFileToThumb(new File(message.getPath()), thumbnail);
                String md5 = Md5Utils.md5File(thumbnail);
                if (DatabaseManager.getMessageRepository().findEmoji(0, md5, -1L) != null) {
                    thumbnail.delete();
                    ToastUtils.showRes(R.string.message_collect_exist);
                } else {
                    // Thumbnails up to 22 KiB are recorded locally with no id or URL; larger ones
                    // go through uploadEmoji. In both cases the thumbnail is deleted after a
                    // successful save.
                    if (thumbnail.length() <= 22528L) {
                        saveCollectedFile(thumbnail, true, null, null);
                    } else {
                        uploadEmoji("image/jpeg", thumbnail, true);
                    }
                }
            }
            return;
        }
        // Without a local copy the image is downloaded. Its MD5, path and size are taken from the
        // copied file and written back to the message, then the same 320-pixel and 22 KiB rules
        // apply.
        String extension = ActivityUtils.getExtensionOrDefault(message.getContentType(), "jpg");
        if (!TextUtils.isEmpty(message.getUrl())) {
            try {
                File file = new FileDownloader(message.getUrl()).download(message.getContentType());
                String md5 = Md5Utils.md5File(file);
                File target = CachePathUtil.getMsgFile(md5 + "." + extension);
                FileUtils2.copyFile(file, target);
                message.setPath(target.getAbsolutePath());
                message.setMd5(md5);
                message.setSize((int) target.length());
                MessageHelper.updateMessageContent(isRoom, messageId, GsonUtils.toJson(message));
                if (isGif || message.getWidth() <= 320 && message.getHeight() <= 320) {
                    MessageHelper.saveImageAsEmoji(message);
                    EventBusHelper.postEvent(2031);
                    ToastUtils.showRes(R.string.message_collect_success);
                    markFirstCollect();
                } else {
                    File thumbnail = CachePathUtil.createAvatarPhotoFile();
                    BitmapUtil.compressFileToThumb(new File(message.getPath()), thumbnail);
                    String thumbnailMd5 = Md5Utils.md5File(thumbnail);
                    if (DatabaseManager.getMessageRepository().findEmoji(0, thumbnailMd5, -1L) != null) {
                        thumbnail.delete();
                        ToastUtils.showRes(R.string.message_collect_exist);
                    } else {
                        if (thumbnail.length() <= 22528L) {
                            saveCollectedFile(thumbnail, true, null, null);
                        } else {
                            uploadEmoji("image/jpeg", thumbnail, true);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showRes(R.string.message_collect_fail);	//收藏失败
            }
        } else if (!TextUtils.isEmpty(message.getThumbnailPath())) {	//url请求不到，本地有缓存
            MessageHelper.saveImageAsEmoji(message);
            ToastUtils.showRes(R.string.message_collect_success);
            markFirstCollect();
        } else {
            ToastUtils.showRes(R.string.message_collect_fail);	//收藏失败
        }
    }

    /**
     * 收藏文件
     * */
    private void collectLocalFile(String originPath) {
        File originFile = new File(originPath);
        // The whole source file is hashed for the duplicate check before any type or size test.
        if (DatabaseManager.getMessageRepository().findEmoji(0, Md5Utils.md5File(originFile), -1L) != null) {
            ToastUtils.showRes(R.string.message_collect_exist);
            return;
        }
        // GIF detection is a case-sensitive check that the file name ends in "gif".
        boolean isGif = originFile.getName().endsWith("gif");
        if (isGif && originFile.length() > 1048576L) {
            ToastUtils.showRes(R.string.message_collect_beyond);
            return;
        }

        // Index 0 holds the width and index 1 the height, as the 320-pixel check uses them.
        int[] size = BitmapUtil.getFileSize(originPath);

        // Small images and GIFs are uploaded from the original file with deleteOriginFile false,
        // so the user's file is kept; only generated thumbnails are deleted.
        if (isGif || size[0] <= 320 && size[1] <= 320) {
            String contentType = FileUtils2.getMimeType(originPath, "image/jpeg");
            uploadEmoji(contentType, originFile, false);
        } else {	//压缩并收藏
            File thumbnail = CachePathUtil.createAvatarPhotoFile();
            BitmapUtil.compressFileToThumb(originFile, thumbnail);
            String thumbnailMd5 = Md5Utils.md5File(thumbnail);
            if (DatabaseManager.getMessageRepository().findEmoji(0, thumbnailMd5, -1L) != null) {
                thumbnail.delete();
                ToastUtils.showRes(R.string.message_collect_exist);
            } else {
                if (thumbnail.length() <= 22528L) {
                    saveCollectedFile(thumbnail, true, null, null);
                } else {
                    uploadEmoji("image/jpeg", thumbnail, true);
                }
            }
        }
    }

    /**
     * Posts event 2081 and sets the preference only on the first successful collect; later calls
     * do nothing.
     */
    private void markFirstCollect() {
        if (!AppPreferences.getInstance().isFirstGifCollect()) {
            EventBusHelper.postEvent(2081);
            AppPreferences.getInstance().setFirstGifCollect(true);
        }
    }

    /**
     * 从数据库加载信息体
     * */
    private AttachmentMessage loadAttachment(boolean isRoom, long messageId) {
        // The id is looked up in the profile repository whatever isRoom says. Type 8 content
        // parses as an EmojiMessage and type 2 as an ImageMessage; any other type, or a missing
        // row, gives null and doWork fails.
        UserMessage message = DatabaseManager.getProfileRepository().findById(messageId);
        if (message != null && message.getType() == 8) {
            return GsonUtils.fromJson(message.getContent(), EmojiMessage.class);
        } else if (message != null && message.getType() == 2) {
            return GsonUtils.fromJson(message.getContent(), ImageMessage.class);
        }
        return null;
    }

    /**
     * 记录已收藏
     */
    private void saveCollectedFile(File file, boolean deleteOriginFile, String id, String url) {
        // Records the file with its measured dimensions and the server id and URL, which are null
        // for thumbnails saved without upload. The delete comes only after saveFileAsEmoji has
        // read the file.
        MessageHelper.saveFileAsEmoji(file, BitmapUtil.getFileSize(file.getAbsolutePath()), id, url);
        EventBusHelper.postEvent(2031);
        ToastUtils.showRes(R.string.message_collect_success);
        markFirstCollect();
        if (deleteOriginFile) {
            file.delete();
        }
    }

    /**
     * 上传图片
     */
    private void uploadEmoji(String contentType, File file, boolean deleteOriginFile) {
        // Sends the content type and MD5 to the attachments endpoint as a PUT request. With an
        // empty putUrl the upload is skipped and the emoji is recorded with the returned id and
        // URL; otherwise the file is uploaded synchronously first.
        JsonObject params = new JsonObject();
        params.addProperty("content_type", contentType);
        params.addProperty("md5", Md5Utils.md5File(file));
        try {
            PreUploadUrl url = ApiClient.getInstance().requestOne("/v1/attachments/emot", params.toString(), PreUploadUrl.class, "put");
            // A null response ends silently, with no toast and no file deletion.
            if (url == null) return;
            if (TextUtils.isEmpty(url.putUrl)) {
                saveCollectedFile(file, deleteOriginFile, url.id, url.getUrl);
                return;
            }
            UploadClient uploadClient = new UploadClient(contentType, file);
            uploadClient.uploadSync(url.putUrl);
            saveCollectedFile(file, deleteOriginFile, url.id, url.getUrl);
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
            if (e instanceof RequestException) {
                ToastUtils.showText(e.getMessage());
            } else {
                ToastUtils.showRes(R.string.message_collect_fail);
            }
        }
    }
}
