/*
 * Second step of the chain: asks the server for pre-authorized upload URLs and forwards the first
 * one. startWork wraps an RxJava request in a future through CallbackToFutureAdapter. The
 * subscriber's success and error callbacks each complete that future. Success requires a
 * successful response with a non-empty list. The output copies the previous step's "CONTENT" zip
 * path unchanged and adds the first URL entry, serialized as JSON, under "DATA".
 */
package app.selmera.mine.work

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.selmera.base.bean.PreUploadUrl
import app.selmera.base.bean.QueryResult
import app.selmera.base.bean.request.PreAuthorizedUploadRequest
import app.selmera.base.network.ApiServices
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.logException
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 描述：文件上传第二个工作任务：向服务器请求预授权的上传链接
 */
class LogFilePreAuthorizeWorker(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {

    override fun startWork(): ListenableFuture<Result> {
        return CallbackToFutureAdapter.getFuture { completer ->
            preAuthorize(this, completer)
        }
    }

    private fun preAuthorize(
        worker: LogFilePreAuthorizeWorker, completer: CallbackToFutureAdapter.Completer<Result>
    ): Disposable {
        // The request is subscribed on the io scheduler. The Disposable returned here becomes the
        // value of the getFuture lambda, which the adapter uses only as a debug label.
        return ApiServices.baseApi.requestUserFileUploads(
            PreAuthorizedUploadRequest(
                2,
                "application/zip"
            ), 1
        ).subscribeOn(Schedulers.io())
            .subscribe({
                onAuthorizeResult(worker, completer, it)
            }, {
                onAuthorizeError(completer, it)
            })
    }

    private fun onAuthorizeResult(
        worker: LogFilePreAuthorizeWorker,
        completer: CallbackToFutureAdapter.Completer<Result>, result: QueryResult<List<PreUploadUrl>>
    ) {
        if (result.isSuccess) {
            // Only element 0 is forwarded. A null or empty list falls through to the elvis branch
            // and fails the work.
            result.data?.takeIf { it.isNotEmpty() }?.let {
                val output = workDataOf(
                    "CONTENT" to worker.inputData.getString("CONTENT"),
                    "DATA" to GsonUtils.toJson(it[0])
                )
                completer.set(Result.success(output))
            } ?: completer.set(Result.failure())
        } else {
            completer.set(Result.failure())
        }
    }

    private fun onAuthorizeError(
        completer: CallbackToFutureAdapter.Completer<Result>,
        e: Throwable
    ) {
        "请求用户文件预授权上传接口失败：".logException(e)
        completer.set(Result.failure())
    }
}
