/*
 * Runs a file download as WorkManager work and turns the download callbacks into the work's
 * result. enqueueDownload packs the url, file name, directory, mode and optional MD5 into input
 * data. It tags the request with the url and returns LiveData for the request's state, and
 * cancelWorkByTag and hasWorkByTag take that url as the tag. startWork reads the same keys back,
 * builds a DownloadTask and hands it to DownloadManager2 with this worker as listener. onFailure
 * asks for a retry, while onSuccess completes the work and may open or unzip the file.
 */
package app.selmera.base.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.StoragePaths;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.network.bean.DownloadTask;
import app.selmera.network.manager.DownloadManager2;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

public class DownloadWork extends ListenableWorker implements DownloadManager2.DownloadListener2 {

    /**
     * Created fresh in each startWork call and completed either by the early failure there or by a
     * download callback, so those callbacks expect startWork to have assigned it first.
     */
    private SettableFuture<Result> resultFuture;

    public DownloadWork(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    public static void cancelWorkByTag(String key) {
        WorkManager.getInstance().cancelAllWorkByTag(key);
    }

    /**
     * 根据 tag 查询 workInfo
     */
    public static boolean hasWorkByTag(String key) {
        // Blocks the calling thread on future.get() until WorkManager answers, and work with the
        // tag in any state counts as present; an interrupt or a failed query gives false.
        ListenableFuture<List<WorkInfo>> future = WorkManager.getInstance().getWorkInfosByTag(key);
        if (future != null) {
            try {
                List<WorkInfo> workInfos = future.get();
                return workInfos != null && !workInfos.isEmpty();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static LiveData<WorkInfo> enqueueDownload(String url, String fileName, String destFileDir,
                               int downloadMode, String verifyMd5) {
        Data.Builder builder = new Data.Builder();
        builder.putString("URL", url).putString("NAME", fileName)
                .putString("DIR", destFileDir).putInt("TYPE", downloadMode);
        // MD5 is left out when null or empty, so startWork reads null for it and passes null to
        // setVerifyMd5.
        if (!TextUtils.isEmpty(verifyMd5)) {
            builder.putString("MD5", verifyMd5
            );
        }
        Data data = builder.build();
        OneTimeWorkRequest.Builder builder1 = new OneTimeWorkRequest.Builder(DownloadWork.class);
        // The url doubles as the tag, so all requests for the same url share one tag and
        // cancelWorkByTag(url) cancels every one of them.
        OneTimeWorkRequest oneTimeWorkRequest = builder1.setInputData(data).addTag(url).build();
        WorkManager.getInstance().enqueue(oneTimeWorkRequest);
        return WorkManager.getInstance().getWorkInfoByIdLiveData(oneTimeWorkRequest.getId());
    }

    @Override
    public void onFailure(DownloadTask task) {
        // Retry lets WorkManager run startWork again later with the same input data; the
        // preference write happens after the result is set.
        resultFuture.set(Result.retry());
        SpUtils.put(BaseApplication.getContext(), "WORDS_ANIM_OLDER_VERSION", 0);
    }

    @Override
    public void onSuccess(DownloadTask task) {
        resultFuture.set(Result.success());

        // The file is opened only when the task allows it and an activity is on top; the zip step
        // below runs either way.
        if (!task.isNotOpenFile() && BaseApplication.getTopActivity() != null) {
            FileUtils2.openFile(BaseApplication.getTopActivity(), task.getDestFileDir(), task.getFileName());
        }

        if (task.getFileName().endsWith(".zip")) {
            // Only the ".zip" suffix is removed; e.g. "/d/a.zip" unzips into "/d/a".
            String unzipDir = task.getFileFullPath().replaceAll("\\.zip$", "");
            FileUtils2.unzip(task.getFileFullPath(), unzipDir, true);
            app.selmera.base.manager.FileUtils2.createNoMediaFile(unzipDir);
        }
    }

    @Override
    public void onProgress(DownloadTask task, long bytesRead, long contentLength, long speed) {
    }

    @Override
    public void onStart(Call call) {
    }

    @Override
    public void onFinish() {
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        resultFuture = SettableFuture.create();

        String url = getInputData().getString("URL");
        String fileName = getInputData().getString("NAME");
        String destFileDir = getInputData().getString("DIR");
        // A missing or empty DIR falls back to the downloads directory from StoragePaths before
        // the emptiness check below.
        if (TextUtils.isEmpty(destFileDir)) {
            destFileDir = StoragePaths.getDownloadsDir().getAbsolutePath();
        }
        // A missing TYPE reads as mode 0.
        int downloadMode = getInputData().getInt("TYPE", 0);
        String verifyMd5 = getInputData().getString("MD5");

        // Failure, unlike the retry in onFailure, ends the work for good, and bad input never
        // reaches DownloadManager2.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(destFileDir)) {
            resultFuture.set(Result.failure());
            return resultFuture;
        }

        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setDestFileDir(destFileDir);
        task.setFileName(fileName);
        task.setVerifyMd5(verifyMd5);
        task.setDownloadMode(downloadMode);
        // The future is returned still pending; DownloadManager2 completes it later through
        // onSuccess or onFailure.
        DownloadManager2.getInstance().download(task, this);
        return resultFuture;
    }
}
