/*
 * Sends a one-off report of a user id and a status or event string to the contact API as
 * background work. enqueue packs the user id, type and business type into WorkManager input data.
 * startWork reads them back and maps the type to a balance event name when the business type is
 * 100. It then launches the API call in a main-thread coroutine scope and completes the returned
 * SettableFuture with success or failure by response code. The future field is created at the
 * start of startWork, and only returnSuccess or returnFailure complete it.
 */
package app.selmera.contact.work

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.selmera.base.bean.requestApi
import app.selmera.contact.network.ContactApis
import app.selmera.lib.base.util.LogUtils
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ReportRecommendUserWorker(context: Context, workerParams: WorkerParameters): ListenableWorker(context, workerParams) {
    /**
     * WorkManager waits on this future until one of the return helpers sets a result, so they must
     * only run after startWork has assigned it.
     */
    private lateinit var future: SettableFuture<Result>
    companion object{
        // These keys are shared by buildInputData and startWork, so renaming one without the other
        // leaves startWork reading null or 0.
        private const val KEY_USER_ID = "param_user_id"
        private const val KEY_TYPE = "param_type"
        private const val KEY_BUSINESS_TYPE = "param_business_type"

        const val STATUS_BUSY = "BUSY"
        const val STATUS_ACCEPT = "ACCEPT"
        const val STATUS_REJECT = "REJECT"

        const val EVENT_CHECK_UP_USER = "CHECK_UP_USER"
        const val EVENT_BALANCE_NOT_ENOUGH_ACCEPT = "BALANCE_IS_NOT_ENOUGH_ACCEPT"
        const val EVENT_BALANCE_NOT_ENOUGH_REJECT = "BALANCE_IS_NOT_ENOUGH_REJECT"
        const val EVENT_BALANCE_NOT_ENOUGH_BUSY = "BALANCE_IS_NOT_ENOUGH_BUSY"

        // A null context silently does nothing, and any exception while building or enqueueing is
        // printed and swallowed, so callers get no failure signal.
        fun enqueue(context: Context?, userId: String?, type: String, businessType: Int) {
            if (context == null) return
            try {
                val workRequest = OneTimeWorkRequest.Builder(ReportRecommendUserWorker::class.java)
                    .setInputData(buildInputData(userId, type, businessType))
                    .build()
                WorkManager.getInstance(context).enqueue(workRequest)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun buildInputData(userId: String?, type: String, businessType: Int): Data {
            val builder = Data.Builder()
                .putString(KEY_USER_ID, userId)
                .putString(KEY_TYPE, type)
                .putInt(KEY_BUSINESS_TYPE, businessType)
            return builder.build()
        }
    }
    @SuppressLint("CheckResult")
    override fun startWork(): ListenableFuture<Result> {
        future = SettableFuture.create()
        val userId = inputData.getString(KEY_USER_ID)
        val type = inputData.getString(KEY_TYPE)
        // A missing value defaults to 0, which takes the else branch and sends the type unchanged.
        val businessType = inputData.getInt(KEY_BUSINESS_TYPE, 0)
        // Business type 100 reports the balance-not-enough variant of the status
        val uploadType = when (businessType) {
            100-> {
                when(type){
                    STATUS_ACCEPT->{
                        EVENT_BALANCE_NOT_ENOUGH_ACCEPT
                    }
                    STATUS_REJECT->{
                        EVENT_BALANCE_NOT_ENOUGH_REJECT
                    }
                    else ->{
                        // Any type other than ACCEPT or REJECT, including BUSY or null, maps here;
                        // for example, business type 100 with REJECT sends
                        // BALANCE_IS_NOT_ENOUGH_REJECT, while business type 5 with ACCEPT sends
                        // ACCEPT as is.
                        EVENT_BALANCE_NOT_ENOUGH_BUSY
                    }
                }
            }
            else -> {
                type
            }
        }
        // A fresh scope per run, cancelled once the result is set, so it does not outlive the
        // work.
        val scope = MainScope()
        scope.launch {
            val response = requestApi({
                ContactApis.contactApi.reportVideoPopUp(userId, uploadType)
            }, false)
            // Exactly one of these two branches runs, since the code is either 0 or not.
            if(response.code == 0){
                returnSuccess()
            }
            if(response.code != 0){
                LogUtils.logJson("上报videoPopUpReport失败")
                returnFailure()
            }
            scope.cancel()
        }
        // Returned before the coroutine finishes; the work stays running until the future is set.
        return future
    }

    private fun returnSuccess() = future.set(Result.success())

    private fun returnFailure() = future.set(Result.failure())
}
