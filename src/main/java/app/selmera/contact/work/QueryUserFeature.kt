package app.selmera.contact.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.selmera.base.bean.requestApi
import app.selmera.contact.network.ContactApis
import app.selmera.contact.utils.UserInfoSync

/**
 * Opening a chat: fetches the peer's profile features ("userId" in the input) and stores them
 * through UserInfoSync.
 */
class QueryUserFeature(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val userId = inputData.getString("userId") ?: return Result.failure()
        val result = requestApi({ ContactApis.contactApi.getUserProfileFeatures(userId) }, false)
        if (result.code != 0) return Result.failure()
        UserInfoSync.saveUserInfo(result.data)
        return Result.success()
    }
}
