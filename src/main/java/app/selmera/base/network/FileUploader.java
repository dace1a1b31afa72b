/*
 * Static helpers that PUT a local file to an upload URL through ApiService.downloadRaw. Each wraps
 * the file in a ProgressRequestBody with a media type. The same ProgressObserver therefore
 * receives byte progress while the body is written, then the server's ResponseBody as the
 * Observable's result.
 */
package app.selmera.base.network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class FileUploader {

    /**
     * The four typed helpers differ only in media type. Each subscribes on the IO scheduler and
     * delivers the result on the Android main thread, while progress calls come from the thread
     * writing the body.
     */
    public static void uploadImage(String bucket_url, File file, ProgressObserver<ResponseBody> observer) {
        ProgressRequestBody requestBody = new ProgressRequestBody("image/*",file,observer);
        ApiServices.getBaseApi().downloadRaw(bucket_url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void uploadAudio(String bucket_url, File file, ProgressObserver<ResponseBody> observer) {
        ProgressRequestBody requestBody = new ProgressRequestBody("audio/mp3",file,observer);
        ApiServices.getBaseApi().downloadRaw(bucket_url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void uploadVideo(String bucket_url, File file, ProgressObserver<ResponseBody> observer) {
        ProgressRequestBody requestBody = new ProgressRequestBody("video/mp4",file,observer);
        ApiServices.getBaseApi().downloadRaw(bucket_url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void uploadBinary(String bucket_url, File file, ProgressObserver<ResponseBody> observer) {
        ProgressRequestBody requestBody = new ProgressRequestBody("application/octet-stream",file,observer);
        ApiServices.getBaseApi().downloadRaw(bucket_url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Here the caller supplies the media type, and no subscribeOn or observeOn is applied, so the
     * delivery threads depend on the caller's setup.
     */
    public static void upload(String url, File file,ProgressObserver<ResponseBody> listener,String content_type) {
        ProgressRequestBody requestBody = new ProgressRequestBody(content_type,file,listener);
        ApiServices.getBaseApi().downloadRaw(url, requestBody).subscribe(listener);
    }
}
