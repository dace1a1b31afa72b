package app.selmera.contact.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import app.selmera.base.bean.requestApi
import app.selmera.contact.bean.UserCard
import app.selmera.contact.network.ContactApis
import app.selmera.contact.utils.UserInfoSync

/**
 * Before a call or chat: fetches the peer's chat config ("userId" in the input), stores it through
 * UserInfoSync and hands on the own diamond "balance" (-1 when the config could not be had or the
 * peer cannot be reached) and the peer's app "version".
 */
class QueryUserChatConfig(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val userId = inputData.getString("userId") ?: return Result.failure()
        val result = requestApi({ ContactApis.contactApi.getUserCardConfig(userId) }, false)
        val ret = if (result.code == 0) UserInfoSync.applyUserCardConfig(result.data) else UserCard.retErrData
        val output = Data.Builder().putString("userId", userId).putInt("balance", ret.balance)
            .putString("version", ret.version).build()
        return if (ret.balance == -1) Result.failure(output) else Result.success(output)
    }
}
