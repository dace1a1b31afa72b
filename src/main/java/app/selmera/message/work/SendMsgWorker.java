/*
 * Runs as a WorkManager job that turns the job's input Data into chat messages, saves them locally
 * for each target and sends them. startWork runs sendMessages on the worker's background executor,
 * which works in this order: it collects targets, queues items in pendingMessages, saves one row
 * per item and target, drops blocked users, pushes text items, then starts attachment uploads. The
 * queued items come from a resent message, media beans, attachment lists held in
 * SharedPreferences, or one typed item. Shared maps tie targets and attachment md5 values to saved
 * message ids, so that upload callbacks update the right rows. The result future is set by the
 * direct path, by onSendError, or by whichever step brings pendingUploads to zero.
 */
package app.selmera.message.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import agency.AgencyRouter;
import app.selmera.base.BaseApplication;
import app.selmera.base.bean.PreUploadUrl;
import app.selmera.base.bean.request.PreUploadUrlRequest;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.StoragePaths;
import app.selmera.base.network.ApiClient;
import app.selmera.base.network.CancelableCall;
import app.selmera.base.network.FileDownloader;
import app.selmera.base.network.RequestException;
import app.selmera.base.network.UploadClient;
import app.selmera.base.util.CachePathUtil;
import app.selmera.base.util.FileCacheHelper;
import app.selmera.base.util.LruCacheHolder;
import app.selmera.base.util.UIUtil;
import app.selmera.base.util.UserStatusUtil;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Emoji;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.beanextra.MessageExt;
import app.selmera.database.constants.DBConstants;
import app.selmera.database.utils.MessageContentUtil;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.lib.message.bean.message.AttachmentMessage;
import app.selmera.lib.message.bean.message.AudioMessage;
import app.selmera.lib.message.bean.message.EmojiMessage;
import app.selmera.lib.message.bean.message.FileMessage;
import app.selmera.lib.message.bean.message.GameMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.LocationMessage;
import app.selmera.lib.message.bean.message.URLMessage;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.message.R;
import app.selmera.message.manager.MessageFactory;
import app.selmera.message.utils.MessageHelper;
import app.selmera.message.utils.MessageSendStatus;
import app.selmera.message.utils.SendPurchaseMessageUtil;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonObject;
import com.syralia.media.core.manager.VideoEditorManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Each instance handles one job, so its maps and counters hold the state of that job only and are
 * shared between sendMessages and the upload callbacks.
 */
public class SendMsgWorker extends ListenableWorker {
    private static final String TAG = "SendMsgWorker";
    /**
     * Kept so that onStopped can dispose the subscription that runs sendMessages.
     */
    private Disposable disposable;
    /**
     * Created in startWork before the subscription starts. It is set from sendMessages,
     * onSendError, requestUploadUrls, uploadOne or the upload callbacks, whichever finishes the
     * work.
     */
    private SettableFuture<Result> resultFuture;
    /**
     * Maps a target id to true for a room or false for a user. It is filled by resendMessage and
     * collectTargets, and removeBlockedTargets prunes it. Every later loop sends to the keys of
     * this map.
     */
    private Map<String, Boolean> targets = new HashMap<>();
    /**
     * Per target, the ids of saved rows that carry an attachment. requestUploadUrls marks all of
     * them 101 when pre-authorisation fails, and updateFailedMessages moves their files.
     */
    private Map<String, List<Long>> unsentIdsByTarget = new HashMap<>();
    /**
     * Per target, the ids of saved rows that carry text. notifyPendingSent(null, ...) sends
     * exactly these.
     */
    private Map<String, List<Long>> pendingIdsByTarget = new HashMap<>();
    /**
     * Maps an attachment md5 to its saved message ids, each mapped to its room flag, so that one
     * upload updates the rows of every target. For a video, the entry is moved to the md5 of the
     * converted file.
     */
    private Map<String, Map<Long, Boolean>> idsByMd5 = new HashMap<>();

    /**
     * Read from the input, then possibly replaced by the paid flag of a resent message. It
     * switches type codes, the upload API and request body, thumbnail uploads and the remote send
     * path.
     */
    private boolean mediaPaid;
    /**
     * Base time for saved rows. Each stored item first adds 10 to it, so the items of one job keep
     * their order and get distinct timestamps.
     */
    private long timestamp;

    public SendMsgWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Only the Rx subscription is disposed here. Upload listeners that are already registered are
     * not touched by this method.
     */
    @Override
    public void onStopped() {
        super.onStopped();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @SuppressLint({"CheckResult", "RestrictedApi"})
    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The future must exist before the subscription starts, because sendMessages and the
        // callbacks set it. Returning it lets WorkManager wait for uploads that finish after
        // sendMessages returns.
        resultFuture = SettableFuture.create();
        // sendMessages never emits an item. An exception it throws reaches onSendError, which
        // turns it into Result.failure.
        disposable = Observable.create(this::sendMessages)
                .subscribeOn(Schedulers.from(getBackgroundExecutor()))
                .subscribe(this::onNextResult, this::onSendError);
        return resultFuture;
    }

    /**
     * Every early exit throws IOException, so that onSendError fails the job. The success paths
     * set the future directly or leave it to the upload code.
     */
    private void sendMessages(ObservableEmitter<Object> emitter) throws Exception {
        Data data = getInputData();
        // Read before resendMessage, which may replace it with the paid flag stored on the old
        // message.
        mediaPaid = data.getBoolean("mediaIsPaid", false);
        timestamp = data.getLong("timestamp", 0);
        LogUtils.logDebug("开始发送任务：" + getId() + ",时间：" + timestamp + ",线程：" + Thread.currentThread().toString());

        final boolean isRoom = data.getBoolean("isRoom", false);
        // A value above zero asks for a resend of that existing row. The default of -1 means a new
        // send.
        long preMessageId = data.getLong("messageId", -1);
        try {
            resendMessage(isRoom, preMessageId);
        } catch (IOException ex) {
            // Before failing, the old row is marked 101 so that it does not stay in its current
            // send state.
            MessageHelper.updateMessageStatus(isRoom, preMessageId, 101);
            throw new IOException("重发消息失败-" + ex.getMessage());
        }
        // Runs after resendMessage, which has already put the peer of the old row into targets.
        // Ids from the input are added to the same map.
        collectTargets(data);
        if (targets.size() == 0) throw new IOException("发送对象为空");

        // 生成附件信息
        addMediaBeans(data);
        // Media beans are queued before the image and video lists, so their items are stored and
        // sent first.
        addAttachments(data);
        // addByType is tried only when nothing is queued yet, so the typed fields are ignored
        // whenever a resend, media beans or attachment lists supplied items. It returns true only
        // for type 15, which it has already pushed, so the job ends at once. For example, input
        // with two media beans skips addByType entirely.
        if (pendingMessages.size() == 0 && addByType(data)) {
            LogUtils.logDebug("发送（直接）任务正常结束");
            resultFuture.set(Result.success());
            return;
        } else if (pendingMessages.size() == 0) {
            throw new IOException("没有需要发送的消息");
        }

        List<String> pendingTextMessages = new ArrayList<>();
        List<AttachmentMessage> pendingAttachmentMessages = new ArrayList<>();
        // Each item is stored for every target. The pre-increment means that with a base of 1000
        // the first item gets 1010 and the second 1020. preMessageId makes a resend reuse the old
        // row instead of saving new ones.
        for (Pair<Integer, Pair<String, AttachmentMessage>> messages : pendingMessages) {
            storeMessages(messages.first, messages.second.second, messages.second.first, timestamp += 10, preMessageId);
            if (messages.second.first != null) pendingTextMessages.add(messages.second.first);
            if (messages.second.second != null) pendingAttachmentMessages.add(messages.second.second);
        }

        // A reminder text is stored as type 1 after all items, with -1 as its id, so it always
        // gets new rows, even on a resend.
        String remindStr = data.getString("remind");
        if (remindStr != null && !TextUtils.isEmpty(remindStr.trim())) {
            storeMessages(1, null, remindStr, timestamp += 10, -1);
            pendingTextMessages.add(remindStr);
        }
        // Must run after storeMessages has filled unsentIdsByTarget, whose rows it rewrites.
        updateFailedMessages();

        // Runs after storing, so the messages of a blocked user are saved first, then marked 101
        // and dropped from every later step.
        removeBlockedTargets();
        // Both repositories are notified so that views reload the rows saved above.
        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
        // A lone target whose id starts with "temp" gets event 2080 and fails the job. The rows
        // saved above stay in the database.
        if (targets.size() == 1 && targets.keySet().toArray(new String[0])[0].startsWith("temp")) {
            EventBusHelper.postEvent(2080);
            throw new IOException("临时群消息，暂不发送");
        }

        LogUtils.logDebug("待发送消息数量：" + (pendingTextMessages.size() + pendingAttachmentMessages.size()) + "发送对象个数：" + targets.size());
        // Sends the text rows of every remaining target, using pendingIdsByTarget.
        if (pendingTextMessages.size() > 0) notifyPendingSent(null, null);
        if (pendingAttachmentMessages.size() > 0) {
            // The future is not set here; requestUploadUrls or the upload callbacks complete it.
            requestUploadUrls(pendingAttachmentMessages);
        } else {
            LogUtils.logDebug("发送任务正常结束");
            resultFuture.set(Result.success());
        }
    }

