/*
 * Loads one category of saved messages from the private album API and removes single messages from
 * it. getData shows loading, fetches the words for the current pageType, picks the matching list
 * (image, video, audio or text) and posts a RequestListResult to listResult. delCommonMessage
 * sends a save request carrying only the message id and, on code 0, posts that item to
 * deletedMessage. Both calls read pageType at launch, so it must be set before them. Neither call
 * checks or sets isLoading.
 */
package app.selmera.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.CommonMessage
import app.selmera.base.bean.RequestListResult
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.view.ToastUtils
import app.selmera.lib.base.util.GsonUtils
import app.selmera.mine.R
import app.selmera.mine.bean.request.CommonWordsParams
import app.selmera.mine.bean.response.CommonWords
import app.selmera.mine.bean.response.CommonWordsExt
import app.selmera.mine.bean.response.CommonWordsItem
import app.selmera.mine.network.MineApis
import kotlinx.coroutines.launch

open class BaseCommonMessageViewModel : BaseListViewModel() {

    var isLoading: Boolean = false
    val listResult = MutableLiveData<RequestListResult<List<CommonMessage>>>()
    val deletedMessage = MutableLiveData<CommonMessage>()

    // Message category: 2 image, 3 video, 4 audio, anything else text
    var pageType: Int = 1

    /**
     * Each item's ext JSON is parsed into CommonWordsExt, and items that parse to null are
     * skipped. For example, three items with one unparseable ext give two messages. Null data
     * gives an empty list, never null.
     */
    private fun buildMessages(data: List<CommonWordsItem>?): List<CommonMessage> {
        val messages = mutableListOf<CommonMessage>()
        if (data != null) {
            for (commonWordsItem in data) {
                val ext = GsonUtils.fromJson(commonWordsItem.ext, CommonWordsExt::class.java) ?: continue
                val commonMessage = CommonMessage(
                    id = commonWordsItem.id,
                    title = ext.content,
                    thumbnail = ext.thumbnail,
                    url = ext.url,
                    duration = ext.duration,
                    isFree = commonWordsItem.isFree,
                    secretKey = ext.secretKey
                )
                messages.add(commonMessage)
            }
        }
        return messages
    }

    fun getData(
        isRefresh: Boolean = true, isShowLoading: Boolean = true
    ) = viewModelScope.launch {
        loadingPage(isShowLoading)
        val result = requestApi<CommonWords>({
            MineApis.privateAlbumApi.getCommonWords(pageType.toString())
        })
        val listResult = RequestListResult<List<CommonMessage>>(
            result.isSuccess, errorCode = result.code, isRefresh = isRefresh
        )
        // Only code 0 fills result. Otherwise the observer gets the success flag and error code
        // with no list.
        if (result.code == 0) {
            listResult.result = when (pageType) {
                2 -> buildMessages(result.data?.imageMsgs)
                3 -> buildMessages(result.data?.videoMsgs)
                4 -> buildMessages(result.data?.audioMsgs)
                else -> buildMessages(result.data?.textMsgs)
            }
        }
        // The qualified name is needed because the local listResult shadows the LiveData property.
        this@BaseCommonMessageViewModel.listResult.value = listResult
        loadingPage(false)
    }

    fun delCommonMessage(item: CommonMessage?) = viewModelScope.launch {
        // isNullOrEmpty is true for a null item as well as a null or empty id, so the later item!!
        // cannot throw.
        if (item?.id.isNullOrEmpty()) {
            ToastUtils.showRes(R.string.operation_failed)
            return@launch
        }
        loadingPage(true)
        val params = CommonWordsParams.build(pageType, CommonWordsExt(id = item?.id))
        val result = requestApi<Any>({
            MineApis.privateAlbumApi.saveCommonWords(params)
        })
        if (result.code == 0) {
            deletedMessage.value = item!!
        }
        loadingPage(false)
    }
}
