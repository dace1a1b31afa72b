/*
 * Downloads every image of an emoji package (catalog) named by input "id", plus the catalog icon,
 * and stores them as Emoji records in the message repository. startWork creates the future and
 * starts an RxJava request for the package details on the download executor. The result handler
 * downloads the files one by one and completes the future; the error handler fails it. Alongside
 * the future's Result, the outcome is posted as event 2110 with one of the STAT_ codes.
 */
package app.selmera.message.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selmera.base.manager.LocaleManager;
import app.selmera.base.manager.StoragePaths;
import app.selmera.base.network.FileDownloader;
import app.selmera.base.network.RequestBodies;
import app.selmera.base.network.ResultTransformers;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.CachePathUtil;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Emoji;
import app.selmera.database.beanextra.EmojiExt;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.lib_agency.WorkerThreadPool;
import app.selmera.message.R;
import app.selmera.message.bean.response.EmojiPackage;
import app.selmera.message.network.MessageServices;
import app.selmera.network.bean.Optional;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载表情包
 */
public class EmojiPackageDownloadWorker extends ListenableWorker {
    /**
     * Status codes posted as the second argument of event 2110.
     */
    public static final int STAT_SUCCESS = 1;
    public static final int STAT_ERROR = 2;
    public static final int STAT_EMPTY = 3;
    public static final int STAT_OTHER = 4;

    public static final String TAG = "EmojiPackageDownloadWorker";

    private String catalogIcon;
    private String catalogName;
    private long catalogId;
    /**
     * Created in startWork and completed by onResourcesLoaded, onLoadError or the invalid-id
     * branch; WorkManager waits on it for the Result.
     */
    private SettableFuture<Result> future;
    private Disposable disposable;

    public EmojiPackageDownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Downloads one file and, when an expected MD5 is given, rejects a mismatch with an
     * IOException. The copy goes into the GIF directory as <md5>.<ext>, so identical bytes always
     * map to the same file name.
     */
    private File downloadEmoji(String url, String md5Origin) throws IOException {
        if (url == null) {
            throw new IOException("emoji url 为空");
        }
        FileDownloader downloader = new FileDownloader(url);
        File file = downloader.download("image/*");
        String md5 = Md5Utils.md5File(file);
        if (!TextUtils.isEmpty(md5Origin) && !md5Origin.equals(md5)) {
            throw new IOException("emoji md5 不正确");
        }
        String ext = BitmapUtil.getExtension(file.getAbsolutePath());
        File target = CachePathUtil.toFileInDir(StoragePaths.getGifDir(), md5 + "." + ext);
        FileUtils2.copyFile(file, target);
        return target;
    }

    /**
     * Runs on the download executor. An exception thrown here, such as a failed download, a null
     * URL or an MD5 mismatch, is passed by RxJava to the error consumer, so onLoadError fails the
     * future. The catalog icon is fetched first with no MD5 check, and every image must succeed
     * before anything is saved.
     */
    private void onResourcesLoaded(Optional<List<EmojiPackage.Resource>> optional) throws Exception {
        if (optional.isEmpty()
                || optional.get().isEmpty()) {
            ToastUtils.showRes(R.string.base_download_failed);
            EventBusHelper.postEvent(2110, STAT_EMPTY);
            future.set(Result.failure());
            return;
        }
        List<EmojiPackage.Resource> emojis = optional.get();
        ArrayList<Emoji> resources = new ArrayList<>();
        File catalog = downloadEmoji(catalogIcon, null);
        String catalogPath = catalog.getAbsolutePath();
        // One saved language is stamped on every record of this batch.
        String lang = LocaleManager.getSavedLanguage();
        for (EmojiPackage.Resource re : emojis) {
            File file = downloadEmoji(re.getUrl(), re.getMd5());
            Emoji emoji = buildEmoji(catalogPath, file, re, lang);
            resources.add(emoji);
        }
        saveCatalog(catalogId, resources);
        Data data = new Data.Builder().putBoolean("worker_out_is_success", true).build();
        EventBusHelper.postEvent(2110, STAT_SUCCESS);
        future.set(Result.success(data));
    }