    /**
     * Every error from sendMessages, including its deliberate IOExceptions, ends the job as
     * failure. Only the message is logged.
     */
    private void onSendError(Throwable throwable) throws Exception {
        LogUtils.logError("发送任务异常结束：" + throwable.getMessage());
        resultFuture.set(Result.failure());
    }

    @WorkerThread
    private void addMediaBeans(Data data) {
        // Each entry is a MediaBean JSON string. Entries that fail to parse, or that the factory
        // cannot turn into an attachment, are skipped without error. All others are queued for
        // upload.
        String[] beans = data.getStringArray("mediaBeans");
        if (beans == null || beans.length == 0) return;
        for (String bean : beans) {
            MediaBean mediaBean = GsonUtils.fromJson(bean, MediaBean.class);
            if (mediaBean == null) continue;
            AttachmentMessage attachmentMessage = MessageFactory.createFromMedia(mediaBean);
            if (attachmentMessage == null) continue;
            addAttachment(attachmentMessage, true);
        }
    }

    @WorkerThread
    private void addAudio(String path, int duration, String audioStr) throws IOException {
        if (!TextUtils.isEmpty(audioStr)) {
            AudioMessage audioMessage = GsonUtils.fromJson(audioStr, AudioMessage.class);
            if (audioMessage == null) {
                throw new IOException("音频附件无法转换");
            } else if (TextUtils.isEmpty(audioMessage.getUrl()) && !audioMessage.isLessThanMaxTransportLimit()) {
                addAttachmentItem(3, audioMessage);
            } else {
                addTextItem(3, audioStr);
            }
            return;
        }
        // Both a missing file and a failed factory call throw, which fails the whole job.
        if (!MessageHelper.pathExists(path)) {
            throw new IOException("音频消息，文件路径不存在");
        }
        AudioMessage audioMessage = MessageFactory.createAudioMessage(path, duration);
        if (audioMessage == null) {
            throw new IOException("音频消息，生成附件失败");
        } else if (audioMessage.isLessThanMaxTransportLimit()) {
            File srcFile = new File(audioMessage.getPath());
            String md5 = Md5Utils.md5File(srcFile);
            File destFile = CachePathUtil.getPublishThumbFile(md5 + ".mp3");
            FileUtils2.copyFile(srcFile, destFile);
            DatabaseManager.getChatRepository().saveThumbnailRecord(FileUtils2.getFileKey(srcFile.getAbsolutePath()), destFile.getAbsolutePath(), md5);
            audioMessage.setAudioPath(destFile.getAbsolutePath());
            audioMessage.setAudio(FileUtils2.readBytes(destFile.getAbsolutePath()));
            addTextItem(3, GsonUtils.toJson(audioMessage));
        } else {
            addAttachmentItem(3, audioMessage);
        }
    }

    /**
     * needUpload applies to both lists alike. False queues the items as JSON text, treating them
     * as already uploaded, and true queues them for upload.
     */
    private void addAttachments(Data data) {
        final boolean needUpload = data.getBoolean("needUpload", false);
        final String imageAttachments = data.getString("imageAttachments");
        // The Data holds only a preference key, and the list itself is stored under it. The value
        // is read and the key is removed, so it is used by one job only.
        final String images = SpUtils.getString(BaseApplication.getContext(), imageAttachments);
        SpUtils.remove(BaseApplication.getContext(), imageAttachments);

        final String videoAttachments = data.getString("videoAttachments");
        final String videos = SpUtils.getString(BaseApplication.getContext(), videoAttachments);
        SpUtils.remove(BaseApplication.getContext(), videoAttachments);

        // No images and no videos means nothing is added, and addByType may then supply the item.
        if (TextUtils.isEmpty(images) && TextUtils.isEmpty(videos)) return;
        List<AttachmentMessage> attachments = new ArrayList<>();
        if (!TextUtils.isEmpty(images)) {
            List<ImageMessage> imageMessageList = GsonUtils.fromJsonList(images, ImageMessage.class);
            if (imageMessageList != null) attachments.addAll(imageMessageList);
        }
        if (!TextUtils.isEmpty(videos)) {
            List<VideoMessage> videoMessageList = GsonUtils.fromJsonList(videos, VideoMessage.class);
            if (videoMessageList != null) attachments.addAll(videoMessageList);
        }
        // Images and videos are merged and ordered by sort index, so a mixed selection keeps the
        // user's order. For example, images at 0 and 2 and a video at 1 are sent as image, video,
        // image.
        Collections.sort(attachments, this::compareBySortIndex);
        if (!needUpload) {
            for (AttachmentMessage message : attachments) addAttachment(message, false);
        } else {
            for (AttachmentMessage message : attachments) addAttachment(message, true);
        }
    }

    /**
     * A non-empty emojiStr is a prebuilt message. Otherwise the emoji is looked up in the database
     * by the md5 of the file at path.
     */
    private void addEmoji(String path, int type, long catalog, String emojiStr) throws IOException {
        if (!TextUtils.isEmpty(emojiStr)) {
            EmojiMessage emojiMessage = GsonUtils.fromJson(emojiStr, EmojiMessage.class);
            if (emojiMessage == null) {
                throw new IOException("表情附件无法转换");
            } else if (TextUtils.isEmpty(emojiMessage.getUrl()) && emojiMessage.getSize() > 22 * 1024) {
                addAttachmentItem(8, emojiMessage);
            } else {
                addTextItem(8, emojiStr);
            }
            return;
        }
        if (!MessageHelper.pathExists(path)) {
            throw new IOException("表情消息文件不存在");
        }
        final String md5 = Md5Utils.md5File(new File(path));
        Emoji emoji = DatabaseManager.getMessageRepository().findEmoji(type, md5, catalog);
        if (emoji == null) {
            // Fallback lookup by path. The md5 is saved on the row it finds, so that the next send
            // finds it by md5 directly.
            emoji = DatabaseManager.getMessageRepository().findEmojiByPath(type, path, catalog);
            if (emoji != null) {
                emoji.setMd5(md5);
                DatabaseManager.getMessageRepository().updateEmoji(emoji);
            } else {
                throw new IOException("表情消息数据库不存在");
            }
        }
        // The emoji must carry image bytes or point to an existing file. Otherwise the job fails.
        if (emoji.getImage() == null && (TextUtils.isEmpty(emoji.getPath()) || !new File(emoji.getPath()).exists())) {
            throw new IOException("表情消息数据异常");
        }
        addTextItem(8, GsonUtils.toJson(MessageHelper.emojiToMessage(emoji)));
    }

