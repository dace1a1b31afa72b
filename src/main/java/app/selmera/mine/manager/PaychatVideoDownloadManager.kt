/*
 * Schedules PaychatVideoWorker downloads through BaseImplWorker. enqueueDownload puts the id and
 * the media's JSON into the work data. The unique name depends on the id, so ids run separately,
 * while a repeat for the same id asks for REPLACE. startVideoWorker cancels work by worker class.
 */
package app.selmera.mine.manager

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import app.selmera.comp.base.bean.MediaBean
import app.selmera.lib.base.util.toJson
import app.selmera.lib_agency.work.BaseImplWorker
import app.selmera.mine.work.PaychatVideoWorker

class PaychatVideoDownloadManager(lifecycleOwner: LifecycleOwner?) :
    BaseImplWorker(lifecycleOwner) {

    fun startVideoWorker(ctx: Context) {
        cancelWorkByClasses(PaychatVideoWorker::class.java)
    }

    fun enqueueDownload(id: Long, mediaBean: MediaBean) {

        val workData = Data.Builder()
            .putLong("worker_param_id", id)
            .putString("worker_param_data", mediaBean.toJson())
            .build()

        enqueueUnique(
            PaychatVideoWorker::class.java,
            "paychatVideo_$id",
            workData,
            ExistingWorkPolicy.REPLACE,
            null
        )
    }
}