    private void onLoadError(Throwable throwable) throws Exception {
        ToastUtils.showRes(R.string.base_download_failed);
        EventBusHelper.postEvent(2110, STAT_ERROR);
        future.set(Result.failure());
    }

    @SuppressLint("CheckResult")
    private void requestPackage() {
        // ResultTransformers turns the API response into an Optional. The Disposable is kept so
        // onStopped can cancel the request.
        disposable = MessageServices.getCommonApi()
                .fetchEmojiPackageDetail(catalogId)
                .compose(ResultTransformers.transformer())
                .subscribeOn(Schedulers.from(WorkerThreadPool.DOWNLOAD_EXECUTOR))
                .subscribe(o -> onResourcesLoaded(o), e -> onLoadError(e));
    }

    /**
     * Copies the catalog data both into fields and into the JSON extra. The server MD5 also serves
     * as the attachment id.
     */
    private Emoji buildEmoji(String catalogPath, File file, EmojiPackage.Resource res, String lang) {
        Emoji emoji = new Emoji();
        emoji.setLang(lang);
        emoji.setCreated(System.currentTimeMillis());
        emoji.setContentType(FileUtils2.getMimeType(file.getAbsolutePath(), "image/jpeg"));
        emoji.setType(2);
        emoji.setCatalogId(catalogId);
        emoji.setCatalogName(catalogName);
        emoji.setMd5(res.getMd5());
        emoji.setUrl(res.getUrl());
        emoji.setSort(res.getSequence());
        emoji.setEmojiId(res.getId());
        int[] size = BitmapUtil.getFileSize(file.getAbsolutePath());
        emoji.setPath(file.getAbsolutePath());
        emoji.setSize((int) file.length());
        // Files over 22 KiB store a compressed thumbnail as the image bytes; smaller ones store
        // their full contents.
        emoji.setImage(file.length() > 22528L ? BitmapUtil.compressFileThumbBytes(file) : FileUtils2.readBytes(file.getAbsolutePath()));
        emoji.setWidth(size[0]);
        emoji.setHeight(size[1]);
        emoji.setAttachmentId(res.getMd5());
        EmojiExt ext = new EmojiExt();
        ext.catalogIcon = catalogIcon;
        ext.catalogId = catalogId;
        ext.catalogName = catalogName;
        ext.catalogPath = catalogPath;
        emoji.setExtra(GsonUtils.toJson(ext).getBytes());
        return emoji;
    }

    private void saveCatalog(long catalogId, ArrayList<Emoji> list) {
        // Saves the whole list under the catalog, then reports one download of it. The report's
        // outcome is only logged on failure and does not change the worker Result.
        DatabaseManager.getMessageRepository().saveEmojis(catalogId, list);
        String json = "{\"statis\": [{\"id\": " + catalogId + ",\"type\": 1,\"count\": 1}]}";
        MessageServices.getCommonApi()
                .reportGifStatistics(RequestBodies.jsonBody(json))
                .subscribe(o -> { }, e -> LogUtils.logDebug("reportGifStatistics 失败"));
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Disposing cancels a request that is still pending.
        if (disposable != null && !disposable.isDisposed()) {	//如果已经执行完成了，不需要取消了
            disposable.dispose();
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        future = SettableFuture.create();
        LogUtils.logDebug("开启任务");
        Data data = getInputData();
        catalogId = data.getLong("id", 0);
        catalogIcon = data.getString("icon");
        catalogName = data.getString("name");
        // 0 is both the default and the rejected value, so a missing id fails at once with
        // STAT_ERROR.
        if (catalogId == 0) {
            EventBusHelper.postEvent(2110, STAT_ERROR);
            future.set(Result.failure());
        } else {
            requestPackage();
        }
        return future;
    }
}