    @WorkerThread
    private void addFile(String path, String fileStr) throws IOException {
        if (!TextUtils.isEmpty(fileStr)) {
            FileMessage fileMessage = GsonUtils.fromJson(fileStr, FileMessage.class);
            if (fileMessage == null) {
                throw new IOException("文件附件无法转换");
            } else if (TextUtils.isEmpty(fileMessage.getUrl())) {
                addAttachmentItem(5, fileMessage);
            } else {
                addTextItem(5, fileStr);
            }
            return;
        }
        AttachmentMessage attachmentMessage = MessageFactory.createFromFile(false, path, "");
        if (attachmentMessage == null || TextUtils.isEmpty(attachmentMessage.getPath())) {
            ToastUtils.showRes(R.string.base_err_attach_no_permission);
            throw new IOException("文件附件无法生成");
        } else if (attachmentMessage.getSize() > 100 << 20) {
            ToastUtils.showRes(R.string.base_err_file_size_overlay);
            throw new IOException("文件附件不能超过100M");
        } else {
            addAttachment(attachmentMessage, true);
        }
    }

    /**
     * Queues at most one item from the typed fields and returns false. Type 15 is pushed at once
     * and returns true.
     */
    private boolean addByType(Data data) throws IOException {
        String path = data.getString("path");
        int duration = data.getInt("duration", 0);
        double latitude = data.getDouble("lat", 0);
        double longitude = data.getDouble("lng", 0);
        String title = data.getString("name");
        String snippet = data.getString("addr");
        String text = data.getString("content");
        // When "content" is empty, the text is read from the preference key in "contentSP" and
        // that key is removed. The attachment JSON under "attachment" is consumed the same way.
        if (TextUtils.isEmpty(text)) {
            String contentKey = data.getString("contentSP");
            text = SpUtils.getString(BaseApplication.getContext(), contentKey);
            SpUtils.remove(BaseApplication.getContext(), contentKey);
        }
        boolean isRichText = data.getBoolean("isRichText", false);
        int gameType = data.getInt("gameType", 0);
        int emojiType = data.getInt("emojiType", 0);
        long emojiCatlog = data.getLong("emojiCatlog", -1);
        String attachmentKey = data.getString("attachment");
        String attachmentStr = SpUtils.getString(BaseApplication.getContext(), attachmentKey);
        SpUtils.remove(BaseApplication.getContext(), attachmentKey);
        int type = data.getInt("type", 0);

        // Type 15 goes to every target through sendToAllTargets. It gets no local row and no queue
        // entry, so sendMessages ends with success right away.
        if (type == 15) {
            sendToAllTargets(15, text);
            return true;
        }
        switch (type) {
            default:
                // An unknown type is queued as text even when the text is empty. saveMessage then
                // returns -1 for each target, and no row is stored.
                addTextItem(type, text);
                break;
            case 1:
            case 11 :
                // Both 1 and 11 follow isRichText, so type 1 with the flag set is stored as 11,
                // and type 11 without it is stored as 1.
                int subType = isRichText ? 11 : 1;
                if (TextUtils.isEmpty(text)) {
                    throw new IOException("文本消息内容为空");
                } else {
                    addTextItem(subType, text);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(attachmentStr)) {
                    throw new IOException("图片消息体为空");
                }
                ImageMessage imageMessage = GsonUtils.fromJson(attachmentStr, ImageMessage.class);
                if (imageMessage == null) {
                    throw new IOException("图片消息体无法转换实体");
                } else if (TextUtils.isEmpty(imageMessage.getUrl())) {
                    addAttachmentItem(2, imageMessage);
                } else {
                    addTextItem(2, attachmentStr);
                }
                break;
            case 3:
                addAudio(path, duration, attachmentStr);
                break;
            case 4:
                if (TextUtils.isEmpty(attachmentStr)) {
                    throw new IOException("视频消息体为空");
                }
                VideoMessage videoMessage = GsonUtils.fromJson(attachmentStr, VideoMessage.class);
                if (videoMessage == null) {
                    throw new IOException("视频消息体无法转换实体");
                } else if (TextUtils.isEmpty(videoMessage.getUrl())) {
                    addAttachmentItem(4, videoMessage);
                } else {
                    addTextItem(4, attachmentStr);
                }
                break;
            case 5 :
                addFile(path, attachmentStr);
                break;
            case 6:
                if (TextUtils.isEmpty(attachmentStr)) {
                    throw new IOException("名片消息体为空");
                }
                addTextItem(6, attachmentStr);
                break;
            case 7:
                // A location needs the image path. It is then built from lat, lng, name and addr
                // and sent as JSON text.
                if (TextUtils.isEmpty(path)) {
                    throw new IOException("位置消息没有图片");
                }
                LocationMessage locationMessage = new LocationMessage();
                locationMessage.setLatitude(latitude);
                locationMessage.setLongitude(longitude);
                locationMessage.setTitle(title);
                locationMessage.setLocation(snippet);
                locationMessage.setPath(path);
                LogUtils.logDebug("定位：" + latitude + "," + longitude);
                addTextItem(7, GsonUtils.toJson(locationMessage));
                break;
            case 8 :
                addEmoji(path, emojiType, emojiCatlog, attachmentStr);
                break;
            case 9:
                // A game item carries only the given game type, with number 0.
                GameMessage gameMessage = new GameMessage();
                gameMessage.setType(gameType);
                gameMessage.setNumber(0);
                addTextItem(9, GsonUtils.toJson(gameMessage));
                break;
            case 10 :
                if (TextUtils.isEmpty(attachmentStr)) {
                    throw new IOException("链接消息体为空");
                }
                addTextItem(10, attachmentStr);
                break;
        }
        return false;
    }

    /**
     * Queues the old message for sending again. For a user row, it also adds the peer to targets
     * and resets the status to 0 in the group repository.
     */
    private void resendMessage(boolean isRoom, long messageId) throws IOException {
        if (messageId <= 0) return;
        String content;
        int type = 1;
        if (isRoom) {
            content = "";
        } else {
            UserMessage oldMessage = DatabaseManager.getProfileRepository().findById(messageId);
            if (oldMessage == null) throw new IOException("消息不存在");
            targets.put(oldMessage.getToUserId(), false);
            oldMessage.setStatus(0);
            DatabaseManager.getGroupRepository().updateMessageStatus(oldMessage.getToUserId(), oldMessage.getSeq(), 0);
            content = oldMessage.getContent();
            type = oldMessage.getType();
            // For images and videos, the paid flag of the old row replaces the input flag, so the
            // resend uses the same upload route.
            if (type == 2 || type == 4) {
                MessageExt messageExt = GsonUtils.fromJson(oldMessage.getExtra(), MessageExt.class);
                if (messageExt != null) this.mediaPaid = messageExt.isPaid();
            }
        }
        if (TextUtils.isEmpty(content)) {
            throw new IOException("消息无法解析或发送对象为空");
        }
        switch (type) {
            default:
                addTextItem(type, content);
                break;
            // For the media types, a server id (or isAvail for audio) means the file is already
            // uploaded, so the old JSON is resent as text. Otherwise the local file must still
            // exist and is uploaded again.
            case 2:
                ImageMessage imageMessage = GsonUtils.fromJson(content, ImageMessage.class);
                if (imageMessage == null) {
                    throw new IOException("图片消息解析失败");
                } else if (!TextUtils.isEmpty(imageMessage.getId())) {
                    addTextItem(2, content);
                } else if (TextUtils.isEmpty(imageMessage.getPath()) || !new File(imageMessage.getPath()).exists()) {
                    ToastUtils.showRes(R.string.message_no_localfile);
                    throw new IOException("图片消息路径不存在");
                } else {
                    addAttachmentItem(2, imageMessage);
                }
                break;
            case 3:
                AudioMessage audioMessage = GsonUtils.fromJson(content, AudioMessage.class);
                if (audioMessage == null) {
                    throw new IOException("语音消息解析失败");
                } else if (audioMessage.isAvail()) {
                    addTextItem(3, content);
                } else if (TextUtils.isEmpty(audioMessage.getPath()) || !new File(audioMessage.getPath()).exists()) {
                    ToastUtils.showRes(R.string.message_no_localfile);
                    throw new IOException("语音消息路径不存在");
                } else {
                    addAttachmentItem(3, audioMessage);
                }
                break;
            case 4:
                VideoMessage videoMessage = GsonUtils.fromJson(content, VideoMessage.class);
                if (videoMessage == null) {
                    throw new IOException("视频消息解析失败");
                } else if (!TextUtils.isEmpty(videoMessage.getId())) {
                    addTextItem(4, content);
                } else if (TextUtils.isEmpty(videoMessage.getPath()) || !new File(videoMessage.getPath()).exists()) {
                    ToastUtils.showRes(R.string.message_no_localfile);
                    throw new IOException("视频消息路径不存在");
                } else {
                    addAttachmentItem(4, videoMessage);
                }
                break;
            case 5 :
                FileMessage fileMessage = GsonUtils.fromJson(content, FileMessage.class);
                if (fileMessage == null) {
                    throw new IOException("文件消息解析失败");
                } else if (!TextUtils.isEmpty(fileMessage.getId())) {
                    addTextItem(5, content);
                } else if (TextUtils.isEmpty(fileMessage.getPath()) || !new File(fileMessage.getPath()).exists()) {
                    ToastUtils.showRes(R.string.message_no_localfile);
                    throw new IOException("文件消息路径不存在");
                } else {
                    addAttachmentItem(5, fileMessage);
                }
                break;
        }
    }

