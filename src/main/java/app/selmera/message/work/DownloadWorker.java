/*
 * Downloads one file from an input URL and reports progress and the result through WorkManager
 * output Data: the local path on success, failure flags otherwise. One builder feeds both the
 * progress updates and the final output, so every progress Data also carries md5 and isRoom.
 */
package app.selmera.message.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.selmera.base.network.FileDownloader;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.message.utils.MessageHelper;

import java.io.File;
import java.io.IOException;

public class DownloadWorker extends Worker {

    private static final String TAG = "DownloadWorker";
    /**
     * Kept in a field so onStopped can cancel a download that is under way.
     */
    private FileDownloader downloader;
    private Data.Builder outputBuilder = new Data.Builder();

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.logDebug("开启任务");

        LogUtils.logDebug("worker run : " + Thread.currentThread().toString());
        Data data = getInputData();
        String url = data.getString("url");
        boolean isRoom = data.getBoolean("isRoom", false);
        String contentType = data.getString("contentType");
        String md5 = data.getString("md5");
        long messageId = data.getLong("id", -1);
        outputBuilder.putString("md5", md5).putBoolean("isRoom", isRoom);
        // A missing or empty URL fails at once with worker_out_is_failed set.
        if (TextUtils.isEmpty(url)) {
            outputBuilder.putBoolean("worker_out_is_failed", true);
            return Result.failure(outputBuilder.build());
        }
        try {
            downloader = new FileDownloader(url, new FileDownloader.DownloadListener2() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress) {
                    // Each call adds the latest value to the shared builder, so the final output
                    // also carries the last reported progress.
                    setProgressAsync(outputBuilder.putInt("progress", progress).build());
                }

                @Override
                public void onComplete(File file) {

                }

                @Override
                public void onError(IOException e) {

                }
            });
            File file = downloader.download(contentType);
            outputBuilder.putBoolean("worker_out_is_success", true)
                    .putString("path", file.getAbsolutePath());
            return Result.success(outputBuilder.build());
        } catch (IOException e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(e.getMessage())) {
                LogUtils.logError(e.getMessage());
                // A 404 is recognised only by the exception message ending in "404". The flag is
                // written only for a known message id whose type is 2, 4, 8 or 14; any other
                // failure leaves is404Err absent.
                boolean is404Err = e.getMessage().endsWith("404");
                if (messageId > -1) {
                    int msgType = MessageHelper.getMessageType(messageId, isRoom);
                    if (2 == msgType || 4 == msgType || 8 == msgType || 14 == msgType) {
                        outputBuilder.putBoolean("is404Err", is404Err);
                    }
                }
            }
            outputBuilder.putBoolean("worker_out_is_failed", true);
            return Result.failure(outputBuilder.build());
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // The downloader exists only once doWork has reached the download step, hence the null
        // check.
        if (downloader != null) {
            downloader.cancel();
        }
    }

}
