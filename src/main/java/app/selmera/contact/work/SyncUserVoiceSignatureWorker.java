/*
 * Turns a voice signature URL into a local audio file path, downloading and caching the file when
 * needed, and returns that path as worker_out_data. startWork reads the URL and returns the shared
 * future; the cache lookup and download run on the io scheduler, and the ready or error callback
 * completes the future. Every outcome, errors included, finishes as Result.success, so callers can
 * only tell a failure by the empty path.
 */
package app.selmera.contact.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selmera.base.network.FileDownloader;
import app.selmera.base.util.CachePathUtil;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.base.work.SettableFuture;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.contact.R;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SyncUserVoiceSignatureWorker extends ListenableWorker {
    public static final String TAG = "SyncUserVoiceSignatureWorker";
    private SettableFuture<Result> result = SettableFuture.create();
    private Data.Builder outputBuilder = new Data.Builder();
    private Disposable disposable;

    public SyncUserVoiceSignatureWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Cancelling the subscription stops the callbacks from running after the work is stopped.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        LogUtils.logDebug("开启任务");
        Data inputData = getInputData();
        String filePath = inputData.getString("worker_param_url");
        startDownload(filePath);
        return result;
    }

    private void startDownload(String filePath) {
        // With no URL the work ends at once with an empty path, and no download is started.
        if (TextUtils.isEmpty(filePath)) {
            LogUtils.logDebug("没有语音介绍的网络地址");
            outputBuilder.putString("worker_out_data", "");
            result.set(Result.success(outputBuilder.build()));

        } else {
            // Any exception thrown inside cacheAudio reaches onAudioError through
            // Observable.create; only onNext is emitted, which is all the subscriber needs.
            disposable = Observable.<String>create((emitter) -> cacheAudio(filePath, emitter))
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            this::onAudioReady,
                            this::onAudioError
                    );
        }
    }

    /**
     * The cache is keyed by the URL, and a stored path is reused only while that file still
     * exists. Otherwise the file is downloaded, named <md5 of its content>.mp3 in the publish
     * thumbnail directory, copied there, and the URL-to-path mapping is recorded so the next call
     * finds it.
     */
    private static void cacheAudio(String filePath, ObservableEmitter<String> emitter) throws Exception {
        String cacheUri = DatabaseManager.getChatRepository().getThumbnailPathByKey(filePath);

        String cacheFile;
        if (!TextUtils.isEmpty(cacheUri) && (new File(cacheUri).exists())) {
            cacheFile = cacheUri;
            emitter.onNext(cacheFile);
        } else {
            File tmpFile = new FileDownloader(filePath).download("audio/mp3");

            String key = Md5Utils.md5File(tmpFile);
            File audioFile = CachePathUtil.getPublishThumbFile(key + ".mp3");
            FileUtils2.copyFile(tmpFile, audioFile);
            DatabaseManager.getChatRepository().saveThumbnailRecord(filePath, audioFile.getAbsolutePath(), key);
            cacheFile = audioFile.getAbsolutePath();
            emitter.onNext(cacheFile);
        }
    }

    private void onAudioReady(String filePath) throws Exception {
        LoadingDialog.dismissLoading();
        LogUtils.logDebug("获取语音介绍的本地路径：" + filePath);
        outputBuilder.putString("worker_out_data", filePath);
        result.set(Result.success(outputBuilder.build()));
    }

    /**
     * Shows a toast but still reports success with an empty path, the same output as the no-URL
     * case.
     */
    private void onAudioError(Throwable error) throws Exception {
        LoadingDialog.dismissLoading();
        LogUtils.logDebug("获取语音介绍的本地路径出错：" + error.getMessage());
        ToastUtils.showRes(R.string.message_no_audio);
        outputBuilder.putString("worker_out_data", "");
        result.set(Result.success(outputBuilder.build()));
    }
}
