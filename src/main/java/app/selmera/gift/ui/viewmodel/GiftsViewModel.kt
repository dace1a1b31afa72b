/*
 * Loads gift data from the pay API in viewModelScope and publishes it via LiveData: earnings as a
 * string, while paged history and the gift wall share giftsResult.
 */
package app.selmera.gift.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.comp.pay.bean.Gift
import app.selmera.comp.pay.network.getPayApiService
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch

class GiftsViewModel : BaseListViewModel() {

    var disposable: Disposable? = null

    var giftsResult = MutableLiveData<RequestResult<List<Gift>?>>()
    /**
     * Paging cursor: empty requests the first page; each history response replaces it with the
     * server's offset.
     */
    var offset:String? = ""
    var earnings = MutableLiveData<String>()

    fun queryEarnings() {
        viewModelScope.launch {
            val result = requestApi({ getPayApiService().queryGiftsProfit() }, { it?.crystal })
            // Earnings are posted only on code 0; other results are dropped.
            if (result.code == 0) {
                earnings.postValue(result.data)
            }
        }
    }

    fun queryGiftsHistory(isNew: Boolean, userId: String) {
        viewModelScope.launch {
            if (isNew) {
                offset = ""
            }
            // The mapper saves the response offset before returning the list, so the next call
            // continues there.
            val result = requestApi({ getPayApiService().queryGiftsHistory(userId, offset) }, {
                offset = it?.offset
                it?.list
            })
            giftsResult.postValue(result)
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    fun queryGiftsWall(userId: String) {
        viewModelScope.launch {
            // Shares giftsResult with history, so observers see whichever request posts last.
            val result = requestApi( { getPayApiService().queryGiftsWall(userId) }, { it?.list })
            giftsResult.postValue(result)
        }
    }

}
