/*
 * Downloads a URL into a local file with OkHttp, resuming from a byte offset through a Range
 * header and reporting to a DownloadListener2. A network interceptor wraps every response body in
 * ProgressResponseBody with this task as listener. The body's contentLength() call then feeds
 * onBytes, and each read feeds onProgress. startDownload runs the request asynchronously and
 * downloadSync on the calling thread; both accept 200 or 206 and pass the body to writeBody.
 * startOffset is shared by the request path and the progress callbacks, so it must hold the real
 * write offset before the body is read.
 */
package app.selmera.base.network;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 自定义拦截器，监听响应包装的响应体
 * 内部初始化okhttpClient设置拦截器
 * 分段下载到本地文件，更新下载进度
 */

public class DownloadTask2 implements ProgressListener2 {
    /**
     * Both limits are 1200 seconds (20 minutes); the read value is also used as the write timeout.
     */
    private static final int       CONNECT_TIMEOUT_SECONDS = 1200;
    private static final int       READ_TIMEOUT_SECONDS    = 1200;
    //下载监听
    private              DownloadListener2 listener;
    //下载的链接
    private              String           url;
    //下载到本地的文件
    private              File             file;
    //客户端
    private              OkHttpClient     client;
    //服务器返回文件总长度
    private              long             totalLength;
    //已经下载完成的文件长度
    private long downloadedBytes;

    /**
     * Only requests built after this call send the new Content-Type, since buildRequest reads the
     * field each time.
     */
    public void setContentType(String content_type) {
        this.content_type = content_type;
    }

    private String content_type = "application/octet-stream";

