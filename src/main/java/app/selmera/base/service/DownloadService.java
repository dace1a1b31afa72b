/*
 * Downloads one file per queued intent into the downloads directory through the shared
 * DownloadManager2, and reacts to its callbacks. Callers pass the URL, file name, mode and an
 * optional MD5 as extras. onHandleIntent builds a DownloadTask from them and hands it to the
 * manager, with this service as the listener. Progress and failure update notification id 1 unless
 * the task is silent. Success cancels that notification, opens the file unless the task says not
 * to, and unzips .zip files beside themselves.
 */
package app.selmera.base.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.selmera.base.BaseApplication;
import app.selmera.base.R;
import app.selmera.base.manager.NotificationHelper;
import app.selmera.base.manager.StoragePaths;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.lib.base.util.ClickHelper;
import app.selmera.network.bean.DownloadTask;
import app.selmera.network.manager.DownloadManager2;

import okhttp3.Call;

public class DownloadService extends IntentService implements DownloadManager2.DownloadListener2 {
    //***************************** public method start ********************************

    public static void start(Context mContext, String url, String newName) {
        // Uses mode 0 and leaves out the MD5 extra.
        startWithOptions(mContext, url, newName, 0, null);
    }

    public static void startWithOptions(Context mContext, String url, String newName, int downLoadModeSilent, String verifyMd5) {
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("URL", url);
        intent.putExtra("NAME", newName);
        intent.putExtra("TYPE", downLoadModeSilent);
        // The MD5 extra is only set when it is non-empty, so otherwise onHandleIntent reads null.
        if (!TextUtils.isEmpty(verifyMd5)) intent.putExtra("MD5", verifyMd5);
        mContext.startService(intent);
    }

    // ***************************** public method end *********************************


    protected DownloadManager2 downloadManager;


    protected NotificationManager notificationManager;

    public DownloadService() {
        super("DownloadService");
        // Every instance of this service uses the same shared manager instance.
        this.downloadManager = DownloadManager2.getInstance();
    }

    @Override
    public void onStart(Call call) {

    }

    @Override
    public void onSuccess(DownloadTask curTask) {
        //关闭下载通知
        ClickHelper.cancelNotification(this, 1);
        if (!curTask.isNotOpenFile()) {
            FileUtils2.openFile(this, curTask.getDestFileDir(), curTask.getFileName());
        }
        // The regex strips only a trailing .zip, so /dl/pack.zip extracts into /dl/pack.
        if (curTask.getFileName().endsWith(".zip")) {
            FileUtils2.unzip(curTask.getFileFullPath(),
                    curTask.getFileFullPath().replaceAll("\\.zip$", ""), true);
        }
    }

    @Override
    public void onFailure(DownloadTask curTask) {
        updateNotification(curTask, false, 0, 0, 0);
    }

    @Override
    public void onProgress(DownloadTask curTask, long curPercent, long curBytes, long total) {
        // A report of 100 or more is not drawn; completion is handled by onSuccess.
        if (curPercent < 100L) {
            updateNotification(curTask, true, curPercent, curBytes, total);
        }
    }

    @Override
    public void onFinish() {
    }

    protected void updateNotification(DownloadTask downloadTask, boolean downloadSuc, long currentPos, long currentBytes, long totalBytes) {
        //如果是静默下载,不在通知栏上展示
        if (downloadTask.isSilentDownload())
            return;
        if (downloadSuc) {
            // A percent from 1 to 100 shows the downloading text with the number, such as 42%. A
            // percent of 0 or out of range shows the text without a number and passes true instead
            // of false as the first flag.
            if (currentPos > 0 && currentPos <= 100) {
                NotificationHelper.showDownloadProgress(this, 1, ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.base_downloading) + " " + currentPos + "%", (int) currentPos, false, false);
            } else {
                NotificationHelper.showDownloadProgress(this, 1, ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.base_downloading), (int) currentPos, true, false);
            }
        } else {
            // When called from onFailure, currentPos is 0, so this text ends in " 0%".
            NotificationHelper.showDownloadProgress(this, 1, ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.base_download_failed) + " " + currentPos + "%", (int) currentPos, false, true);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("URL");
        String newName = intent.getStringExtra("NAME");
        // The directory is resolved again for each intent, and the emptiness check below covers it
        // too.
        String destDir = StoragePaths.getDownloadsDir().getAbsolutePath();
        int downLoadModeSilent = intent.getIntExtra("TYPE", 0);
        //获取md5
        String verifyMd5 = intent.getStringExtra("MD5");
        // An intent missing the URL or the name is dropped without any callback or notification.
        if (!TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(newName)
                && !TextUtils.isEmpty(destDir)) {
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.setUrl(url);
            downloadTask.setDestFileDir(destDir);
            downloadTask.setFileName(newName);

            downloadTask.setVerifyMd5(verifyMd5);
            //设置下载模式
            downloadTask.setDownloadMode(downLoadModeSilent);
            this.downloadManager.download(downloadTask, this);
        }
    }
}
