/*
 * Message-module worker hub reached through the "/Message/agency_worker" route, built on
 * BaseImplWorker's enqueue helpers. It runs the offline-message and conversation sync workers and
 * reports emoji download statistics. It also schedules media downloads as unique DownloadWorker
 * jobs named by a tag: the md5, with a "G_" prefix for group messages. Several messages with one
 * tag share one job: scheduleSyncTask records each message in downloadTargets. The job's callback
 * then sends progress, success and failure to every recorded message before dropping the tag.
 */
package app.selmera.message.service;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryCode;
import app.selmera.base.network.RequestBodies;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib_agency.work.BaseImplWorker;
import app.selmera.message.bean.DownloadBean;
import app.selmera.message.bean.response.EmojiPackage;
import app.selmera.message.network.MessageServices;
import app.selmera.message.utils.EmojiUtils;
import app.selmera.message.utils.MessageHelper;
import app.selmera.message.work.DownloadWorker;
import app.selmera.message.work.EmojiPackageDownloadWorker;
import app.selmera.message.work.SyncConversationWorker;
import app.selmera.message.work.SyncOfflineMessageWorker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import workcallback.WorkCallback;
import workcallback.WorkInfoCallback;

@Route(path = "/Message/agency_worker")
public class ImplAgencyMessageWorker extends BaseImplWorker {

    @Override
    public void startWork() {
        // Both sync workers are registered before runNextWorker is asked to start the queue.
        addWorkerClasses(SyncOfflineMessageWorker.class, SyncConversationWorker.class);
        runNextWorker();
    }

    @Override
    public void stopWork() {
        // Stopping queues one more conversation sync rather than cancelling anything.
        enqueueWork(SyncConversationWorker.class);
    }

