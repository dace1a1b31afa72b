/*
 * Third step of the chain. It reads the zip path from "CONTENT" and the JSON URL record from
 * "DATA", both produced by the pre-authorize step, and uploads the file to the record's putUrl.
 * Progress is only logged. The listener's success and failure callbacks complete the future. On
 * success the same "DATA" string is passed on, so the report step can read the record's other URL.
 */
package app.selmera.mine.work

import android.annotation.SuppressLint
import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.selmera.base.bean.PreUploadUrl
import app.selmera.base.network.UploadClient
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.logDebug
import app.selmera.lib.base.util.logException
import com.google.common.util.concurrent.ListenableFuture
import org.apache.commons.io.FileUtils
import java.io.File

/**
 * 描述：文件上传第三个工作任务：上传文件
 */
class LogFileUploadWorker(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {

    override fun startWork(): ListenableFuture<Result> {
        return CallbackToFutureAdapter.getFuture { completer ->
            uploadLogFile(this, completer)
        }
    }

    @SuppressLint("CheckResult")
    private fun uploadLogFile(
        worker: LogFileUploadWorker, completer: CallbackToFutureAdapter.Completer<Result>
    ): Any {
        // Both input keys must be present. This worker depends on running directly after the
        // pre-authorize step.
        val zipFile = File(worker.inputData.getString("CONTENT"))
        val url = GsonUtils.fromJson(worker.inputData.getString("DATA"), PreUploadUrl::class.java).putUrl
        return UploadClient("application/zip", zipFile).uploadWithListener(url, object : UploadClient.UploadListener {
            override fun onProgress(progress: Int) {
                "日志文件上传进度：$progress".logDebug()
            }

            override fun onSuccess() {
                "日志文件上传成功".logDebug()
                val output = workDataOf(
                    "DATA" to worker.inputData.getString("DATA")
                )
                //删除本地的zip文件
                completer.set(Result.success(output))
                // The local zip is removed only after a successful upload, once the future is
                // already set. On failure the file is kept.
                FileUtils.deleteQuietly(zipFile)
            }

            override fun onFailure(e: Exception?) {
                "日志文件上传出错：".logException(e)
                completer.set(Result.failure())
            }
        })
    }
}
