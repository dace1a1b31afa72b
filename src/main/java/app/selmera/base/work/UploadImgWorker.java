/*
 * Uploads image files in the background and reports their pre-signed URLs as work output.
 * startWork reads the endpoint, file paths and request body from input data and runs runUpload on
 * the worker's background executor through an RxJava Completable. uploadAll asks ApiClient for one
 * pre-signed URL per path and uploads each file in turn. uploadFile counts down pendingCount and,
 * at zero, writes the success flag and the JSON list of entries into outputBuilder. The
 * Completable's completion or error then completes resultFuture, and onStopped disposes the
 * subscription.
 */
package app.selmera.base.work;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selmera.base.R;
import app.selmera.base.bean.ImagePreUploadUrl;
import app.selmera.base.bean.PreUploadUrl;
import app.selmera.base.network.ApiClient;
import app.selmera.base.network.RequestException;
import app.selmera.base.network.UploadClient;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图片上传
 */
@Deprecated
public class UploadImgWorker extends ListenableWorker {

    public static final String TAG = "UploadImgWorker";
    /**
     * Held so onStopped can dispose the running upload chain.
     */
    private Disposable disposable;

    private SettableFuture<Result> resultFuture;

    /**
     * Files still to upload, set to the path count in uploadAll; the output is written only when
     * the last upload brings it to zero.
     */
    private AtomicInteger pendingCount;

    /**
     * One entry per attempted file, in path order, serialized into worker_out_data.
     */
    private List<ImagePreUploadUrl> uploadedUrls;
    private Data.Builder outputBuilder;

    public UploadImgWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        resultFuture = SettableFuture.create();
        pendingCount = new AtomicInteger(0);

        uploadedUrls = new ArrayList<>();
        outputBuilder = new Data.Builder();
    }

    /**
     * Throws when paths is null, and any exception from the URL request or an upload propagates
     * through runUpload so the work ends as failure.
     */
    private void uploadAll(String url, @Nullable String[] paths, String request) throws Exception {
        LogUtils.logDebug("获取预授权");
        if (paths == null) {
            throw new IOException("上传路径为空");
        }

        // With three paths the count starts at 3 and reaches 0 only after the third upload
        // returns, so the output is written only after every upload has finished.
        pendingCount.set(paths.length);
        if (paths.length == 0) {
            // No file counts the pending count down to zero: the work succeeds with no urls.
            outputBuilder.putBoolean("worker_out_is_success", true).putString("worker_out_data", "[]");
            return;
        }

        // Pre-signed URLs are paired with paths by index. If the list is shorter than paths,
        // get(i) throws, and the whole work fails.
        List<PreUploadUrl> urlList = ApiClient.getInstance()
                .requestList(url, request, PreUploadUrl.class, "put");
        // Uploads run one after another on the worker thread; the first exception stops the loop
        // and the remaining files are skipped.
        for (int i = 0; i < paths.length; i++) {
            uploadFile(paths[i], urlList.get(i));
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // After disposal, onUploadSuccess and onUploadError are no longer called from this chain.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        Data data = getInputData();
        String url = data.getString("url");
        String[] paths = data.getStringArray("path");
        String request = data.getString("param");
        boolean hasToast = data.getBoolean("hasErrToast", false);

        // The emitter completes only after every upload has returned, an exception thrown inside
        // runUpload is delivered to onUploadError, and subscribeOn keeps the blocking network
        // calls on the worker's executor.
        disposable = Completable.create(emitter -> runUpload(url, paths, request, emitter))
                .subscribeOn(Schedulers.from(getBackgroundExecutor()))
                .subscribe(this::onUploadSuccess, t -> onUploadError(hasToast, t));
        // Returned while the uploads are still running; one of the two handlers completes it.
        return resultFuture;
    }

    private void runUpload(String url, String[] paths, String request, CompletableEmitter emitter)
            throws Exception {
        uploadAll(url, paths, request);
        emitter.onComplete();
    }

    private void onUploadSuccess() throws Exception {
        LogUtils.logDebug("上传图片成功");
        resultFuture.set(Result.success(outputBuilder.build()));
    }

    private void onUploadError(boolean hasErrToast, Throwable t) throws Exception {
        LoadingDialog.dismissLoading();
        LogUtils.logError("上传图片失败：" + t.getMessage());
        // With hasErrToast set, a RequestException shows its own message and any other error shows
        // the generic upload error string.
        if (hasErrToast) {
            if (t instanceof RequestException) {
                ToastUtils.showText(t.getMessage());
            } else {
                ToastUtils.showRes(R.string.mine_image_upload_error);
            }
        }
        resultFuture.set(Result.failure());
    }

    private void uploadFile(String filename, PreUploadUrl urlObj) throws IOException {
        LogUtils.logDebug("上传图片");
        // The entry is added before uploading, so a file whose upload throws is still in the list,
        // though the work then fails and this output is not delivered.
        uploadedUrls.add(new ImagePreUploadUrl(filename, urlObj));
        String mimeType = FileUtils2.getMimeType(filename, "image/jpeg");
        new UploadClient(mimeType, new File(filename)).uploadSync(urlObj.putUrl);
        LogUtils.logDebug("上传成功：" + filename);
        if (pendingCount.decrementAndGet() == 0) {
            outputBuilder.putBoolean("worker_out_is_success", true);
            outputBuilder.putString("worker_out_data", GsonUtils.toJson(uploadedUrls));
        }
    }
}