    /**
     * 上报本地表情包下载统计。
     */
    @Override
    @SuppressLint("CheckResult")
    public void checkPending() {
        // Nothing is sent when no counts are recorded, which also guarantees at least one entry
        // below, so the trailing-comma trim always removes a comma.
        HashMap<Long, Integer> pairs = EmojiUtils.getDownloadStatistics(BaseApplication.getContext());
        if (pairs.size() == 0) {
            return;
        }
        // The JSON is built by hand. For counts {7→3, 9→1} the body is
        // {"statis":[{"id":7,"type":2,"count":3},{"id":9,"type":2,"count":1}]}, with entries in
        // HashMap order.
        StringBuilder builder = new StringBuilder();
        builder.append("{\"statis\":[");
        Set<Long> set = pairs.keySet();
        for (Long id : set) {
            builder.append("{\"id\":").append(id).append(",")
                    .append("\"type\":2,")
                    .append("\"count\":").append(pairs.get(id))
                    .append("},");
        }
        // Drops the comma left after the last entry.
        builder.delete(builder.length() - 1, builder.length());
        builder.append("]}");

        MessageServices.getCommonApi().reportGifStatistics(RequestBodies.jsonBody(builder.toString()))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QueryCode>() {
                               @Override
                               public void accept(QueryCode queryCode) throws Exception {
                                   onStatisReported(queryCode);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   onStatisError(throwable);
                               }
                           });

    }

    /**
     * Any response, whatever its code, clears the local counts; on a network error they remain and
     * are sent again on the next checkPending.
     */
    private static void onStatisReported(QueryCode queryCode) throws Exception {
        EmojiUtils.clearDownloadStatistics(BaseApplication.getContext());
    }

    private static void onStatisError(Throwable throwable) throws Exception {
        // 不做处理
    }

    /**
     * Download targets keyed by download tag. scheduleSyncTask adds to it, and the work callbacks read and
     * remove from it.
     */
    private volatile List<DownloadBean> downloadTargets = new ArrayList<>();


    /**
     * 下载任务状态变化，发送事件通知。
     * @param md5 下载资源
     * @param isRoom 是否群消息
     */
    private static void notifyDownloadState(String md5, boolean isRoom, boolean is404Err, int progress, int eventCode, long messageId, int period) {
        // Builds the event payload; progress is left out when passed as -1, as the finish events
        // do.
        JsonObject json = new JsonObject();
        json.addProperty("md5", md5);
        json.addProperty("isRoom", isRoom);
        json.addProperty("id", messageId);
        json.addProperty("method", period);
        json.addProperty("is404Err", is404Err);
        if (progress > -1) {
            json.addProperty("progress", progress);
        }
        EventBusHelper.postEvent(eventCode, json);
    }

    /**
     * 媒体消息下载成功，替换本地文件。
     */
    private static void notifyDownloadSuccess(boolean isRoom, File file, long messageId, int period) {
        // Only positive message ids are touched. The downloaded file replaces the message's local
        // file, with the last flag true only when period is 2, and the message status is set to 5.
        if (messageId > 0L) {
            MessageHelper.replaceMessageFile(messageId, isRoom, file, false, period == 2);
            MessageHelper.updateMessageStatusAndNotify(isRoom, messageId,
                    5, false);
        }
    }

    /**
     * 消息媒体下载失败。
     */
    private static void notifyDownloadFailed(boolean isRoom, boolean is404Err, long messageId, int period) {
        if (messageId > 0L) {
            // A 404 from the download marks the message 103, any other failure 108.
            MessageHelper.updateMessageStatusAndNotify(isRoom, messageId,
                    is404Err ? 103 : 108,
                    false);
        }
    }

    /**
     * The tag is rebuilt exactly as scheduleSyncTask builds it, so the callback reaches every id
     * and period registered for that md5 and chat kind.
     */
    private void dispatchDownloadState(String md5, boolean isRoom, int progress, boolean is404Err, int event_code) {
        DownloadBean.getTargetList(downloadTargets, (isRoom ? "G_" : "") + md5, (id, period) -> {
            notifyDownloadState(md5, isRoom, is404Err, progress, event_code, id, period);
        });
    }

    /**
     * 媒体消息下载失败。
     */
    private void dispatchDownloadFailed(String md5, boolean isRoom, boolean is404Err) {
        DownloadBean.getTargetList(downloadTargets, (isRoom ? "G_" : "") + md5, (id, period) -> {
            notifyDownloadFailed(isRoom, is404Err, id, period);
        });
    }

    /**
     * 派发媒体消息下载成功事件
     */
    private void dispatchDownloadSuccess(String md5, boolean isRoom, File localFile) {
        DownloadBean.getTargetList(downloadTargets, (isRoom ? "G_" : "") + md5, (id, period) -> {
            notifyDownloadSuccess(isRoom, localFile, id, period);
        });
    }

    @Override
    public void scheduleSyncTask(long id, boolean room, String url, String md5, String contentType, int pattern) {
        // The "G_" prefix keeps a group message and a private message with the same md5 in
        // separate jobs and target lists.
        String tag = (room ? "G_" : "") + md5;
        boolean valid = DownloadBean.addTarget(downloadTargets, tag, id, pattern);
        // When addTarget reports the target invalid, no job is queued.
        if (!valid) {
            return;
        }

        Data inData = new Data.Builder()
                .putLong("id", id)
                .putBoolean("isRoom", room)
                .putString("contentType", contentType)
                .putString("url", url)
                .putString("md5", md5).build();
        // ExistingWorkPolicy.KEEP leaves an unfinished job with this tag running and ignores the
        // new request. A second message with the same tag therefore only adds itself to
        // downloadTargets and receives the events dispatched for that tag.
        enqueueUnique(DownloadWorker.class, tag, inData, ExistingWorkPolicy.KEEP, new WorkInfoCallback() {
                    @Override
                    public void onWorkInfoChanged(WorkInfo info) {
                        LogUtils.logError("work info:" + info);
                        if (info == null) {
                            return;
                        }

                        // On a finished state the output data is read; when it carries no md5, the
                        // progress data supplies md5 and isRoom instead.
                        if (info.getState().isFinished()) {
                            boolean success = info.getOutputData().getBoolean("worker_out_is_success", false);
                            String outMd5 = info.getOutputData().getString("md5");
                            boolean outIsRoom = info.getOutputData().getBoolean("isRoom", false);
                            if (TextUtils.isEmpty(outMd5)) {
                                outMd5 = info.getProgress().getString("md5");
                                outIsRoom = info.getProgress().getBoolean("isRoom", false);
                            }
                            String path = info.getOutputData().getString("path");
                            boolean is404Err = info.getOutputData().getBoolean("is404Err", false);

                            // The per-message success or failure update runs before the broadcast
                            // event (2054 success, 2055 failure). The tag's targets are removed
                            // last, so later callbacks find nothing to notify.
                            if (success) {
                                File file = TextUtils.isEmpty(path) ? null : new File(path);
                                dispatchDownloadSuccess(outMd5, outIsRoom, file);
                                dispatchDownloadState(outMd5, outIsRoom, -1, false, 2054);
                            } else {
                                dispatchDownloadFailed(outMd5, outIsRoom, is404Err);
                                dispatchDownloadState(outMd5, outIsRoom, -1, is404Err, 2055);
                            }
                            DownloadBean.removeTarget(downloadTargets, (outIsRoom ? "G_" : "") + outMd5);
                        } else {
                            // Unfinished states report progress as event 2053, using 0 when the
                            // worker has posted no progress yet.
                            String outMd5 = info.getProgress().getString("md5");
                            boolean outIsRoom = info.getProgress().getBoolean("isRoom", false);
                            int progress = info.getProgress().getInt("progress", 0);
                            dispatchDownloadState(outMd5, outIsRoom, progress, false, 2053);
                        }
                    }
                }
        );
    }

    public void enqueueEmojiPackage(EmojiPackage.Category category, WorkCallback callback) {
        // Category id, icon and name are passed to EmojiPackageDownloadWorker. With
        // ExistingWorkPolicy.REPLACE, a new request replaces any unfinished job under the same
        // unique name, here the null tag that cancelEmojiPackageDownload also uses.
        Data inData = new Data.Builder()
                .putLong("id", category.getId())
                .putString("icon", category.getIcon())
                .putString("name", category.getName()).build();
        enqueueUnique(EmojiPackageDownloadWorker.class, null, inData,
                ExistingWorkPolicy.REPLACE, callback);
    }

    public void cancelEmojiPackageDownload() {
        cancelUniqueWork(EmojiPackageDownloadWorker.class, null);
    }


    @Override
    public void reportStatus(boolean room, String md5, int errorCode) {
        // Cancels the download job under the same tag that scheduleSyncTask built for this md5 and
        // chat kind.
        String tag = (room ? "G_" : "") + md5;
        cancelUniqueWork(DownloadWorker.class, tag);
    }
}
