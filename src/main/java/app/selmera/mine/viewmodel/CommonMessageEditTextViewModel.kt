/*
 * Saves one new text message. save wraps the content in a text CommonWordsExt and sends it through
 * saveCommonWords. On code 0 it marks the message tip as set and posts true to saveResult. A
 * failed request posts nothing, so observers only ever see true.
 */
package app.selmera.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.mine.bean.request.CommonWordsParams
import app.selmera.mine.bean.response.CommonWordsExt
import app.selmera.mine.manager.CommonMessageTipManager
import app.selmera.mine.network.MineApis
import kotlinx.coroutines.launch

class CommonMessageEditTextViewModel : BaseListViewModel() {

    val saveResult = MutableLiveData<Boolean>()

    fun save(content: String) = viewModelScope.launch {
        loadingPage(true)
        val params = CommonWordsParams.buildText(
            item = CommonWordsExt(content = content)
        )
        val result = requestApi<Any>({
            MineApis.privateAlbumApi.saveCommonWords(params)
        })
        if (result.code == 0) {
            CommonMessageTipManager.markCommonMessageSet()
            saveResult.value = true
        }
        // Loading is cleared whether or not the save succeeded.
        loadingPage(false)
    }

    companion object {
        const val MAX_LENGTH = 50
    }
}
