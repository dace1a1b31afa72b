/*
 * Wraps a file-backed RequestBody so that each chunk OkHttp writes passes through a counting sink.
 * That sink reports the cumulative bytes and the total length to a ProgressObserver, and the
 * length and media type come from the wrapped body.
 */
package app.selmera.base.network;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody delegate;
    private ProgressObserver<ResponseBody> listener;
    private File file;

    public ProgressRequestBody(String content_type, File file, ProgressObserver<ResponseBody> listener) {
        this.file = file;
        // MediaType.parse returns null for a malformed type string, and the body is then sent
        // without a Content-Type.
        this.delegate = RequestBody.create(MediaType.parse(content_type), file);
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new ProgressSink per writeTo restarts the count at 0, so a body written again reports
        // from the beginning.
        BufferedSink buffered_sink = Okio.buffer(new ProgressSink(sink));
        delegate.writeTo(buffered_sink);
        // must call flush, otherwise there may be a problem of incomplete data
        buffered_sink.flush();
    }

    //get position  when upload and call the call back
    protected final class ProgressSink extends ForwardingSink {
        private long bytesWritten = 0L;
        public ProgressSink(Sink delegate) {
            super(delegate);
        }
        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            if (listener != null) {
            // Totals are cumulative: if a 3000-byte file arrives as 2048 then 952 bytes, the
            // observer gets (2048, 3000) then (3000, 3000).
            listener.updateProgress(bytesWritten, contentLength());
            }
        }
    }
}
