/*
 * Downloads an HTTP resource to a given path on an OkHttp background thread and reports progress,
 * success and failure through callbacks posted to the main thread. download checks its input and
 * returns at once when caching allows an existing file. Otherwise it streams the response body
 * into a fresh temp file, copies that file to the target path, and deletes the temp file on the
 * paths that wrote it. processError is the shared failure exit, which removes the temp file before
 * posting onFailure. The returned Call can be handed to cancelCall, and a cancelled call then ends
 * in one of the failure paths.
 */
package com.syralia.media.core.manager

import com.syralia.ext.isHttpUrl
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.toMainThreadRunnable
import com.syralia.utils.LogUtils
import com.syralia.utils.MediaFileUtils
import com.syralia.utils.NetworkUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

object DownloadManager {
    /**
     * One client is shared by every download: connection specs come from HttpApiClient, connecting
     * is bounded at 15 s, and each read or write at 20 s.
     */
    private val client = OkHttpClient.Builder()
        .connectionSpecs(HttpApiClient.createConnectionSpecs())
        .connectTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    /**
     * Null is accepted because download returns null whenever it never starts a request, which
     * happens on rejected input or a cache hit.
     */
    fun cancelCall(call: Call?) {
        if (call == null) {
            return
        }

        call.cancel()
    }

    fun download(
        url: String?,
        filePath: String,
        useCache: Boolean = true,
        tag: Any? = null,
        onProgress: ((progress: Int, total: Long) -> Unit)? = null,
        onFailure: (() -> Unit)? = null,
        onSuccess: ((file: File) -> Unit)? = null,
    ): Call? {
        // A null or non-HTTP URL, a blank path or an offline device is rejected before any work,
        // and here onFailure runs synchronously on the caller's thread rather than being posted.
        if (url == null || !url.isHttpUrl || filePath.isNullOrBlank() || !NetworkUtils.isNetworkAvailable()) {
            onFailure?.invoke()
            return null
        }
        val requestedFile = File(filePath)
        // With useCache, any existing file at filePath counts as the result whatever its contents;
        // onSuccess runs synchronously and no Call is returned.
        if (useCache && requestedFile.exists()) {
            onSuccess?.invoke(requestedFile)
            return null
        }
        val request = Request.Builder()
            .url(url)
            .addHeader("Connection", "close")
            .build()
        // The body is written to a temp file first, so filePath is only written by the copy after
        // the whole body has been read.
        val temFile = File(FilePaths.newTempPath())
        if (temFile.exists()) {
            temFile.delete()
        }
        val call = client.newCall(request)
        try {
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    LogUtils.logWarning("$tag 下载失败：url:$url")
                    processError(temFile, onFailure)
                }

                override fun onResponse(call: Call, response: Response) {
                    if (!response.isSuccessful) {
                        response.close()
                        LogUtils.logWarning("$tag 下载失败，code:${response.code} url:$url")
                        processError(temFile, onFailure)
                        return
                    }
                    val body = response.body
                    if (body == null) {
                        LogUtils.logWarning("$tag 下载失败，response 为空 url:$url")
                        toMainThreadRunnable {
                            onFailure?.invoke()
                        }
                        return
                    }

                    val inputStream = body.byteStream()
                    val total = body.contentLength()
                    var outputStream: FileOutputStream? = null
                    try {
                        outputStream = FileOutputStream(temFile)
                        val buf = ByteArray(2048)
                        var len: Int
                        var sum: Long = 0
                        // also stores the read count in len, and the loop ends when read returns
                        // -1 at end of stream.
                        while (inputStream.read(buf).also { len = it } != -1) {
                            outputStream.write(buf, 0, len)
                            sum += len
                            // This is the percentage of bytes read over Content-Length: 1024 bytes
                            // of 4096 gives 25, and one value is posted per chunk of up to 2048
                            // bytes.
                            val progress = (sum * 1.0f / total * 100).toInt()
                            //下载中更新进度条
                            toMainThreadRunnable {
                                onProgress?.invoke(progress, total)
                            }

                            LogUtils.printConsole("$tag  total:$total 下载${progress}%")
                        }

                        // After the stream ends, 100 is reported once more, separately from the
                        // per-chunk values.
                        toMainThreadRunnable {
                            onProgress?.invoke(100, total)
                        }

                        //下载完成
                        outputStream.flush()
                        val saveFile = File(filePath)
                        // The copy result decides which callback runs, and the finally block
                        // removes the temp file either way.
                        val state = MediaFileUtils.copyFile(temFile, saveFile)
                        toMainThreadRunnable {
                            if (state) {
                                onSuccess?.invoke(saveFile)
                            } else if (!state) {
                                onFailure?.invoke()
                            }
                        }
                    } catch (e: Exception) {
                        // Any read, write or copy exception lands here, including the IOException
                        // that a call cancelled mid-stream raises from read.
                        e.printStackTrace()
                        LogUtils.logWarning("$tag  下载失败，保存文件失败 url:$url")
                        toMainThreadRunnable {
                            onFailure?.invoke()
                        }
                    } finally {
                        // Each close is wrapped on its own, so an error closing the input still
                        // lets the output close and the temp file be deleted.
                        try {
                            inputStream.close()
                        } catch (e: IOException) {
                        }
                        try {
                            outputStream?.close()
                        } catch (e: IOException) {
                        }
                        MediaFileUtils.deleteFiles(temFile)
                    }
                }
            })
        } catch (e: Exception) {
            // This guards enqueue itself: if it throws, the temp file is cleaned up and failure is
            // posted, but the call is still returned.
            e.printStackTrace()
            processError(temFile, onFailure)
        }
        return call
    }

    /**
     * Transport errors, non-2xx responses and enqueue errors all exit through here.
     */
    private fun processError(temFile: File, onFailure: (() -> Unit)?) {
        MediaFileUtils.deleteFiles(temFile)
        toMainThreadRunnable {
            onFailure?.invoke()
        }
    }
}
