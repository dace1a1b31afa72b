/*
 * Refreshes a cached expert language list in the background, at most about once a day. enqueue
 * schedules one unique run, and doWork compares the current time with the saved timestamp before
 * calling the API. A successful response with data is stored as JSON in shared preferences and
 * handed to the repository. The timestamp is updated only together with the data, so a failed
 * fetch leaves it unchanged and the next run tries again. The worker always reports success.
 */
package app.selmera.mine.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.manager.ExpertLangRepository
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.SpUtils
import app.selmera.mine.network.PaidChatApiHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 描述：检查更新语种配置文件
 */
class CheckExpertLanguageWorker(context: Context, workerParameters: WorkerParameters) :
        CoroutineWorker(context, workerParameters) {

    companion object {

        /**
         * 24*60*60*1000 = 86,400,000 ms. This fits in an Int and is widened when compared with the
         * Long difference below.
         */
        const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000

        fun enqueue(context: Context) {
            val oneTimeWorkRequest = OneTimeWorkRequest.from(CheckExpertLanguageWorker::class.java)
            // The class simple name is the unique work name. With KEEP, an enqueue made while a
            // run is still pending or running is dropped instead of starting a second fetch.
            WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                            CheckExpertLanguageWorker::class.java.simpleName,
                            ExistingWorkPolicy.KEEP,
                            oneTimeWorkRequest
                    )
        }
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            // With no saved time the default 0 makes the difference equal to the whole current
            // epoch time, so the first run always fetches.
            val timeDiff =
                    System.currentTimeMillis() - SpUtils.getLong(BaseApplication.getContext(), "expert_lang_save_time", 0L)
            if (timeDiff > ONE_DAY_MILLIS) {
                val result = requestApi({ PaidChatApiHolder.api.getLanguageList() }, false)
                if (result.code == 0) {
                    result.data?.let {
                        SpUtils.put(BaseApplication.getContext(), "expert_lang_file_name", GsonUtils.toJson(it))
                        SpUtils.put(BaseApplication.getContext(), "expert_lang_save_time", System.currentTimeMillis())
                        ExpertLangRepository.setExpertLangData(it)
                    }
                }
            }
            Result.success()
        }
    }
}
