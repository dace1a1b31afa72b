/*
 * Uploads one file to a given URL with a PUT, through its own Retrofit ApiService and OkHttp
 * client. The constructor chooses a client that ProgressManager instruments when progress is
 * wanted. Each upload method builds the body from the stored file and media type, creates a fresh
 * ApiService and stores the new Call in currentCall. uploadWithListener registers a per-URL
 * progress listener and starts the call, uploadWithCallback returns an unstarted CancelableCall,
 * and uploadSync blocks and accepts only status 200.
 */
package app.selmera.base.network;

import app.selmera.comp.base.util.FileUtils2;
import app.selmera.lib.base.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadClient {
    private static final String TAG = "UploadUtil";
    private ApiService api;

    private OkHttpClient client;
    private static final int CONNECT_TIMEOUT_SECONDS = 20;
    /**
     * 600 seconds, used for both the read and the write timeout.
     */
    private static final int IO_TIMEOUT_SECONDS = 10 * 60;
    private String mimeType;


    private File file;
    private Call<ResponseBody> currentCall;

    /**
     * Leaves client, media type and file unset, while the upload methods need all three.
     */
    public UploadClient() {

    }

    private ApiService createApi() {
        // No converter or call adapter is added, so on this instance only methods that take a
        // RequestBody and return Call<ResponseBody>, such as postToUrlStreamed, work.
        return new Retrofit.Builder()
                .baseUrl(ServerEnvironment.INSTANCE.getApiUrl())
                .client(client)
                .build().create(ApiService.class);
    }
    private OkHttpClient configureClient(OkHttpClient.Builder builder){
        builder.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(IO_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(IO_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return builder
                .build();
    }

    private OkHttpClient createPlainClient() {
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        return configureClient(builder);
    }

    private OkHttpClient createProgressClient(){
        // ProgressManager.with adds its interceptor to the builder, which is what lets listeners
        // registered by URL receive progress.
        OkHttpClient.Builder builder= ProgressManager.getInstance().with(new OkHttpClient.Builder());
        return configureClient(builder);
    }

    public UploadClient(String content_type, File upload_file, boolean show_progress) {
        mimeType = content_type;
        file = upload_file;
        if (show_progress) {
            client=createProgressClient();
        } else {
            client=createPlainClient();
        }
    }

    public UploadClient(String content_type, File file) {
        this(content_type, file, false);
    }

    public UploadClient(File upload_file) {
        // The media type is looked up from the file path, so upload_file must not be null.
        this(FileUtils2.getMimeType(upload_file.getAbsolutePath(), null), upload_file,false);
    }

    /** Listeners override only the events they use; the others do nothing. */
    public interface UploadListener {
        default void onProgress(int progress) {
        }
        default void onResponse(CancelableCall call) {
        }
        default void onSuccess() {
        }
        default void onCancel() {
        }
        default void onFailure(Exception e) {
        }
    }
    /**
     * onProgress must be implemented, while the other two default to UploadCallbacks, whose
     * handlers do nothing.
     */
    public interface UploadCallback {
        void onProgress(int progress);
        default void onResponse(CancelableCall call) {
            UploadCallbacks.dispatchResponse(this, call);
        }
        default void onFailure(Exception e) {
            UploadCallbacks.dispatchFailure(this, e);
        }
    }


    public void checkResponse(CancelableCall call) throws IOException {
        // Runs on the current thread; any code other than 200, e.g. 201 or 204, becomes an
        // IOException.
        Response<ResponseBody> response = call.execute();
        if(response.code()!=200){
            throw new IOException("Response err, code :"+response.code());
        }
    }

    public CancelableCall uploadWithListener(String bucket_url, UploadListener listener) {
        RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
        api = createApi();
        if (listener != null) {
            // Progress is matched by URL, so this key must equal the URL passed to
            // postToUrlStreamed below.
            ProgressManager.getInstance().addRequestListener(bucket_url, new ProgressListener() {
                @Override
                public void onProgress(ProgressInfo progressInfo) {
                    listener.onProgress(progressInfo.getPercent());
                }

                @Override
                public void onError(long id, Exception e) {
                    listener.onFailure(e);
                }
            });
        }
        currentCall = api.postToUrlStreamed(bucket_url, body);
        // CancelableCall gets the listener and is started at once, so the request is already in
        // flight when returned.
        CancelableCall call=new CancelableCall(currentCall,listener);
        call.enqueueWithListener();
        return call;
    }
    public CancelableCall uploadWithCallback(String bucket_url, UploadCallback listener) {
        RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
        api = createApi();
        if (listener != null) {
            ProgressManager.getInstance().addRequestListener(bucket_url, new ProgressListener() {
                @Override
                public void onProgress(ProgressInfo progressInfo) {
                    listener.onProgress(progressInfo.getPercent());
                }

                @Override
                public void onError(long id, Exception e) {
                    // Here errors are only logged; the caller learns the outcome by running the
                    // returned call.
                    LogUtils.logError(e.getMessage());
                }
            });
        }
        currentCall = api.postToUrlStreamed(bucket_url, body);
        // Returned unstarted and without a listener; the caller runs it, e.g. with checkResponse.
        return new CancelableCall(currentCall,null);
    }
    /**
     * Uploads the file synchronously.
     * @param bucket_url upload target
     * @throws IOException when the request fails or the response code is not 200
     */

    public void uploadSync(String bucket_url) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
        api = createApi();
        currentCall = api.postToUrlStreamed(bucket_url, body);
        // Blocks the calling thread until the server answers.
        Response<ResponseBody> response = currentCall.execute();
        if(response.code()!=200){
            throw new IOException("Response err, code :"+response.code());
        }
    }



}
