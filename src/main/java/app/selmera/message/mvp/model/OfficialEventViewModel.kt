/*
 * Loads official events page by page and looks up one event's status, exposing both through
 * LiveData. queryEventList sends the stored offset cursor and keeps the one each response returns,
 * so repeated calls continue the list. queryEventStatus posts the status together with the
 * caller's url and position.
 */
package app.selmera.message.mvp.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.message.bean.OfficialEvent
import app.selmera.message.network.MessageServices
import kotlinx.coroutines.launch

/**
 * 官方活动
 */
class OfficialEventViewModel : BaseListViewModel() {

    private val eventsResult = MutableLiveData<RequestResult<List<OfficialEvent.Event>>>()
    val events: LiveData<RequestResult<List<OfficialEvent.Event>>> = eventsResult

    /**
     * Holds the status, the url (null becomes an empty string) and the list position passed in, so
     * the observer can find the matching item.
     */
    private val statusResult = MutableLiveData<Triple<Int, String, Int>>()
    val statusUpdates: LiveData<Triple<Int, String, Int>> = statusResult
    /**
     * Stays null until a response with data arrives; while it is null, queryEventList shows the
     * page loading indicator.
     */
    private var offset: String? = null
    fun queryEventList() {
        if (offset == null) {
            loadingPageCallback?.invoke(true)
        }
        viewModelScope.launch {
            val result = requestApi(
                api = { MessageServices.messageApi.submitOfficialEvent(OfficialEvent.Request(offset)) },
                transform = { data: OfficialEvent.List? ->
                    data?.let {
                        // With null data the old cursor is kept, so the next call asks for the
                        // same page again.
                        offset = data.offset
                    }
                    data?.events
                }
            )
            @Suppress("UNCHECKED_CAST")
            eventsResult.postValue(result as RequestResult<List<OfficialEvent.Event>>)
        }
        loadingPageCallback?.invoke(false)
    }

    fun queryEventStatus(id: String, url: String?, position: Int) {
        loadingPageCallback?.invoke(true)
        viewModelScope.launch {
            requestApi(
                api = { MessageServices.messageApi.getOfficialEventStatus(id) },
                transform = { data: OfficialEvent.Status? ->
                    data?.let {
                        // With null data nothing is posted, so observers see no update.
                        statusResult.postValue(Triple(it.status, url ?: "", position))
                    }
                }
            )
        }
        loadingPageCallback?.invoke(false)
    }
}