    /**
     * Users are put first and rooms second, so an id that appears in both arrays ends up as a
     * room.
     */
    private void collectTargets(Data data) {
        String[] userIds = data.getStringArray("toUserIds");
        String[] roomIds = data.getStringArray("toRoomIds");

        if (userIds != null) for (String userId : userIds) targets.put(userId, false);
        if (roomIds != null) for (String roomId : roomIds) targets.put(roomId, true);
    }

    /**
     * String.matches needs the whole text to match. It accepts an optional http/https scheme and
     * credentials, an IPv4 address or a dotted host name, an optional port, and a path.
     * "example.org/a" matches, but "see example.org" does not, because of the space.
     */
    private final static String URL_PATTERN = "(https?://)?(\\w+(:\\w+)?@)?(([0-9]{1,3}(\\.[0-9]{1,3}){3})|(([a-zA-Z0-9\\-]+\\.)+([a-zA-Z]+)))(:[0-9]{1,5})?([/\\?][^\\s]*)*";
    /**
     * Preview JSON keyed by the exact text, so a URL sent to several targets in one job is fetched
     * only once.
     */
    private Map<String, String> linkPreviewCache = new HashMap<>();

    /**
     * Returns URLMessage JSON when the text is a single URL with a readable page title, and null
     * otherwise. During the fetch, the row shows send status 1, and event 2100 is posted.
     */
    private String fetchLinkPreview(String content, long messageId) {
        if (!content.matches(URL_PATTERN)) return null;
        String result = linkPreviewCache.get(content);
        if (!TextUtils.isEmpty(result)) return result;

        try {
            Thread.sleep(50);

            MessageSendStatus.getInstance().update(messageId, 1);
            EventBusHelper.postSticky(2100);

            String url = content.startsWith("http") ? content : "http://" + content;
            // The page load has a 10-second timeout. Any failure here, or a missing title, goes to
            // the catch block below.
            Document document = Jsoup.connect(url).timeout(10 * 1000).get();
            String title = document.head().select("title").text();
            Elements elements = document.head().select("meta[name=description]");
            String desc = "";
            // Takes the first description meta tag that has non-empty content. A page without one
            // gets a single space instead.
            if (elements != null && !elements.isEmpty()) {
                for (Element element : elements) {
                    desc = element.attr("content");
                    if (!TextUtils.isEmpty(desc)) break;
                }
            }
            if (TextUtils.isEmpty(title)) throw new IOException("无法识别链接标题");
            if (TextUtils.isEmpty(desc)) desc = " ";

            String baseUrl = UIUtil.extractUrl(url);
            if (!baseUrl.endsWith("/")) baseUrl += "/";
            // The favicon is looked for at the root of the base URL, under another file name when
            // the base contains the given marker. A failed download only leaves the image path
            // empty.
            String favicon = baseUrl + (baseUrl.contains("examplechat") ? "favicon_examplechat.ico" : "favicon.ico");
            String localPath = "";
            try {
                FileDownloader downloader = new FileDownloader(favicon, null, null, 10);
                File path = downloader.download("image/*");
                localPath = FileCacheHelper.prepareUploadFile(path);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            URLMessage urlMessage = new URLMessage();
            urlMessage.setTitle(title);
            urlMessage.setDescription(desc);
            urlMessage.setUrl(url);
            urlMessage.setImagePath(localPath);
            // The original typed text is kept in extra.
            urlMessage.setExtra(content.getBytes());
            linkPreviewCache.put(content, GsonUtils.toJson(urlMessage));

            MessageSendStatus.getInstance().finish(messageId);
            return GsonUtils.toJson(urlMessage);
        } catch (Exception ex) {
            // On failure, the row shows status 2 at once. A separate thread clears it later, so
            // this worker thread does not wait.
            MessageSendStatus.getInstance().update(messageId, 2);
            EventBusHelper.postSticky(2100);
            new Thread(() -> waitAndReportFailure(messageId)).start();
        }
        return null;
    }

    /**
     * Keeps the failed status visible for about one second, then finishes it and posts event 2100
     * again so that views refresh.
     */
    private static void waitAndReportFailure(long messageId) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        MessageSendStatus.getInstance().finish(messageId);
        EventBusHelper.postSticky(2100);
    }

