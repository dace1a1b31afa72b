/*
 * Runs the appointment network calls, each in a viewModelScope coroutine bracketed by
 * loadingPage(true) and loadingPage(false). Results reach observers through private
 * MutableLiveData fields exposed as read-only LiveData, set with postValue. History paging carries
 * a cursor in offset from one call to the next.
 */
package app.selmera.contact.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.contact.bean.request.AppointmentAnchorRequest
import app.selmera.contact.bean.request.AppointmentHistoryRequest
import app.selmera.contact.bean.request.AppointmentOptionsRequest
import app.selmera.contact.bean.response.AppointmentHistoryData
import app.selmera.contact.bean.response.AppointmentTimeListResponse
import app.selmera.contact.network.ContactApis
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import kotlinx.coroutines.launch

class AppointmentViewModel : BaseListViewModel() {

    private var timeListData: MutableLiveData<AppointmentTimeListResponse> = MutableLiveData()
    val timeListLiveData: LiveData<AppointmentTimeListResponse> = timeListData

    private var startResultData: MutableLiveData<Int> = MutableLiveData()
    val startResultLiveData: LiveData<Int> = startResultData

    private var historyData: MutableLiveData<RequestResult<List<AppointmentHistoryData>>> =
        MutableLiveData()
    val historyLiveData: LiveData<RequestResult<List<AppointmentHistoryData>>> = historyData

    private var optionsData: MutableLiveData<Pair<Long, Int>> =
        MutableLiveData()
    val optionsLiveData: LiveData<Pair<Long, Int>> = optionsData


    /**
     * Paging cursor: null asks for the first page, and each history response replaces it. Nothing
     * here resets it, so repeated calls keep paging forward.
     */
    private var offset: String? = null

    //修改预约状态
    fun optionsAppointment(id: Long, status: Int) {
        viewModelScope.launch {
            loadingPage(true)
            val request = AppointmentOptionsRequest(id, status)
            val response = requestApi({ ContactApis.contactApi.updateAppointmentStatus(request) })
            // Only code 0 posts the (id, status) pair. On failure observers receive nothing and
            // only the loading state ends.
            if (response.code == 0) {
                optionsData.postValue(Pair(id, status))
            }
            loadingPage(false)
        }
    }

    fun queryAppointmentHistory(isAnchor: Boolean) {
        viewModelScope.launch {
            loadingPage(true)
            // Sends type 10 for an anchor and 1 otherwise, together with the current cursor.
            val request = AppointmentHistoryRequest(if (isAnchor) 10 else 1, offset)
            // The mapper stores the next cursor and returns the list, or an empty list when the
            // data or its list is null. If it receives null, offset becomes null and the next call
            // starts again from the first page.
            val response = requestApi({ ContactApis.contactApi.queryAppointmentHistory(request) }, {
                offset = it?.offset
                (it?.list).orEmpty()
            })
            // The whole RequestResult is posted whether it succeeded or failed.
            historyData.postValue(response)
            loadingPage(false)
        }
    }


    /**
     *获取用户预约时间列表
     *
     */
    fun queryAppointmentTimeList(userId: String) {
        viewModelScope.launch {
            loadingPage(true)
            val response = requestApi({ ContactApis.contactApi.getAppointmentTimes(userId) })
            if (response.code == 0) {
                // A successful response with null data posts nothing.
                response.data?.let { timeListData.postValue(it) }
            }
            loadingPage(false)
        }
    }

    fun startAppointment(userId: String, timestamp: Long) {
        viewModelScope.launch {
            loadingPage(true)
            // userId must be numeric, because toLong() throws otherwise.
            val request = AppointmentAnchorRequest(userId.toLong(), timestamp)
            val response = requestApi({ ContactApis.contactApi.bookAppointment(request) }, false)
            // Any result code is posted, so observers tell success from failure.
            startResultData.postValue(response.code)
            loadingPage(false)
        }
    }

    fun statAnchorAppointment(isAccept: Boolean) {
        UmengAnalysisHelper.trackEventWithBuilder("anchor-appointment") {
            // The result attribute gets one of two fixed labels, chosen by isAccept.
            it["result"] = if (isAccept) "等待约会" else "拒绝预约"
        }
    }
}
