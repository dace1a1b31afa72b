/*
 * Downloads one url into a local cache file through a Retrofit ApiService, either blocking in
 * download or in the background via enqueue, and reports to an optional DownloadListener2. The
 * constructor fixes the cache file, creates it empty if it is absent and builds the client. Each
 * download call builds a fresh service and keeps its Call so cancel can reach it. Both paths end
 * in writeResponse, which streams the body into the cache, copies it to targetFile when one is set
 * and fires onComplete. verifyCache lets callers skip the network when the cache matches an
 * expected MD5.
 */
package app.selmera.base.network;

import android.text.TextUtils;

import app.selmera.base.AppConfig;
import app.selmera.base.manager.StoragePaths;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.network.manager.OkHttpClientFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 通用下载工具，支持自定义client
 */
public class FileDownloader {

    private static final String TAG = "DownloadUtil";

    /**
     * Read and write timeout in seconds, applied when a constructor passes a timeout of 0;
     * connecting always uses the 20-second limit below.
     */
    private static final int DEFAULT_TIMEOUT_SECONDS = 600;
    private static final int CONNECT_TIMEOUT_SECONDS = 20;

    private DownloadListener2 listener;
    private ApiService service;
    private OkHttpClient client;
    private String url;

    private File cacheFile;

    /**
     * Set only by the (url, targetFile, listener) constructor; each finished cache file is copied
     * here.
     */
    private File targetFile;

    private Call<ResponseBody> call;

    // 日志标签
    private String tag = "";

