/*
 * Syncs one product type from the pay API into the local database as a background job. It reads
 * the type from the input data and the last synced version for that type from the account's JSON
 * extension. It requests products for that type and version, then upserts them and stores the
 * version back into the extension. Any failure returns Result.failure(); success carries a boolean
 * flag.
 */
package app.selmera.comp.pay.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.selmera.base.bean.requestApi
import app.selmera.comp.pay.bean.response.ResponseProductionInfo
import app.selmera.comp.pay.network.getPayApiService
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.Account
import app.selmera.database.bean.Production
import app.selmera.database.beanextra.AccountExt
import app.selmera.lib.base.util.GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncProductionWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    private suspend fun syncProductions(type: Int, version: Long): Result {
        val result = requestApi({ getPayApiService().syncProducts(type, version) }, false)
        if (result.code == 0) {
            // A null data or list falls through to failure, but an empty list still counts as
            // success and records the version.
            result.data?.let { data ->
                data.list?.let { list ->
                    val itemList = ArrayList<Production>(list.size)
                    list.forEach { itemList.add(toProduction(it, type, version)) }
                    DatabaseManager.getTagRepository().saveProductions(itemList)
                    // The version recorded is the one sent in the request, not a value from the
                    // response.
                    saveFrameVersion(type, version)
                    val data = workDataOf("worker_out_is_success" to true)
                    return Result.success(data)
                }
            }
        }
        return Result.failure()
    }

    private fun saveFrameVersion(type: Int, version: Long) {
        val account: Account = DatabaseManager.getAccountManager().getAccount()
        var ext: AccountExt? = GsonUtils.fromJson(account.ext, AccountExt::class.java)
        // Used when the extension parses to null, so the account gains a fresh extension object.
        if (null == ext) {
            ext = AccountExt()
        }
        // type 1: bubble frame, type 2: avatar frame
        when (type) {
            1 -> {
                ext.bubbleFrameVersion = version
            }

            2 -> {
                ext.avatarFrameVersion = version
            }
        }
        // Types other than 1 or 2 leave the extension unchanged, but the account is still
        // rewritten.
        account.ext = GsonUtils.toJson(ext)
        DatabaseManager.getAccountManager().updateAccount(account)
    }

    private fun toProduction(info: ResponseProductionInfo, type: Int, version: Long): Production {
        // Reuses the stored row for this tid and type when one exists, so fields not set below
        // keep their stored values.
        val production = DatabaseManager.getTagRepository().getProduction(info.tid, type) ?: Production()
        production.productionId = info.tid
        production.type = type
        production.version = version
        production.fileUrl = info.fileUrl
        production.fileMd5 = info.fileMd5
        production.extra = info.extra
        return production
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            // -1 is the default when the key is absent, so a missing type fails at once.
            val type = inputData.getInt("worker_param_type", -1)
            if (type == -1) {
                return@withContext Result.failure()
            }
            val account = DatabaseManager.getAccountManager().getAccount()
            val ext: AccountExt? = GsonUtils.fromJson(account.ext, AccountExt::class.java)
            // Stays 0 when there is no extension or the type is neither 1 nor 2. For example, type
            // 3 always requests from version 0.
            var version = 0L
            // type 2: avatar frame, type 1: bubble frame
            ext?.run {
                when (type) {
                    2 -> {
                        version = avatarFrameVersion
                    }

                    1 -> {
                        version = bubbleFrameVersion
                    }
                }
            }
            return@withContext syncProductions(type, version)
        }
    }
}
