/*
 * Stand-in for ProgressManager (me.jessyan:progressmanager), which is not served by Maven Central
 * (it was on JCenter). with() adds an OkHttp interceptor that wraps each request body whose URL has
 * listeners, counting the bytes written and telling the listeners the progress, or the error when
 * the upload fails.
 */
package me.jessyan.progressmanager;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class ProgressManager {

    private static volatile ProgressManager instance;
    private final Map<String, List<ProgressListener>> requestListeners = new WeakHashMap<>();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        if (instance == null) {
            synchronized (ProgressManager.class) {
                if (instance == null) {
                    instance = new ProgressManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(chain -> {
            Request request = chain.request();
            List<ProgressListener> listeners;
            synchronized (requestListeners) {
                listeners = requestListeners.get(request.url().toString());
            }
            if (listeners == null || request.body() == null) {
                return chain.proceed(request);
            }
            Request wrapped = request.newBuilder()
                    .method(request.method(), new ProgressRequestBody(request.body(), listeners))
                    .build();
            try {
                return chain.proceed(wrapped);
            } catch (IOException e) {
                for (ProgressListener listener : listeners) {
                    listener.onError(System.identityHashCode(wrapped), e);
                }
                throw e;
            }
        });
    }

    public void addRequestListener(String url, ProgressListener listener) {
        synchronized (requestListeners) {
            List<ProgressListener> list = requestListeners.get(url);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                requestListeners.put(url, list);
            }
            list.add(listener);
        }
    }

    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final List<ProgressListener> listeners;

        ProgressRequestBody(RequestBody delegate, List<ProgressListener> listeners) {
            this.delegate = delegate;
            this.listeners = listeners;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final ProgressInfo info = new ProgressInfo(System.identityHashCode(this), contentLength());
            Sink counting = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    info.update(written);
                    for (ProgressListener listener : listeners) {
                        listener.onProgress(info);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
