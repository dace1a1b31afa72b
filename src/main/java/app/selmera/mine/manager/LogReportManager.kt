/*
 * Runs log collection, pre-authorization, upload and reporting as one ordered WorkManager chain,
 * with every step sharing the same constraints and tag. After enqueueing, each request's status is
 * watched by id with an observer that removes itself once that request finishes. A failed step
 * closes a visible loading dialog and shows an upload-failed toast; other states are ignored.
 */
package app.selmera.mine.manager

import android.content.Context
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.lifecycle.Observer
import app.selmera.base.view.LoadingDialog
import app.selmera.base.view.ToastUtils
import app.selmera.mine.R
import app.selmera.mine.work.LogFileCollectWorker
import app.selmera.mine.work.LogFilePreAuthorizeWorker
import app.selmera.mine.work.LogFileUploadWorker
import app.selmera.mine.work.LogInfoReportWorker
import java.util.UUID

object LogReportManager {
    /**
     * Added to all four requests, so the whole chain can be queried or cancelled together by this
     * tag.
     */
    const val TAG = "REPORT_LOG"

    /**
     * Chains collect, pre-authorize, upload and report workers and watches each of them.
     */
    @JvmStatic
    fun enqueueReportWork(context: Context) {
        // Each step waits until neither storage nor battery is low, so the chain can pause between
        // steps.
        val constraints = Constraints.Builder()
            .setRequiresStorageNotLow(true)
            .setRequiresBatteryNotLow(true)
            .build()

        val collectFileWork = OneTimeWorkRequestBuilder<LogFileCollectWorker>()
            .addTag(TAG)
            .setConstraints(constraints)
            .build()

        val preAuthorizeWork = OneTimeWorkRequestBuilder<LogFilePreAuthorizeWorker>()
            .addTag(TAG)
            .setConstraints(constraints)
            .build()

        val uploadFileWork = OneTimeWorkRequestBuilder<LogFileUploadWorker>()
            .addTag(TAG)
            .setConstraints(constraints)
            .build()

        val reportWork = OneTimeWorkRequestBuilder<LogInfoReportWorker>()
            .addTag(TAG)
            .setConstraints(constraints)
            .build()

        // A step starts only after the previous one succeeds; if one fails, WorkManager marks the
        // later steps failed too, so several observers may report FAILED.
        WorkManager.getInstance(context)
            .beginWith(collectFileWork)
            .then(preAuthorizeWork)
            .then(uploadFileWork)
            .then(reportWork)
            .enqueue()

        observeWork(context, collectFileWork.id)
        observeWork(context, preAuthorizeWork.id)
        observeWork(context, uploadFileWork.id)
        observeWork(context, reportWork.id)
    }

    @JvmStatic
    fun observeWork(context: Context, workId: UUID) {
        val liveData = WorkManager.getInstance(context).getWorkInfoByIdLiveData(workId)
        // observeForever is not tied to a lifecycle, so only the removal below detaches this
        // observer.
        liveData.observeForever(object : Observer<WorkInfo> {
            override fun onChanged(info: WorkInfo) {
                handleWorkInfo(info)
                // Finished covers SUCCEEDED, FAILED and CANCELLED, the states after which no more
                // updates arrive.
                if (info.state.isFinished) {
                    liveData.removeObserver(this)
                }
            }
        })
    }

    // On failure, closes a visible loading dialog and tells the user the upload failed.
    private fun handleWorkInfo(info: WorkInfo) {
        when (info.state) {
            WorkInfo.State.FAILED -> {
                val isShowing = LoadingDialog.isDialogShowing()
                if (isShowing) {
                    LoadingDialog.dismissDialog()
                    ToastUtils.showRes(R.string.upload_failed)
                }
            }

            else -> {
            }
        }
    }
}
