/*
 * Reports a media statistic (prop view, prop use or frame) through MediaEditorRepository as a
 * one-time background job. Callers use the companion's enqueue helpers, which pack the type and id
 * into the work input. WorkManager later runs startWork, which picks the matching report call,
 * runs it on the io scheduler and observes it on the main thread. The result goes back through a
 * SettableFuture: success on an emitted code, and failure on an error or when no report call
 * matches the type.
 */
package app.selmera.mediaeditor.work

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.selmera.base.BaseApplication
import app.selmera.base.bean.QueryCode
import app.selmera.mediaeditor.network.MediaEditorRepository
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 媒体的统计类型Work
 */
class MediaStatisticsWork(appContext: Context, workerParams: WorkerParameters) : ListenableWorker(appContext, workerParams) {

    companion object Launcher {

        /** Statistic types passed to the work as the "type" input */
        const val TYPE_PROP_VIEW = 1

        const val TYPE_PROP_USE = 2

        const val TYPE_THREE = 3

        const val TYPE_FRAME = 4

        /**
         * A null id returns without scheduling anything. Otherwise the id is stored as a string,
         * so enqueuePropUse(42) gives input type=2, id="42". The request has no constraints and no
         * unique name, so repeated calls queue separate jobs.
         */
        fun enqueue(type: Int, id: Long?) {
            if (id == null) {
                return
            }

            val data = Data.Builder()
                    .putInt("type", type)
                    .putString("id", id.toString())
                    .build()

            val request = OneTimeWorkRequest.Builder(MediaStatisticsWork::class.java)
                    .setInputData(data)
                    .build()

            WorkManager.getInstance(BaseApplication.getContext())
                    .enqueue(request)
        }

        fun enqueueFrame(id: Long?) {
            enqueue(TYPE_FRAME, id)
        }

        fun enqueuePropUse(id: Long?) {
            enqueue(TYPE_PROP_USE, id)
        }

    }

    /**
     * The returned code is not inspected, so any emitted value completes the work as success.
     */
    private fun onQuerySuccess(future: SettableFuture<Result>, code: QueryCode) {
        future.set(Result.success())
    }

    /**
     * An error ends the work with failure rather than retry, so WorkManager does not run it again.
     */
    private fun onQueryFailure(future: SettableFuture<Result>, e: Throwable) {
        future.set(Result.failure())
    }

    @SuppressLint("CheckResult")
    override fun startWork(): ListenableFuture<Result> {
        val future = SettableFuture.create<Result>()
        // A missing type reads as 0, and id is null if it was never put. Any type without a branch
        // below, including 0, gives a null observable.
        val type = inputData.getInt("type", 0)
        val id = inputData.getString("id")
        var subscribe: Disposable? = null

        val observable = when (type) {
            TYPE_PROP_VIEW -> MediaEditorRepository.reportPropView(id)
            TYPE_PROP_USE -> MediaEditorRepository.reportPropUse(id)
            TYPE_FRAME -> MediaEditorRepository.reportFrameStatisById(id)
            else -> null
        }

        if (observable != null) {
            // The report runs on the io scheduler and its callbacks on the main thread. The future
            // is the only link back to WorkManager, which waits until it is set.
            subscribe = observable.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ code -> onQuerySuccess(future, code) }) { throwable -> onQueryFailure(future, throwable) }
        }

        // subscribe stays null when no observable was chosen, so the future is failed at once
        // instead of never completing.
        if (subscribe == null) {
            future.set(Result.failure())
        }
        return future
    }
}
