/*
 * Loads report reason types and submits reports, optionally after uploading images through a
 * background worker. Reason types are fetched in viewModelScope and posted to reportTypes, while
 * submitReport posts its outcome to submitResult. submitWithImages turns image uris into files and
 * enqueues an upload job. onUploadResult reads that job's output Data and either sends the report
 * with the uploaded urls or retries the upload. Both the submit and the upload retry at most once,
 * tracked by the isFirst flag.
 */
package app.selmera.contact.mvp.model

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import app.selmera.base.bean.ImagePreUploadUrl
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.comp.base.util.UriFileUtil
import app.selmera.contact.bean.RequestReport
import app.selmera.contact.bean.ResponseReportType
import app.selmera.contact.network.ContactApis
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib_agency.work.AgencyWorkerRouter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReportViewModel : BaseListViewModel() {

    private val mutableReportTypes: MutableLiveData<RequestResult<List<ResponseReportType>>> =
        MutableLiveData()
    val reportTypes: LiveData<RequestResult<List<ResponseReportType>>> get() = mutableReportTypes

    private val mutableSubmitResult: MutableLiveData<RequestResult<String>> = MutableLiveData()
    val submitResult: LiveData<RequestResult<String>> get() = mutableSubmitResult

    /**
     * postValue is used because the wrapped result is delivered from a coroutine rather than set
     * directly on the observer's thread.
     */
    fun queryReportTypes() {
        this.viewModelScope.launch {
            mutableReportTypes.postValue(
                requestApi({
                    ContactApis.contactApi.getReportReasonTypes()
                })
            )
        }
    }

    @SuppressLint("CheckResult")
    fun submitReport(request: RequestReport, isFirst: Boolean = true) {
        // Runs in GlobalScope instead of viewModelScope, so the request and its retry are not
        // cancelled when this view model is cleared.
        GlobalScope.launch {
            val submitedReuslt = requestApi({
                ContactApis.contactApi.commitReport(request)
            }, false)
            // A code of -1 on the first attempt waits five seconds and resubmits with
            // isFirst=false, posting nothing yet. If the retry also returns -1, that result is
            // posted. For example, two -1 results produce one posted failure about five seconds
            // after the first call.
            if (submitedReuslt.code == -1 && isFirst) {
                Observable.timer(5L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        submitReport(request, false)
                    }, {
                        // ignore the error
                    })
            } else
                mutableSubmitResult.postValue(submitedReuslt)
        }
    }

    fun submitWithImages(
        reportType: Int,
        subjectId: String,
        reportContent: String,
        reasonTypeId: Int?,
        reportSubType: Int?,
        imageUri: List<String>,
        isFirst: Boolean = true
    ) {
        // Entries equal to "add" are dropped before conversion, so [uriA, "add"] yields one file
        // and the path suffix becomes 1.
        val fileList = imageUri.filter { it != "add" }.map {
            UriFileUtil.uriToFile(android.net.Uri.parse(it)).absolutePath
        }
        // ReportTask receives the unfiltered imageUri list, so a retry through submitWithImages
        // filters and converts it again.
        AgencyWorkerRouter.enqueueMineWork(
            ReportTask(reportType, subjectId, reportContent, reasonTypeId, reportSubType, this, isFirst, imageUri),
            "/v1/attachments/user/file/" + fileList.size,
            "{\"type\":1,\"contentType\":\"image/jpeg\"}",
            false,
            false,
            *fileList.toTypedArray()
        )
    }

    companion object {
        /** What a report's image upload hands back (see ReportTask): the report goes out with the uploaded urls. */
        @JvmStatic
        fun onUploadResult(
            reportType: Int,
            subjectId: String,
            reportContent: String,
            reasonTypeId: Int?,
            reportSubType: Int?,
            viewModel: ReportViewModel,
            isFirst: Boolean,
            imageUri: List<String>,
            output: Data
        ) {
            // A missing success key defaults to false, which counts as a failed upload.
            if (output.getBoolean("worker_out_is_success", false)) {
                // the worker returns the uploaded image urls as json
                val preUploadUrls = GsonUtils.fromJsonList(
                    output.getString("worker_out_data"),
                    ImagePreUploadUrl::class.java
                )
                // submitReport is called with its default isFirst=true, so the report submission
                // gets its own single retry whatever happened with the upload.
                viewModel.submitReport(
                    RequestReport(
                        reportType,
                        subjectId,
                        reportContent,
                        reasonTypeId,
                        reportSubType,
                        preUploadUrls.map { it.getImageUrl }
                    )
                )
            } else if (isFirst) {
                // Only the first failed upload is retried after five seconds. A second failure
                // posts nothing to submitResult.
                Observable.timer(5L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        viewModel.submitWithImages(
                            reportType,
                            subjectId,
                            reportContent,
                            reasonTypeId,
                            reportSubType,
                            imageUri,
                            false
                        )
                    }, {
                        // ignore the error
                    })
            }
        }
    }
}