    public FileDownloader(String url, DownloadListener2 listener) {
        this(url, listener, 0);
    }
    public FileDownloader(String url) {
        this(url, null);
    }
    public FileDownloader(String url, File targetFile, DownloadListener2 listener) {
        this(url, listener);
        this.targetFile = targetFile;
    }
    public FileDownloader(File cacheFile, String url, DownloadListener2 listener) {
        this(url, cacheFile, listener, 0);
    }
    public FileDownloader(String url, DownloadListener2 listener, int timeout) {
        this(url, null, listener, timeout);
    }
    public FileDownloader(String url, File cacheFile, DownloadListener2 listener, int timeout) {
        this.url = url;
        if (cacheFile == null) {
            // Without an explicit cache file, the name is Md5Utils.md5String(url) inside the
            // download directory, so every instance for the same url shares one cache file.
            this.cacheFile = new File(StoragePaths.getDownloadDir(), Md5Utils.md5String(url));
        } else {
            this.cacheFile = cacheFile;
        }

        this.listener = listener;

        // The file is created empty up front, so later existence checks are true even before any
        // download. verifyCache therefore relies on the MD5 match, and a fresh empty cache with a
        // reported length of 0 counts as already cached in writeResponse.
        if (!this.cacheFile.exists()) {
            if (!this.cacheFile.getParentFile().exists()) {
                this.cacheFile.getParentFile().mkdir();
            }
            try {
                this.cacheFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.client = createClient(timeout);
    }

    private ApiService createService() {
        return new Retrofit.Builder().baseUrl(ServerEnvironment.INSTANCE.getApiUrl()).client(this.client).build().create(ApiService.class);
    }

    private OkHttpClient createClient(int timeout) {
        // Example: timeout 0 gives 600-second read and write timeouts and timeout 30 gives 30
        // seconds; connect is 20 seconds either way.
        if (timeout == 0) {
            timeout = DEFAULT_TIMEOUT_SECONDS;
        }
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS);

        //自定义SSL配置
        if (AppConfig.appStatus != 3) {
            // When AppConfig.appStatus is anything but 3, the socket factory, trust manager and
            // hostname verifier come from OkHttpClientFactory; otherwise OkHttp's defaults apply.
            builder.sslSocketFactory(OkHttpClientFactory.getSslSocketFactory(), OkHttpClientFactory.getTrustManager())
                    .hostnameVerifier(OkHttpClientFactory.getHostnameVerifier());
        }
        return builder.build();
    }

    /**
     * 缓存文件
     * @param response
     * @throws IOException
     */
    private void writeResponse(Response<ResponseBody> response) throws IOException {

        // Runs on the caller's thread from download and on a new thread from enqueue, so
        // onProgress and onComplete fire on that thread.
        LogUtils.logDebug("写入缓存 :" + cacheFile.getAbsolutePath());

        InputStream in = response.body().byteStream();
        long fileSize = response.body().contentLength();

        // Reuse is decided by byte length alone, not by content: a cached 5,000,000-byte file
        // against a reported length of 5,000,000 closes the stream unread, copies to targetFile if
        // set, and completes.
        if (cacheFile.exists() && cacheFile.length() == fileSize) {
            in.close();
            if(targetFile != null){
                FileUtils2.copyFile(cacheFile, targetFile);
                LogUtils.logDebug("下载文件已存在: " + targetFile.getAbsolutePath());
            }else{
                LogUtils.logDebug("缓存文件已存在: " + cacheFile.getAbsolutePath());
            }
            if(listener != null){
                // onComplete receives cacheFile here and after a fresh write, even when targetFile
                // is set; verifyCache passes targetFile instead.
                listener.onComplete(cacheFile);
            }
            return;
        }

        OutputStream out = null;
        try {
        out = new BufferedOutputStream(new FileOutputStream(cacheFile));
        byte[] buffer = new byte[8 * 1024];
        long bytesWritten = 0;
        int preProgress = 0;
        int bytesRead;
        while ((bytesRead = in.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
            bytesWritten += bytesRead;
            // Multiplying in long before dividing keeps the percentage exact: 4,096 written of
            // 10,000 gives 409,600 / 10,000 = 40.
            int progress = (int) (bytesWritten * 100 / fileSize);
            // Only a rise in whole percent is reported, so each value reaches the listener at most
            // once and in increasing order.
            if (progress > preProgress) {
                preProgress = progress;
                if(listener != null){
                    listener.onProgress(preProgress);
                }

                LogUtils.logDebug("当前进度: " + preProgress);
            }
        }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } finally {
                in.close();
            }
        }

        if(targetFile != null){
            LogUtils.logDebug("下载完成: " + targetFile.getAbsolutePath());
            FileUtils2.copyFile(cacheFile, targetFile);
        }else{
            LogUtils.logDebug("下载完成: " + cacheFile.getAbsolutePath());
        }
        if(listener != null){
            listener.onComplete(cacheFile);
        }
    }

    // 缓存文件是否存在
    public boolean verifyCache(String md5) {
        // Returns true only when md5 is non-empty and equals Md5Utils.md5File of the existing
        // cache. A match also copies to targetFile and fires onComplete, so callers can skip
        // enqueue or download.
        if(cacheFile == null){
            return false;
        }
        boolean isCache = false;
        if (cacheFile.exists()){
            if (!TextUtils.isEmpty(md5) && md5.equals(Md5Utils.md5File(cacheFile))) {
                isCache = true;
            }
        }

        LogUtils.logError("缓存md5文件存在：" + cacheFile.getAbsolutePath() + "," + (isCache?"有效":"无效"));

        if(targetFile != null && isCache){
            FileUtils2.copyFile(cacheFile, targetFile);
            LogUtils.logDebug("缓存md5文件已复制到: " + targetFile.getAbsolutePath());
        }
        if(listener != null && isCache){
            listener.onComplete(targetFile != null?targetFile:cacheFile);
        }

        return isCache;
    }

    public void setTag(String tag){
        this.tag = TextUtils.isEmpty(tag)?"":tag;
    }

    /**
     * 异步下载
     *
     * @param md5
     */
    public void enqueue(String md5) {
        // A new service is built per call on the shared client; onStart fires on the calling
        // thread before the request is even created.
        service = createService();

        if(listener != null){
            listener.onStart();
        }

        call = service.downloadFile(RequestHeadInterceptor.BASE_URL, RequestHeadInterceptor.USER_AGENT, md5, url);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only 200 and 206 count as success. Any other status reports onError with the
                // code and leaves the cache file in place, unlike download, which deletes it.
                if (response.code() == 200 || response.code() == 206) {
                    // Writing moves to a new thread, keeping file I/O off the thread Retrofit
                    // delivers the callback on.
                    new Thread(() -> saveResponse(response)).start();
                } else {
                    if (listener != null) {
                        listener.onError(new IOException("Response err, code :" + response.code()));
                    }
                }
            }

            private void saveResponse(Response<ResponseBody> response) {
                try {
                    writeResponse(response);
                } catch (IOException e) {
                    // A failed write deletes the partial cache before reporting, so no truncated
                    // file remains for a later length check or verifyCache.
                    cacheFile.delete();
                    LogUtils.logError(e.getMessage());
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                cacheFile.delete();
                if (listener != null) {
                    listener.onError(new IOException(t));
                }
            }
        });
    }

    /**
     * 同步下载
     *
     * @param md5
     * @return
     */
    public File download(String md5) throws IOException {

        // Blocks the caller. No onStart is sent here, but writeResponse still delivers onProgress
        // and onComplete to the listener.
        service = createService();
        call = service.downloadFile(RequestHeadInterceptor.BASE_URL, RequestHeadInterceptor.USER_AGENT, md5, url);

        LogUtils.logDebug("下载"+tag+"开始，当前线程：" + Thread.currentThread().getName());
        LogUtils.logDebug("下载 url :" + url);

        Response<ResponseBody> response = call.execute();

        if (response.code() == 200 || response.code() == 206) {
            writeResponse(response);
        } else {
            cacheFile.delete();
            throw new IOException("Response err, code :" + response.code());
        }

        if(targetFile != null){
            return targetFile;
        }else{
            return cacheFile;
        }
    }

    /**
     * 取消下载
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
        if(cacheFile != null){
            cacheFile.delete();
        }
    }

    public interface DownloadListener2 {
        void onStart();
        void onProgress(int progress);
        void onError(IOException e);
        void onComplete(File file);
    }
}
