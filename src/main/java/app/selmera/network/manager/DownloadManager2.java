/*
 * Downloads a file over HTTP into a directory and reports progress and outcome to a listener.
 * download reuses a local file whose MD5 matches the task's and otherwise deletes it. It then
 * creates a ".downloading" temp file beside it and queues the request on a long-timeout OkHttp
 * client. DownloadCallback streams the body into the temp file, checks the MD5 when one is given,
 * renames the file to the target name and posts the result through the shared main handler. Each
 * handled outcome ends with onSuccess or onFailure followed by onFinish.
 */
package app.selmera.network.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.network.bean.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager2 {
    private static final String TAG = "DownloadManager";
    /**
     * Connect, read and write timeouts are all 1200 seconds, so a stalled transfer can wait up to
     * twenty minutes before it fails.
     */
    private static final int DEFAULT_TIMEOUT = 1200;
    private static final int TIMEOUT_SECONDS = 1200;
    private OkHttpClient client;
    /**
     * volatile lets the unsynchronized first check in getInstance see only a fully constructed
     * instance.
     */
    private static volatile DownloadManager2 instance;

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    private DownloadManager2() {
        client = OkHttpClientFactory.newBuilder().connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        // The handler binds to the looper of whichever thread first calls getInstance, and later
        // posts from download threads run on that thread.
        mainHandler = new Handler(Looper.myLooper());
    }


    public void download(DownloadTask downloadTask, DownloadListener2 listener) {
        String fileName = downloadTask.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            // With no file name, the URL's tail from its last slash is used with the slash
            // included: ".../files/app.apk" gives "/app.apk".
            fileName = downloadTask.getUrl().substring(downloadTask.getUrl().lastIndexOf("/"));
        }
        File destFile = new File(downloadTask.getDestFileDir(), fileName);
        if (destFile.exists()) {
            String md5 = Md5Utils.md5File(destFile);
            LogUtils.logDebug("本地已存在该文件，MD5 = :" + md5);
            LogUtils.logDebug("用于校验的MD5 = :" + downloadTask.getVerifyMd5());
            // A matching MD5 completes the task synchronously on the caller's thread, with no
            // request and no onStart.
            if (!TextUtils.isEmpty(downloadTask.getVerifyMd5()) && downloadTask.getVerifyMd5().equals(md5)) {
                LogUtils.logDebug("校验MD5成功，直接回调下载完成");
                listener.onSuccess(downloadTask);
                listener.onFinish();
                return;
            }
            LogUtils.logDebug("校验MD5不成功，继续执行下载流程");
            // When no verify MD5 is set, an existing file is always deleted and fetched again.
            destFile.delete();
        }

        File tempFile = null;
        try {
            // The temp file sits in the destination directory, so the final rename stays within
            // one directory; if creation fails, tempFile stays null.
            tempFile = File.createTempFile(fileName, ".downloading", new File(downloadTask.getDestFileDir()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        LogUtils.logDebug("下载文件: " + downloadTask.getUrl());
        Request request = new Request.Builder()
                .url(downloadTask.getUrl())
                .build();

        // enqueue returns at once, and DownloadCallback runs on an OkHttp worker thread.
        client.newCall(request).enqueue(new DownloadCallback(this, listener, downloadTask, tempFile, destFile));

    }

    /**
     * Shared by every DownloadCallback to move final callbacks onto the looper thread captured in
     * the constructor.
     */
    static Handler mainHandler;

    /**
     * Callbacks run on different threads: onStart and onProgress on the OkHttp worker, and
     * onSuccess and onFailure after a response on the handler thread. A transport failure calls
     * onFailure directly on the worker.
     */
    public interface DownloadListener2 {
        void onStart(Call call);
        void onSuccess(DownloadTask task);
        void onFailure(DownloadTask task);
        void onProgress(DownloadTask task, long progress, long cur, long total);
        void onFinish();
    }

    /**
     * Empty implementations of every callback, so a listener overrides only the ones it needs.
     */
    public abstract static class DownloadListenerAdapter implements DownloadListener2{
        public void onStart(Call call) {

        }

        public void onSuccess(DownloadTask task) {

        }

        public void onFailure(DownloadTask task) {

        }

        public void onProgress(DownloadTask task, long progress, long cur, long total) {

        }

        public void onFinish() {

        }
    }

    static class DownloadCallback implements Callback {
        final DownloadListener2 listener;

        final DownloadTask task;

        final File tempFile;

        final File destFile;

        final DownloadManager2 manager;

        DownloadCallback(DownloadManager2 downloadManager2, DownloadListener2 listener, DownloadTask task, File tempFile, File destFile) {
            this.manager = downloadManager2;
            this.listener = listener;
            this.task = task;
            this.tempFile = tempFile;
            this.destFile = destFile;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            LogUtils.logDebug("下载失败, e = " + e.toString());
            listener.onFailure(task);
            listener.onFinish();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // onStart fires for every response, including error status codes, before the status is
            // checked.
            this.listener.onStart(call);

            InputStream inputStream = null;
            byte[] buf = new byte[2048];
            int len;
            FileOutputStream fos = null;
            long sum = 0;

            try {
                // A status outside 200–299 deletes the empty temp file and reports failure without
                // reading the body.
                if (!response.isSuccessful()) {
                    LogUtils.logDebug("下载失败, code = " + response.code());
                    response.close();
                    this.tempFile.delete();
                    mainHandler.post(new DownloadFailureRunnable(this));
                    return;
                }
                long total = response.body().contentLength();
                LogUtils.logDebug("文件总大小 = " + total);
                inputStream = response.body().byteStream();
                fos = new FileOutputStream(this.tempFile);
                while ((len = inputStream.read(buf)) != -1) {
                    sum += len;
                    fos.write(buf, 0, len);
                    // Whole percent of the declared length, e.g. 512 of 2048 bytes gives 25;
                    // onProgress fires on the worker thread after every read of up to 2048 bytes.
                    // Progress is -1 when no length is declared.
                    final long progress = total > 0 ? sum * 100 / total : -1;
                    LogUtils.logDebug("下载进度: " + progress + "% , 已下载大小 = " + sum + " , 文件总大小 = " + total);

                    this.listener.onProgress(task, progress, sum, total);
                }
                fos.flush();
                String verifyMd5 = task.getVerifyMd5();
                // The check runs only when a verify MD5 is set and ignores letter case; a mismatch
                // deletes the downloaded temp file.
                if (!TextUtils.isEmpty(verifyMd5) && !verifyMd5.equalsIgnoreCase(Md5Utils.md5File(this.tempFile))) {
                    LogUtils.logDebug("校验MD5不成功，下载失败");
                    this.tempFile.delete();
                    mainHandler.post(new DownloadFailureRunnable(this));
                    return;
                }
                // The temp file takes the destination name only after the check passes, and
                // success is posted after the rename.
                this.tempFile.renameTo(this.destFile);
                mainHandler.post(new DownloadSuccessRunnable(this));
            } catch (Exception e) {
                LogUtils.logDebug("下载失败, e = " + e.toString());
                mainHandler.post(new DownloadFailureRunnable(this));
            } finally {
                // A close error is only logged and does not change the outcome already posted.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    LogUtils.logDebug("下载失败, e = " + e.toString());
                }
            }
        }

        /**
         * Delivers onSuccess, then onFinish, for the callback's task on the handler thread.
         */
        static class DownloadSuccessRunnable implements Runnable {
            final DownloadCallback callback;

            DownloadSuccessRunnable(DownloadCallback downloadCallback) {
                callback = downloadCallback;
            }

            public void run() {

                this.callback.listener.onSuccess(this.callback.task);

                this.callback.listener.onFinish();

            }
        }

        /**
         * Delivers onFailure, then onFinish, for the callback's task on the handler thread.
         */
        static class DownloadFailureRunnable implements Runnable {
            final DownloadCallback callback;

            DownloadFailureRunnable(DownloadCallback downloadCallback) {
                callback = downloadCallback;
            }

            public void run() {

                this.callback.listener.onFailure(this.callback.task);

                this.callback.listener.onFinish();

            }
        }

    }

}
