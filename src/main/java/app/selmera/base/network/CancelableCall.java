/*
 * Wraps a Retrofit call so an upload listener hears about start, success, failure and
 * cancellation, while the other Call methods pass straight to the wrapped call.
 */
package app.selmera.base.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.Timeout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancelableCall implements Call<ResponseBody> {

    Call<ResponseBody> delegate;
    UploadClient.UploadListener listener;

    public CancelableCall(Call<ResponseBody> delegate, UploadClient.UploadListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public void enqueue(Callback<ResponseBody> callback) {
        delegate.enqueue(callback);
    }

    /**
     * The listener gets this wrapper before the request is queued, so it can keep the handle and
     * cancel later. The callback then turns any status other than exactly 200 into onFailure, and
     * only 200 into onSuccess.
     */
    public void enqueueWithListener() {
        if (listener != null) {
            listener.onResponse(this);
        }
        delegate.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    // The Throwable is wrapped so the listener always receives an IOException.
                    listener.onFailure(new IOException(t));
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() != 200) {
                    if (listener != null) {
                        listener.onFailure(new IOException("Response err, code :" + response.code()));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void cancel() {
        delegate.cancel();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public Response<ResponseBody> execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        // A new ten-minute Timeout is built on each call rather than read from the wrapped call.
        return new Timeout().timeout(10, TimeUnit.MINUTES);
    }

    @Override
    public Call<ResponseBody> clone() {
        // The copy is the bare wrapped call, without this wrapper or its listener.
        return delegate.clone();
    }
}
