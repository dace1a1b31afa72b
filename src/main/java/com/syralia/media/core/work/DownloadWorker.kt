/*
 * Runs one download as a WorkManager job. startWork reads the url, target path and cache flag from
 * its input data, then passes them to DownloadManager.download. It returns a future that the
 * download callbacks complete. On success the output data carries the same file path under
 * CALLBACK_FILE_PATH_KEY, and on failure the work fails with no output data. createInputBundle
 * builds a Bundle with the same keys that startWork reads.
 */
package com.syralia.media.core.work

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.syralia.media.core.manager.DownloadManager

class DownloadWorker(context: Context, workerParams: WorkerParameters) : ListenableWorker(context, workerParams) {

    /**
     * Created anew in each startWork call, so only the callbacks of the current download complete
     * it.
     */
    private lateinit var resultFuture: SettableFuture<Result>


    companion object {
        private const val URL_KEY = "url"
        /**
         * 文件存放路径
         */
        const val FILE_PATH_KEY = "file_path"
        /**
         * 下载文件时是否优先使用缓存
         */
        const val USE_CACHE_KEY = "param_use_cache"
        /**
         * 返回结果携带的文件路径
         */
        const val CALLBACK_FILE_PATH_KEY = "callback_file_path"

        // useCache defaults to true, the same default startWork uses when the key is missing from
        // the input data.
        fun createInputBundle(url: String?, filePath: String?, useCache: Boolean = true): Bundle {
            return bundleOf(URL_KEY to url, FILE_PATH_KEY to filePath, USE_CACHE_KEY to useCache)
        }
    }

    override fun startWork(): ListenableFuture<Result> {
        resultFuture = SettableFuture.create()
        // A missing url or path becomes an empty string, and the download is still started with
        // it.
        val url = inputData.getString(URL_KEY) ?: ""
        val filePath = inputData.getString(FILE_PATH_KEY) ?: ""
        val useCache = inputData.getBoolean(USE_CACHE_KEY, true)
        DownloadManager.download(url, filePath, useCache, onFailure = {
            resultFuture.set(Result.failure())
        }, onSuccess = {
            val data = Data.Builder().putString(CALLBACK_FILE_PATH_KEY, filePath).build()
            resultFuture.set(Result.success(data))
        })

        return resultFuture
    }

}
