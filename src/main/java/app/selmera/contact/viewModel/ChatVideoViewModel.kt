/*
 * Loads the paid chat video list page by page and publishes each outcome through result. offset
 * holds the next page cursor: a refresh resets it to the first page, each response supplies the
 * next one, and null marks the end of the list.
 */
package app.selmera.contact.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.contact.bean.request.PaidChatVideoRequest
import app.selmera.contact.bean.response.ChatVideoResponse
import app.selmera.contact.network.ContactApis
import app.selmera.contact.utils.UserDataSaver
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * 付费双私视频列表
 */
class ChatVideoViewModel : BaseListViewModel() {
    /**
     * Holds only the most recent launch, so cancelQuery affects that one alone.
     */
    private var queryJob: Job? = null
    private var offset: String? = "1"

    private val mutableResult = MutableLiveData<RequestResult<List<ChatVideoResponse>>>()
    val result: LiveData<RequestResult<List<ChatVideoResponse>>> = mutableResult

    fun cancelQuery() {
        viewModelScope.launch {
            queryJob?.cancelAndJoin()
        }
    }

    /**
     * 查询付费双私视频列表
     */
    fun queryChatVideoList(isRefresh: Boolean) {
        // Captured once per call, so item ids become this timestamp plus their index. With
        // timestamp T, the third item gets T + 2.
        val cacheTimeStamp: Long = System.currentTimeMillis()
        queryJob = viewModelScope.launch {
            if (isRefresh) {
                // The loading page is shown only on refresh but hidden after every request that
                // completes.
                loadingPage(true)
                offset = "1"
            }
            // Once paging has ended, later calls return here without posting a result or calling
            // loadingPage(false).
            if (offset.isNullOrEmpty()) return@launch
            val requestBody = PaidChatVideoRequest(offset!!)
            val requestResult: RequestResult<List<ChatVideoResponse>> = requestApi(
                { ContactApis.contactApi.queryChatVideoPage(requestBody) },
                {
                    offset = it?.offset
                    // An empty or missing list ends paging even if the server sent an offset.
                    if (it?.list.isNullOrEmpty()) offset = null
                    it?.list?.filterNotNull()?.let { chatVideoUsers ->
                        UserDataSaver.saveChatVideoUsers(chatVideoUsers)
                        chatVideoUsers.forEachIndexed { index, chatVideoResponse ->
                            chatVideoResponse.id = index + cacheTimeStamp
                        }
                        chatVideoUsers
                    } ?: emptyList()
                }, toast = false
            )
            mutableResult.postValue(requestResult)
            loadingPage(false)
        }
    }
}