    /** 构造函数 */
    public DownloadTask2(String url, File file, DownloadListener2 listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
        // A missing file is created empty; a creation failure is only printed and not reported to
        // the listener.
        if(file!=null&&!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Each task owns one client, whose interceptor is bound to this instance for all of its
        // requests.
        client = createClient();
    }

    private Call call;

    /**初始化okhttpClient ，并且添加拦截器 */
    private OkHttpClient createClient() {
        return new OkHttpClient.Builder().connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                                         .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                                         .writeTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                                         .addNetworkInterceptor(
                                                 chain -> addProgressInterceptor(chain)
                                         ).build();
    }
    /**添加拦截器 */
    private Response addProgressInterceptor(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Response originalResponse = chain.proceed(original);
        // Wrapping after proceed means the body that writeBody reads is the counting one.
        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), this))
                               .build();

    }

    private Call buildRequest(long downloadedLength) {
        // The Range header asks for everything from the offset to the end, e.g. "bytes=1000-". A
        // server that ignores it answers 200 with the whole file.
        Request request = new Request.Builder().url(url)
                                               .addHeader("RANGE", "bytes=" + downloadedLength + "-")
                                               .addHeader("Referer","https://app.example/")
                                               .addHeader("User-Agent",RequestHeadInterceptor.USER_AGENT)
                                               .addHeader("Content-Type",content_type)
                                                .build();

        return client.newCall(request);
    }

    /** 使用FileChanel 将ResponseBody写入本地文件，更新进度 */
    private void writeBody(Response response, long downloadedLength) {
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            if (listener != null) {
                listener.onError(new IOException("body null"));
            }
            return;
        }
        InputStream bodyInputStream = responseBody.byteStream();
        RandomAccessFile randomAccessFile = null;
        FileChannel channel = null;
        try {
            String rwd = "rwd";
            // Mode "rwd" opens for reading and writing without truncating, so bytes before the
            // offset are kept; content updates are written through to the storage device.
            randomAccessFile = new RandomAccessFile(file, rwd);
            channel = randomAccessFile.getChannel();

            // This call goes through ProgressResponseBody, which forwards the length to onBytes.
            // That sets totalLength and fires onStart before any byte is read.
            long contentLength = responseBody.contentLength();
            byte[] buffer = new byte[1024];
            int len;
            if (contentLength < 0) {
                // Without a known length the body is written through the file at the offset.
                randomAccessFile.seek(downloadedLength);
                while ((len = bodyInputStream.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, len);
                }
            } else {
                //RandomAccessFile\FileChaneel ,transfer large amount of data at high speed than internal memory buffers
                MappedByteBuffer mappedBuffer = channel.map(FileChannel.MapMode.READ_WRITE, downloadedLength, contentLength);
                while ((len = bodyInputStream.read(buffer)) != -1) {
                    mappedBuffer.put(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e);
            }
        } finally {
            try {
                bodyInputStream.close();
                if(channel!=null) {
                    channel.close();
                }
                if(randomAccessFile!=null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onError(e);
                }
            }
        }

    }


    /** 拦截器中获取的读取的字节数，如果-1完成读取 */
    @Override public void onProgress(long progress, boolean done) {
        // Progress is absolute within the file, e.g. offset 1000 plus 1500 bytes read gives 2500.
        long downloaded_bytes = startOffset + progress;
        downloadedBytes=downloaded_bytes;
        // progress is still 0 only if the first read returns -1 (an empty body); that case becomes
        // an error and never reaches onSuccess.
        if(progress==0){

            IOException exception = new IOException("file is null");
            if (listener != null) {
                listener.onError(exception);
            }
            return;
        }
        // totalLength is 0 only if onBytes has not run or the server reported a length of 0.
        if (totalLength == 0) {

            IOException exception = new IOException("contentLength is 0");
            if (listener != null) {
                listener.onError(exception);
            }
            return;
        }



            if (listener != null) {
                // The multiplication is done in long before the int cast, e.g. 2500 of a 5000
                // total gives 50.
                listener.onProgress((int) ((100 * downloaded_bytes) / totalLength),downloaded_bytes);
            }

        //完成下载
        if (done) {

            //完成回调
            if (listener != null) {
                listener.onSuccess();
            }


        }
    }
    private long startOffset;
    @Override public void onBytes(long contentLength) {
        // Only the first nonzero value is kept for the task's life. A known length becomes
        // startOffset plus the body length (1000 + 4000 = 5000); -1 for an unknown length is
        // stored as is.
        if (totalLength == 0L) {
            totalLength = contentLength > 0 ? startOffset + contentLength : contentLength;
        }
        if(listener!=null){
            listener.onStart();
        }
    }

    /**
     * The offset drives the Range header and, for a partial answer, the write position in the file.
     */
    public void startDownload(long offset){
        startOffset = offset;
        call=buildRequest(offset);
        // OkHttp runs these callbacks on its own threads, so listener methods are not called on
        // the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener!=null){
                    listener.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A partial (206) answer is written at the offset; a full (200) answer from the start.
                if(response.code()==200||response.code()==206){
                    // If the server ignored the Range and sent 200, the full body is written from
                    // byte 0, e.g. a request at offset 1000 answered with 200 writes at 0.
                    long writeOffset = response.code()==206 ? offset : 0;
                    // This must be set before writeBody, because the contentLength() call inside
                    // it triggers onBytes, which adds startOffset.
                    startOffset = writeOffset;
                    writeBody(response,writeOffset);
                }else{
                    // The unused body is closed so the connection is released before the error is
                    // reported.
                    response.close();
                    if(listener!=null){
                        listener.onError(new IOException("Response err, code :"+response.code()));
                    }
                }
            }
        });
    }

    public void downloadSync(long offset) throws IOException {
        startOffset = offset;
        call=buildRequest(offset);
        Response response = call.execute();
        if(response.code()==200||response.code()==206){
            long writeOffset = response.code()==206 ? offset : 0;
            startOffset = writeOffset;
            writeBody(response,writeOffset);
        }else{
            response.close();
            throw new IOException("Response err, code :"+response.code());

        }
    }

    /**
     * Cancelling makes the pending request or the body read fail with an IOException, which
     * reaches the listener through onError.
     */
    public void cancel(){
        if(call!=null){
            call.cancel();
        }
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /** 下载监听 */
    public interface DownloadListener2 {
        void onProgress(int percent,long bytes);

        void onError(IOException e);

        void onStart();

        void onSuccess();


    }
}
