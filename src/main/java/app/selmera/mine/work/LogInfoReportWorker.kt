/*
 * Final step of the chain: reports device and network details, together with the uploaded file's
 * getUrl, to the error-log API. All device data is read synchronously in startWork before the
 * future is created. The request runs on the io scheduler and its result is observed on the main
 * thread, where the loading dialog and toast are handled. Both the result and error callbacks
 * complete the future. Only a successful response dismisses the dialog and shows the
 * upload-successful toast.
 */
package app.selmera.mine.work

import android.annotation.SuppressLint
import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.selmera.base.BaseApplication
import app.selmera.base.bean.PreUploadUrl
import app.selmera.base.bean.QueryResult
import app.selmera.base.util.DeviceUtil
import app.selmera.base.view.LoadingDialog
import app.selmera.base.view.ToastUtils
import app.selmera.lib.base.util.AppInfoUtils
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.SpUtils
import app.selmera.lib.base.util.logException
import app.selmera.mine.R
import app.selmera.mine.bean.DeviceEnv
import app.selmera.mine.bean.request.ReportLogRequest
import app.selmera.mine.network.MineApis
import app.selmera.network.util.NetworkUtils
import app.selmera.base.manager.LocaleManager
import app.selmera.remote.manager.PushServiceManager
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 描述：异常日志上报任务，它是异常日志上传数据处理流程的最后一步，上传文件完成后调用
 *
 */
class LogInfoReportWorker(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {

    override fun startWork(): ListenableFuture<Result> {
        val address = PushServiceManager.getInstance().serverAddress
        val lineToSwitch =
            SpUtils.getString(BaseApplication.getContext(), "LINE_TO_SWITCH")
        val ipV4 = DeviceUtil.getIpAddress(4)
        val ipv6 = DeviceUtil.getIpAddress(6)
        val networkConnected = NetworkUtils.isNetworkConnected(BaseApplication.getContext())
        val networkOperator: String = DeviceUtil.getNetworkOperatorName(BaseApplication.getContext())
        val appVersion = AppInfoUtils.getAppVersion(BaseApplication.getContext())
        val appLanguage = LocaleManager.getSavedLanguage()
        val countryCode = SpUtils.getString(BaseApplication.getContext(), "COUNTRY_CODE")
        // Arguments are positional. 0 and "11" are fixed values passed alongside the collected
        // fields.
        val data = DeviceEnv(
            address, lineToSwitch,
            ipV4, ipv6, networkConnected, networkOperator,
            0, appVersion, "11", appLanguage, countryCode
        )
        // "DATA" is the PreUploadUrl JSON forwarded by the upload step. Its getUrl, not the putUrl
        // used for uploading, is what gets reported.
        val urlString = inputData.getString("DATA")
        val urlBean = GsonUtils.fromJson(urlString, PreUploadUrl::class.java)
        val url = urlBean.getUrl
        return CallbackToFutureAdapter.getFuture { completer: CallbackToFutureAdapter.Completer<Result> ->
            reportLogInfo(
                data, url,
                completer
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun reportLogInfo(
        data: DeviceEnv, url: String,
        completer: CallbackToFutureAdapter.Completer<Result>
    ): Disposable? {
        // Observing on the main thread lets onReportResult dismiss the dialog and show the toast
        // directly.
        return MineApis.mineApi.reportErrorLog(ReportLogRequest(data, url))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onReportResult(completer, it)
            }, {
                onReportError(completer, it)
            })
    }

    private fun onReportResult(
        completer: CallbackToFutureAdapter.Completer<Result>, result: QueryResult<*>
    ) {
        // An unsuccessful response fails the work without dismissing the loading dialog or showing
        // a toast.
        if (!result.isSuccess) {
            completer.set(Result.failure())
            return
        }
        completer.set(Result.success())
        LoadingDialog.dismiss()
        ToastUtils.showRes(R.string.upload_successful)
    }

    private fun onReportError(
        completer: CallbackToFutureAdapter.Completer<Result>,
        error: Throwable
    ) {
        "用户异常日志上报接口请求失败：".logException(error)
        // As with an unsuccessful response, the error is only logged. The work fails and the
        // loading dialog is not dismissed here.
        completer.set(Result.failure())
    }
}
