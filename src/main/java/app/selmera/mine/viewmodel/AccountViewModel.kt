/*
 * Exposes account cancellation to the UI as a single request whose result is published through
 * LiveData.
 */
package app.selmera.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.mine.network.MineApis

import kotlinx.coroutines.launch

class AccountViewModel: BaseListViewModel() {
    val destroyResult = MutableLiveData<RequestResult<String>>()
    //注销账号
    fun destroyAccount()=viewModelScope.launch {
        loadingPage(true)
        val result = requestApi({ MineApis.privateAlbumApi.cancelAccount() })
        // Assigning value directly is allowed here because viewModelScope launches on the main
        // thread.
        destroyResult.value = result
        // Hidden only after the result is posted, so the loading page stays visible until
        // observers have the outcome.
        loadingPage(false)
    }
}