    /**
     * Gets one pre-authorised upload slot per attachment, then starts every upload. Each slot is
     * requested for a single target, but the upload result later updates the rows of all targets
     * through idsByMd5.
     */
    private void requestUploadUrls(List<? extends AttachmentMessage> attachmentMessages) {
        if (targets == null || targets.isEmpty()) {
            LogUtils.logDebug("发送目标空，结束");
            resultFuture.set(Result.success());
            return;
        }
        final Map<AttachmentMessage, PreUploadUrl> preauthorizeUrls = new HashMap<>();

        // 获取第一个发送对象的预授权信息
        int imageAttachmentNumber = 0;
        int videoAttachmentNumber = 0;
        String lastSuccessId = null;
        for (AttachmentMessage message : attachmentMessages) {
            // The counts only give the category 1, 2 or 3 passed to the 45004 notice.
            if (message.getContentType().startsWith("image/")) imageAttachmentNumber ++;
            if (message.getContentType().startsWith("video/")) videoAttachmentNumber ++;
        }
        int typeAttachmentNumber = 0; // 1-只有图片，2-只有视频，3-都有
        if (imageAttachmentNumber > 0 && videoAttachmentNumber > 0) {
            typeAttachmentNumber = 3;
        } else if (videoAttachmentNumber > 0) {
            typeAttachmentNumber = 2;
        } else if (imageAttachmentNumber > 0) {
            typeAttachmentNumber = 1;
        }
        // Targets are tried in map order until one succeeds, and lastSuccessId then pins later
        // attachments to that target. For example, with targets A and B, if attachment 1 fails on
        // A and works on B, attachment 2 is tried on B only.
        for (AttachmentMessage message : attachmentMessages) {
            for (String targetId : targets.keySet()) {
                if (lastSuccessId != null && !lastSuccessId.equals(targetId)) continue;
                if (targets.get(targetId) == null) continue;
                Boolean isRoom = targets.get(targetId);
                if (isRoom == null) return;
                final String attachType = message.getContentType();
                final String md5 = message.getMd5();
                String requestUrl = getUploadApiPath(message);
                String requestJson;

                // Paid media sends a one-element list whose destination is "<current user
                // id>/<target id>", with type 9 for images and 10 for videos, by POST. Otherwise a
                // JSON object is sent by PUT.
                if (mediaPaid) {
                    String destination = AppPreferences.getInstance().getNowUserId() + "/" + targetId;
                    int type = message instanceof ImageMessage ? 9 : 10;
                    requestJson = GsonUtils.toJson(new ArrayList<>(Collections.singletonList(new PreUploadUrlRequest(destination, attachType, type, null))));
                } else {
                    JsonObject requestParams = new JsonObject();
                    // 文件消息，特殊处理，确定服务器的 content_type 值
                    if (message instanceof FileMessage) {
                        // Files always ask for application/octet-stream, whatever their own
                        // content type. The same value is used for their upload in uploadFile.
                        requestParams.addProperty("content_type", "application/octet-stream");
                    } else {
                        requestParams.addProperty("content_type", attachType);
                    }
                    if (message instanceof EmojiMessage) requestParams.addProperty("md5", md5);
                    if (isRoom) {
                        requestParams.addProperty("room_id", targetId);
                    } else {
                        requestParams.addProperty("user_id", targetId);
                    }
                    if (message instanceof ImageMessage) {
                        // Tells the server whether an original-size image will follow, which
                        // decides whether putOriginalUrl is returned.
                        requestParams.addProperty("original", !TextUtils.isEmpty(((ImageMessage) message).getOriginalPath()));
                    }
                    requestJson = requestParams.toString();
                }
                try {
                    PreUploadUrl preUploadUrl;
                    if (mediaPaid) {
                        List<PreUploadUrl> uploadUrlList = ApiClient.getInstance().requestList(requestUrl, requestJson, PreUploadUrl.class, "post");
                        // An empty reply moves on to the next target without marking anything
                        // failed.
                        if (uploadUrlList == null || uploadUrlList.size() <= 0) continue;
                        preUploadUrl = uploadUrlList.get(0);
                    } else {
                        preUploadUrl = ApiClient.getInstance().requestOne(requestUrl, requestJson, PreUploadUrl.class, "put");
                    }
                    if (preUploadUrl == null) continue;
                    LogUtils.logDebug("获取预授权成功");
                    preauthorizeUrls.put(message, preUploadUrl); // 记录成功信息
                    lastSuccessId = targetId;
                    // Leaves the target loop after the first success, so each attachment gets at
                    // most one slot.
                    break;
                } catch (Exception ex) {
                    LogUtils.logError("获取预授权失败：" + ex.getMessage());
                    // Known server codes post a matching notice to the target. Any exception then
                    // marks every attachment row of that target 101, not only the rows of this
                    // attachment.
                    if (ex instanceof RequestException) {
                        RequestException requestException = (RequestException) ex;
                        if (requestException.getCode() == 45001) {
                            MessageHelper.sendMessageRejectNotice(isRoom, targetId);
                        } else if (requestException.getCode() == 45002) {
                            MessageHelper.sendBannedNotice(isRoom, targetId);
                        } else if (requestException.getCode() == 45003) {
                            MessageHelper.sendRemindNotice(isRoom, targetId);
                        } else if (requestException.getCode() == 45004) {
                            MessageHelper.sendCountNotice(isRoom, targetId, typeAttachmentNumber);
                        } else if (requestException.getCode() == 45005) {
                            MessageHelper.sendBlockNotice(false, targetId);
                        } else if (requestException.getCode() == 45006) {
                            MessageHelper.sendRejectNotice(targetId, R.string.cannot_send_media_for_disable_chat);
                        } else if (requestException.getCode() == 45007) {
                            MessageHelper.sendRejectNotice(targetId, R.string.peer_cannot_receive_media_for_disable_chat);
                        }
                    }
                    // 获取预上传消息失败，标记发送失败
                    List<Long> messageIds = unsentIdsByTarget.get(targetId);
                    if (messageIds != null) {
                        for (long mid : messageIds) {
                            MessageHelper.updateMessageStatus(isRoom, mid, 101);
                        }
                    }
                }
            } // end for targets.keySet()
            // If the first attachment found no target, the remaining ones are not tried. After one
            // success, a later failure does not stop the loop.
            if (lastSuccessId == null) break;
        } // end for message

        if (preauthorizeUrls.isEmpty()) {
            LogUtils.logDebug("发送附件空，结束");
            resultFuture.set(Result.success());
            return;
        }
        // Set to the number of slots before any upload starts. Each finished attachment, whether
        // uploaded, already on the server, failed or cancelled, decrements it, and the step that
        // reaches zero sets the result.
        pendingUploads.set(preauthorizeUrls.size());
        for (AttachmentMessage message : preauthorizeUrls.keySet()) {
            PreUploadUrl preUploadUrl = preauthorizeUrls.get(message);
            try {
                uploadOne(preUploadUrl, message);
            } catch (Exception ex) {
                LogUtils.logError("上传附件异常：" + ex.getMessage());
                // An attachment whose uploadOne threw is counted here, so the others can still
                // finish the job.
                if (pendingUploads.decrementAndGet() == 0) {
                    LogUtils.logDebug("发送任务结束");
                    resultFuture.set(Result.success());
                }
            }
        }
    }

