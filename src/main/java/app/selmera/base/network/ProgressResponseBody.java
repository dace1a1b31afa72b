/*
 * Wraps an OkHttp ResponseBody so that reading it reports to a ProgressListener2. Each
 * contentLength() call forwards the length to onBytes. Each read through the lazily built source
 * forwards the running byte total to onProgress, with a flag for whether the end was reached.
 * DownloadTask2 installs it from a network interceptor and passes itself as the listener.
 */
package app.selmera.base.network;

import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    //实际的待包装响应体
    private ResponseBody              responseBody;
    //进度回调接口
    private ProgressListener2 progressListener2;
    //包装完成的BufferedSource
    private BufferedSource            bufferedSource;

    /**
     * 构造函数，赋值
     *
     * @param responseBody     待包装的响应体
     * @param progressListener2 回调接口
     */
    public ProgressResponseBody(ResponseBody responseBody, ProgressListener2 progressListener2) {
        this.responseBody = responseBody;
        this.progressListener2 = progressListener2;
    }

    /** 重写调用实际的响应体的contentLength */
    @Override public long contentLength() {
        if (progressListener2 != null) {
            // This fires on every call, so a listener may receive onBytes more than once; -1 means
            // the length is unknown.
            progressListener2.onBytes(responseBody.contentLength());
        }
        return responseBody.contentLength();
    }

    /** 重写调用实际的响应体的contentType */
    @Nullable @Override public MediaType contentType() {
        return responseBody.contentType();
    }

    /** 重写进行包装source */
    @Override public BufferedSource source() {
        // The wrapped source is built once and cached, so repeated source() calls share one
        // running total.
        if (bufferedSource == null) {
            //包装
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    /** 读取，回调进度接口 */
    private Source source(Source source) {
        return new ForwardingSource(source) {
            //当前读取字节数
            long totalBytesRead = 0L;

            @Override public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                //回调，如果contentLength()不知道长度，会返回-1
                if (progressListener2 != null) {
                    // done is true only for the read that returns -1, and that call repeats the
                    // last total, e.g. (4000, false) then (4000, true).
                    progressListener2.onProgress(totalBytesRead, bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