    /**
     * Only user rows are handled; for rooms the method does nothing. Each id is reloaded,
     * optionally updated, and pushed to the server.
     */
    private void markSent(boolean isRoom, String newContent, Long ...messageIds) {
        User sender = DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().getNowUserId());
        if (!isRoom) {
            for (Long messageId : messageIds) {
                UserMessage message = DatabaseManager.getProfileRepository().findById(messageId);
                if (message == null) continue;
                // newContent is the uploaded attachment JSON. It replaces the stored content, and
                // the row is saved with status 0.
                if (!TextUtils.isEmpty(newContent)) {
                    message.setContent(newContent);
                    message.setStatus(0);
                    DatabaseManager.getProfileRepository().updateMessage(message);
                }
                if (sender != null) {
                    message.setFromUserNickname(sender.getNickName());
                    message.setFromUserAvatar(sender.getAvatar());
                }
                int type = message.getType();
                String content = message.getContent();
                if (!TextUtils.isEmpty(newContent)) content = newContent;
                // A text that is a bare URL is turned into a type 10 link row, with search content
                // made of the title and the formatted description, and saved before it is pushed.
                if (type == 1) {
                    String json = fetchLinkPreview(message.getContent(), messageId);
                    if (!TextUtils.isEmpty(json)) {
                        type = 10;
                        content = json;
                        message.setType(type);
                        message.setContent(json);
                        URLMessage urlMessage = GsonUtils.fromJson(json, URLMessage.class);
                        message.setSearchContent(urlMessage.getTitle() + DBConstants.formatDesc(urlMessage.getDescription()));
                        DatabaseManager.getProfileRepository().updateMessage(message);
                        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
                    }
                }
                UserMessage remoteMessage;
                // Unpaid messages are cloned, so the content rebuilt for the server does not
                // change the local row; if cloning is unsupported, the row itself is used. Paid
                // messages are sent through SendPurchaseMessageUtil only for types 2 and 4.
                if (!mediaPaid) {
                    try {
                        remoteMessage = message.clone();
                    } catch (CloneNotSupportedException e) {
                        remoteMessage = message;
                    }
                    remoteMessage.setContent(MessageContentUtil.buildContent(DatabaseManager.getChatRepository(), type, content));
                    app.selmera.remote.util.MessageHelper.pushMessage(remoteMessage);
                } else if (type == 2 || type == 4) { //图片，视频
                    SendPurchaseMessageUtil.send(message);
                }
            }
        }
    }

    /**
     * A null map sends the text rows of every target. A map sends the rows of one attachment with
     * its new content.
     */
    private void notifyPendingSent(Map<Long, Boolean> messageIdMap, String newContent) {
        if (messageIdMap == null) {
            for (String toObjId : targets.keySet()) {
                Boolean toGroupValue = targets.get(toObjId);
                if (toGroupValue == null) continue;
                List<Long> messageIds = pendingIdsByTarget.get(toObjId);
                if (messageIds == null || messageIds.isEmpty()) continue;
                markSent(toGroupValue, newContent, messageIds.toArray(new Long[0]));
            }
        } else {
            for (long messageId : messageIdMap.keySet()) {
                Boolean isRoom = messageIdMap.get(messageId);
                if (isRoom == null) continue;
                markSent(isRoom, newContent, messageId);
            }
        }
    }

    /**
     * Null is a no-op. Ids whose room flag is null are skipped.
     */
    private void updateMapStatus(@Nullable Map<Long, Boolean> messageIdMap, int status) {
        if (messageIdMap == null) return;
        for (long messageId : messageIdMap.keySet()) {
            Boolean isRoom = messageIdMap.get(messageId);
            if (isRoom == null) continue;
            MessageHelper.updateMessageStatus(isRoom, messageId, status);
        }
    }

    /**
     * Creates the list on first use. Duplicate ids are kept.
     */
    private void addIdToMap(Map<String, List<Long>> map, String toObjId, long messageId) {
        List<Long> list = map.get(toObjId);
        if (list == null) list = new ArrayList<>();
        list.add(messageId);
        map.put(toObjId, list);
    }

    /**
     * One key per file part still uploading, for example "_original" plus "_thumbnail" for one
     * paid image. Callbacks use prefix matches to see whether sibling parts remain.
     */
    private final List<String> uploadingKeys = new ArrayList<>();

    /**
     * The identity hash separates two message objects that share one md5, so their parts are never
     * confused.
     */
    private static String uploadKeyPrefix(AttachmentMessage message) {
        return message.getMd5() + "@" + System.identityHashCode(message) + "/";
    }
    /**
     * Files are sent as application/octet-stream. Every part other than "_original" is sent as
     * image/jpeg, so even a video's "_thumbnail" part uses image/jpeg.
     */
    private void uploadFile(String url, File file, Bundle bundle, AttachmentMessage message, String typeStr) {
        String type = message.getContentType();
        boolean isFile = message instanceof FileMessage;
        type = isFile ? "application/octet-stream" : type;
        if (!"_original".equals(typeStr)) type = "image/jpeg"; //非原图时用固定值
        // The key is md5, this message's identity hash and part name, for example
        // "<md5>@<hash>/_original". It is added before the upload starts so that a fast callback
        // can find it.
        uploadingKeys.add(uploadKeyPrefix(message) + typeStr);
        UploadClient uploadClient = new UploadClient(type, file, true);
        uploadClient.uploadWithListener(url, new UploadClient.UploadListener() {
            @Override
            public void onResponse(CancelableCall call) {
                // All rows of the attachment are marked 102 when any part starts. The "_compress"
                // part stops there, so the start event and the stored call are recorded only once
                // per message.
                LogUtils.logDebug("上传附件开始(" + typeStr + "):" + GsonUtils.toJson(message));
                updateMapStatus(idsByMd5.get(message.getMd5()), 102);
                if ("_compress".equals(typeStr)) return;
                EventBusHelper.postEvent(2023, bundle);
                Map<Long, Boolean> idMap = idsByMd5.get(message.getMd5());
                if (idMap != null && !idMap.isEmpty()) {
                    // The call is cached under each message id, so other code can find the running
                    // upload by id.
                    for (long id : idMap.keySet()) LruCacheHolder.getEntityCache().put(id, call);
                }
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.logDebug("上传附件进度:" + progress);
                //压缩时不回调
                if ("_compress".equals(typeStr)) return;
                // Progress is posted only for file messages. A progress of 0 is raised to 1, and
                // 100 is not posted, because completion comes through event 2026.
                if (isFile) { // 只针对文件消息，展示发送进度
                    if (progress == 0) progress = 1;
                    if (progress < 100) {
                        bundle.putInt("progress", progress);
                        EventBusHelper.postEvent(2022, bundle);
                    }
                }
            }

            @Override
            public void onCancel() {
                LogUtils.logDebug("上传附件取消(" + typeStr + "):");
                synchronized (SendMsgWorker.class) {
                    List<String> temp = new ArrayList<>();
                    for (String s : uploadingKeys) {
                        if (s.startsWith(uploadKeyPrefix(message))) {
                            temp.add(s);
                        }
                    }
                    if (temp.isEmpty()) return;
                    uploadingKeys.removeAll(temp);
                    updateMapStatus(idsByMd5.get(message.getMd5()), 101);
                    EventBusHelper.postEvent(2024, bundle);
                    MessageHelper.deleteAudioCache(message);
                }
                // The cached calls are dropped only when the "_original" part ends, not when
                // another part does.
                if ("_original".equals(typeStr)) {
                    Map<Long, Boolean> idMap = idsByMd5.get(message.getMd5());
                    if (idMap != null && !idMap.isEmpty()) {
                        for (long id : idMap.keySet()) {
                            LruCacheHolder.getEntityCache().remove(id);
                        }
                    }
                }
                // A cancelled upload ends the job as failure once it is the last attachment
                // counted.
                if (pendingUploads.decrementAndGet() == 0) {
                    LogUtils.logDebug("发送任务取消结束");
                    resultFuture.set(Result.failure());
                }
            }

            @Override
            public void onFailure(Exception ex) {
                LogUtils.logError("上传附件失败(" + typeStr + "):" + ex.getMessage());
                // All keys of this message are removed. If no key remains, for example
                // because a sibling part already failed, this returns without touching the counter
                // or the status.
                synchronized (SendMsgWorker.class) {
                    List<String> temp = new ArrayList<>();
                    for (String s : uploadingKeys) {
                        if (s.startsWith(uploadKeyPrefix(message))) {
                            temp.add(s);
                        }
                    }
                    if (temp.isEmpty()) return;
                    uploadingKeys.removeAll(temp);
                    updateMapStatus(idsByMd5.get(message.getMd5()), 101);
                    EventBusHelper.postEvent(2024, bundle);
                    MessageHelper.deleteAudioCache(message);
                }
                // As on cancel, the cached calls are removed only for the "_original" part.
                if ("_original".equals(typeStr)) {
                    Map<Long, Boolean> idMap = idsByMd5.get(message.getMd5());
                    if (idMap != null && !idMap.isEmpty()) {
                        for (long id : idMap.keySet()) {
                            LruCacheHolder.getEntityCache().remove(id);
                        }
                    }
                }
                // The last attachment to finish decides the result, so one failed upload fails the
                // job only if no other attachment is still pending.
                if (pendingUploads.decrementAndGet() == 0) {
                    LogUtils.logDebug("发送任务失败结束");
                    resultFuture.set(Result.failure());
                }
            }

            @Override
            public void onSuccess() {
                LogUtils.logDebug("上传附件成功(" + typeStr + ")");
                synchronized (SendMsgWorker.class) {
                    // A key already removed by a failed sibling part means the message was counted.
                    if (!uploadingKeys.remove(uploadKeyPrefix(message) + typeStr)) return;
                    // Another part of this message is still in flight, so this returns before
                    // the counter decrement. A message with several parts therefore decrements
                    // once, on its last success.
                    for (String uk : uploadingKeys) {
                        if (uk.startsWith(uploadKeyPrefix(message))) return;
                    }
                    // Only the last part of the message gets here. The rows are marked sent with
                    // the message JSON, which by now holds the server id and URLs.
                    EventBusHelper.postEvent(2026, bundle);
                    notifyPendingSent(idsByMd5.get(message.getMd5()), GsonUtils.toJson(message));
                    MessageHelper.deleteAudioCache(message);
                }
                // The cached calls are removed only when the part that succeeds last is
                // "_original".
                if ("_original".equals(typeStr)) {
                    Map<Long, Boolean> idMap = idsByMd5.get(message.getMd5());
                    if (idMap != null && !idMap.isEmpty()) {
                        for (long id : idMap.keySet()) {
                            LruCacheHolder.getEntityCache().remove(id);
                        }
                    }
                }
                // The job succeeds when this success is the last attachment counted, even if
                // earlier ones failed.
                if (pendingUploads.decrementAndGet() == 0) {
                    LogUtils.logDebug("发送任务正常结束");
                    resultFuture.set(Result.success());
                }
            }
        });
    }

    /**
     * Throwing counts the attachment in requestUploadUrls. The returning paths below count it
     * themselves, or hand the counting to the upload callbacks.
     */
    private void uploadOne(@Nullable PreUploadUrl preUploadUrl, AttachmentMessage message) throws Exception {
        if (preUploadUrl == null) {
            throw new IOException("预授权接口数据为空");
        }
        boolean uploadOriginal = false;
        String md5 = message.getMd5();
        // No saved rows for this md5 means nothing could be updated, so the upload is skipped.
        Map<Long, Boolean> idMap = idsByMd5.get(md5);
        if (idMap == null || idMap.isEmpty()) {
            throw new IOException("消息Id已不存在");
        }
        // The server id and download URL are written into the message before upload, so the JSON
        // later stored and pushed already refers to the server copy.
        message.setId(preUploadUrl.id);
        if (message instanceof FileMessage) {
            ((FileMessage) message).setUrl(preUploadUrl.getUrl);
        } else if (message instanceof AudioMessage) {
            ((AudioMessage) message).setUrl(preUploadUrl.getUrl);
        } else if (message instanceof EmojiMessage) {
            ((EmojiMessage) message).setUrl(preUploadUrl.getUrl);
        } else if (message instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message;
            imageMessage.setUrl(preUploadUrl.getUrl);
            // Paid images and videos also record the thumbnail URL the server returned.
            if (mediaPaid) message.setPaidThumbnail(preUploadUrl.getThumbnaiUrl);
            MessageFactory.prepareAttachment(message);
            // An original is needed when the image has an original path. An empty putOriginalUrl
            // then means the server already has it, and the message is marked sent without any
            // upload.
            uploadOriginal = !TextUtils.isEmpty(imageMessage.getOriginalPath());
            if (uploadOriginal) {
                imageMessage.setOriginal(preUploadUrl.getOriginalUrl);
                // 原图已在服务器上，无需上传
                if (TextUtils.isEmpty(preUploadUrl.putOriginalUrl)) {
                    LogUtils.logDebug("服务器已有相同的原图");
                    notifyPendingSent(idsByMd5.get(md5), GsonUtils.toJson(message));
                    if (pendingUploads.decrementAndGet() == 0) {
                        LogUtils.logDebug("发送任务正常结束");
                        resultFuture.set(Result.success());
                    }
                    return;
                }
            }
        } else if (message instanceof VideoMessage) {
            ((VideoMessage) message).setUrl(preUploadUrl.getUrl);
            if (mediaPaid) message.setPaidThumbnail(preUploadUrl.getThumbnaiUrl);
            MessageFactory.prepareAttachment(message);
        }
        // 附件已在服务器上，无需上传
        if (!uploadOriginal && TextUtils.isEmpty(preUploadUrl.putUrl)) {
            LogUtils.logDebug("服务器已有相同的附件");
            notifyPendingSent(idsByMd5.get(md5), GsonUtils.toJson(message));
            if (pendingUploads.decrementAndGet() == 0) {
                LogUtils.logDebug("发送任务正常结束");
                resultFuture.set(Result.success());
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("md5", md5);
        // The ids are joined with bars, so ids 12 and 15 give "|12|15|".
        StringBuilder ids = new StringBuilder("|");
        for (Long id : idMap.keySet()) {
            ids.append(id.longValue());
            ids.append("|");
        }
        bundle.putString("ids", ids.toString());
        if (uploadOriginal) {
            // With an original, the "_compress" part is also uploaded when putUrl is set. The
            // message then finishes only when both parts have.
            uploadFile(preUploadUrl.putOriginalUrl, new File(((ImageMessage) message).getOriginalPath()), bundle, message, "_original");
            if (!TextUtils.isEmpty(preUploadUrl.putUrl)) {
                uploadFile(preUploadUrl.putUrl, new File(message.getPath()), bundle, message, "_compress");
            }
        } else {
            boolean isVideo = message instanceof VideoMessage;
            // A video is converted first. On conversion failure, the rows are marked 101 and the
            // result is set to failure directly, without using the counter.
            if (isVideo) {
                // 视频先转码，再以新文件的md5登记消息
                File convertFile = CachePathUtil.createFileInDir(StoragePaths.getUserVideoDir(), Md5Utils.md5File(new File(message.getPath())) + "-convert.mp4");
                if (VideoEditorManager.INSTANCE.convertVideoSync(new File(message.getPath()), convertFile) != 0) {
                    ToastUtils.showRes(R.string.message_no_support_video);
                    updateMapStatus(idsByMd5.get(message.getMd5()), 101);
                    EventBusHelper.postEvent(2024, bundle);
                    MessageHelper.deleteAudioCache(message);
                    LogUtils.logDebug("转码失败发送任务结束");
                    resultFuture.set(Result.failure());
                    return;
                }
                String convertMd5 = Md5Utils.md5File(convertFile);
                // The id map is moved to the md5 of the converted file, because the callbacks look
                // it up by message.getMd5(), which changes below. The check above guarantees it is
                // present.
                Map<Long, Boolean> movedIds = idsByMd5.remove(message.getMd5());
                Objects.requireNonNull(movedIds);
                idsByMd5.put(convertMd5, movedIds);
                message.setPath(convertFile.getAbsolutePath());
                message.setMd5(convertMd5);
                // The new size is cast to int.
                message.setSize((int) convertFile.length());
            }
            uploadFile(preUploadUrl.putUrl, MessageHelper.resolveAttachmentFile(message), bundle, message, "_original");
            // Paid images and videos also upload their thumbnail as a "_thumbnail" part, which the
            // message must finish before it counts as sent.
            if (mediaPaid) {
                File thumbnailFile = null;
                if (message instanceof ImageMessage) {
                    thumbnailFile = new File(((ImageMessage) message).getThumbnailPath());
                } else if (isVideo) {
                    thumbnailFile = new File(((VideoMessage) message).getThumbnailPath());
                }
                if (thumbnailFile != null) {
                    uploadFile(preUploadUrl.putThumbnaiUrl, thumbnailFile, bundle, message, "_thumbnail");
                }
            }
        }
    }

    /**
     * Paid images and videos share one allocation path. Other types have their own path, and an
     * unknown type gives an empty path.
     */
    private String getUploadApiPath(AttachmentMessage message) {
        if (message instanceof ImageMessage) {
            return mediaPaid ? "/v1/attachments/allocateFileSpace" : "/v1/attachments/image/1";
        } else if (message instanceof VideoMessage) {
            return mediaPaid ? "/v1/attachments/allocateFileSpace" : "/v1/attachments/video/1";
        } else if (message instanceof AudioMessage) {
            return "/v1/attachments/audio";
        } else if (message instanceof EmojiMessage) {
            return "/v1/attachments/emot";
        } else if (message instanceof FileMessage) {
            return "/v1/attachments/file";
        }
        return "";
    }

    /**
     * Count of pre-authorised attachments not yet finished. It is set in requestUploadUrls and
     * decremented by uploadOne and the upload callbacks.
     */
    private AtomicInteger pendingUploads = new AtomicInteger(0);
    /**
     * Each entry is (type, (text, attachment)), and the add helpers fill only one side. A text
     * side is saved and pushed as content, and an attachment side is uploaded.
     */
    private List<Pair<Integer, Pair<String, AttachmentMessage>>> pendingMessages = new ArrayList<>();

    private void addAttachmentItem(int type, AttachmentMessage attachment) {
        pendingMessages.add(new Pair<>(type, new Pair<>(null, attachment)));
    }

    private void addTextItem(int type, String content) {
        pendingMessages.add(new Pair<>(type, new Pair<>(content, null)));
    }

    /**
     * Images map to 2, videos to 4, audio to 3, emoji to 8 and anything else to 5. Paid images and
     * videos both use 14.
     */
    private void addAttachment(AttachmentMessage attachment, boolean needUpload) {
        int type = attachment instanceof ImageMessage
                ? (mediaPaid ? 14 : 2)
                : (attachment instanceof VideoMessage
                ? (mediaPaid ? 14 : 4)
                : (attachment instanceof AudioMessage
                ? 3
                : (attachment instanceof EmojiMessage
                ? 8
                : 5)));
        if (needUpload) {
            pendingMessages.add(new Pair<>(type, new Pair<>(null, attachment)));
        } else {
            // Without upload, the attachment is queued as its JSON text, like an item that is
            // already on the server.
            pendingMessages.add(new Pair<>(type, new Pair<>(GsonUtils.toJson(attachment), null)));
        }
    }

    /**
     * For user targets, each attachment row gets its local file copied into the user's storage
     * folder. The content is rewritten only when a copy path comes back.
     */
    private void updateFailedMessages() {
        if (unsentIdsByTarget == null || unsentIdsByTarget.isEmpty()) return;
        for (String targetId : unsentIdsByTarget.keySet()) {
            boolean isRoom = targets.get(targetId);
            for (Long messageId : unsentIdsByTarget.get(targetId)) {
                if (isRoom) continue;
                UserMessage message = DatabaseManager.getProfileRepository().findById(messageId);
                String content = relocateAttachment(message.getType(), message.getContent());
                if (content != null) {
                    message.setContent(content);
                    DatabaseManager.getProfileRepository().updateMessage(message);
                }
            }
        }
    }

    /**
     * Handles types 5, 4 and 2 and returns new JSON, or null when there is nothing to move. For
     * images, the original file is preferred over the compressed one, and the copy is written to
     * the path field.
     */
    private String relocateAttachment(int type, String content) {
        if (type == 5) {
            File targetDir = StoragePaths.getUserFileDir();
            FileMessage fileMessage = GsonUtils.fromJson(content, FileMessage.class);
            String localPath = copyToDir(targetDir, fileMessage.getPath());
            if (localPath == null) return null;
            fileMessage.setPath(localPath);
            return GsonUtils.toJson(fileMessage);
        } else if (type == 4) {
            File targetDir = StoragePaths.getUserVideoDir();
            VideoMessage videoMessage = GsonUtils.fromJson(content, VideoMessage.class);
            String localPath = copyToDir(targetDir, videoMessage.getPath());
            if (localPath == null) return null;
            videoMessage.setPath(localPath);
            return GsonUtils.toJson(videoMessage);
        } else if (type == 2) {
            File targetDir = StoragePaths.getUserImageDir();
            ImageMessage imageMessage = GsonUtils.fromJson(content, ImageMessage.class);
            String localPath = TextUtils.isEmpty(imageMessage.getOriginalPath()) ? imageMessage.getPath() : imageMessage.getOriginalPath();
            localPath = copyToDir(targetDir, localPath);
            if (localPath == null) return null;
            imageMessage.setPath(localPath);
            return GsonUtils.toJson(imageMessage);
        }
        return null;
    }


    /**
     * Returns the copy's path, or null when the source path is empty, the file is already in dir,
     * or hashing fails. For example, if "a.jpg" exists with other content and the md5 is "abc",
     * the file is stored as "abc_a.jpg".
     */
    private String copyToDir(File dir, String srcPath) {
        if (TextUtils.isEmpty(srcPath)) return null;
        if (srcPath.startsWith(dir.getAbsolutePath())) return null;
        File destFile = CachePathUtil.toFileInDir(dir, new File(srcPath).getName());
        // A file of the same name and content already in dir is reused, not overwritten. A
        // different file of that name is copied under a name prefixed with its md5.
        if (destFile.exists()) {
            String srcMd5 = null;
            try {
                srcMd5 = Md5Utils.md5File(new File(srcPath));
                if (srcMd5 != null && srcMd5.equals(Md5Utils.md5File(destFile))) return destFile.getAbsolutePath();
            } catch (Exception ex) {
                LogUtils.logError("复制附件异常：" + ex.getMessage());
            }
            if (srcMd5 == null) return null;
            destFile = CachePathUtil.toFileInDir(dir, srcMd5 + "_" + new File(srcPath).getName());
        }
        // A file that already exists under the md5-prefixed name is reused without copying.
        if (!destFile.exists()) FileUtils2.copyFile(new File(srcPath), destFile);
        return destFile.getAbsolutePath();
    }

    /**
     * Builds and pushes one message per target, without saving local rows.
     */
    private void sendToAllTargets(int type, String content) {
        for (String targetId : targets.keySet()) {
            app.selmera.remote.util.MessageHelper.pushMessage(app.selmera.remote.util.MessageHelper.createTypedMessage(type, targetId, content));
        }
    }

    /**
     * Returns the id of a new or existing user row, or -1 when there is nothing to save or the
     * target is a room. A row that already exists for the same peer and timestamp is reused, so
     * running the same input again does not duplicate it.
     */
    private long saveMessage(boolean isRoom, String targetId, long timestamp, AttachmentMessage attachment, int type, String content) {
        if (TextUtils.isEmpty(content)
                && (attachment == null || TextUtils.isEmpty(attachment.getPath()))) return -1;
        long messageId = -1;
        if (!isRoom) {
            UserMessage oldMessage = DatabaseManager.getProfileRepository().findByPeerAndTimestamp(targetId, timestamp);
            if (oldMessage != null) {
                messageId = oldMessage.getId();
            } else {
                UserMessage message;
                if (TextUtils.isEmpty(content)) {
                    message = app.selmera.remote.util.MessageHelper.createAttachmentMessage(targetId, attachment);
                } else {
                    message = app.selmera.remote.util.MessageHelper.createTypedMessage(type, targetId, content);
                }
                if (message != null) {
                    // The job's timestamp is applied only when it is above this fixed threshold.
                    // Otherwise the time set when the message was created is kept.
                    if (timestamp > 1533657600000L) {
                        message.setTimestamp(timestamp);
                    }
                    // The paid flag is merged into any existing extra JSON.
                    if (mediaPaid) {
                        MessageExt messageExt = GsonUtils.fromJson(message.getExtra(), MessageExt.class);
                        if (messageExt == null) messageExt = new MessageExt();
                        messageExt.setPaid(mediaPaid);
                        message.setExtra(GsonUtils.toJson(messageExt));
                    }
                    DatabaseManager.getProfileRepository().saveMessage(message);
                    DatabaseManager.getGroupRepository().saveMessageOnly(message);
                    messageId = message.getId();
                }
            }
        }
        return messageId;
    }

    /**
     * Records the saved ids of one item. Attachment ids go into unsentIdsByTarget and idsByMd5,
     * and text ids go into pendingIdsByTarget.
     */
    private void storeMessages(int type, AttachmentMessage attachment, String content, long timestamp, long preMessageId) {
        // Attachments with the same md5 share one id map. For example, two identical images sent
        // to users U1 and U2 collect all four ids under one md5.
        Map<Long, Boolean> temp = attachment != null ? idsByMd5.get(attachment.getMd5()) : null;
        if (temp == null) temp = new HashMap<>();
        for (String targetId : targets.keySet()) {
            Boolean isRoom = targets.get(targetId);
            if (isRoom == null) continue;
            // A resend uses the old id for every target instead of saving new rows.
            long messageId = preMessageId == -1 ? saveMessage(isRoom, targetId, timestamp, attachment, type, content) : preMessageId;
            if (messageId == -1) continue;
            temp.put(messageId, isRoom);
            if (attachment != null) addIdToMap(unsentIdsByTarget, targetId, messageId);
            else if (!TextUtils.isEmpty(content)) addIdToMap(pendingIdsByTarget, targetId, messageId);
        }
        if (attachment != null && temp.size() > 0) idsByMd5.put(attachment.getMd5(), temp);
    }

    /**
     * Only user targets are checked. Removing through the iterator allows the map to shrink while
     * it is being walked.
     */
    private void removeBlockedTargets() {
        Iterator<String> iterator = targets.keySet().iterator();
        while (iterator.hasNext()) {
            String targetId = iterator.next();
            Boolean isRoom = targets.get(targetId);
            if (isRoom == null || isRoom) continue;
            if (UserStatusUtil.isBlocked(targetId)) {
                List<Long> messageIds = pendingIdsByTarget.get(targetId);
                if (messageIds != null && !messageIds.isEmpty()) {
                    MessageHelper.updateMessagesStatusAll(false, messageIds, 101, false);
                }
                messageIds = unsentIdsByTarget.get(targetId);
                if (messageIds != null && !messageIds.isEmpty()) {
                    MessageHelper.updateMessagesStatusAll(false, messageIds, 101, false);
                }
                // 插入本地HINT
                Bundle hintBundle = new Bundle();
                hintBundle.putInt("TYPE", 10063);
                hintBundle.putString("userId", targetId);
                hintBundle.putBoolean("withNotify", false);
                hintBundle.putBoolean("toMe", true);
                hintBundle.putString("CONTENT", ResourceUtil.getString2(R.string.notify_send_to_block));
                // Adds a local hint to the blocked user's chat saying the message was not sent,
                // without a notification.
                AgencyRouter.parseRequestId(hintBundle);
                iterator.remove();
                pendingIdsByTarget.remove(targetId);
                unsentIdsByTarget.remove(targetId);
            }
        }
    }

    /**
     * Never called, because sendMessages emits no item.
     */
    private void onNextResult(Object object) throws Exception {}

    /**
     * Sorts by ascending sort index. Collections.sort is stable, so items with equal indices keep
     * their list order, images before videos.
     */
    private int compareBySortIndex(AttachmentMessage message, AttachmentMessage o) {
        return Integer.compare(message.getSortIndex(), o.getSortIndex());
    }
}
