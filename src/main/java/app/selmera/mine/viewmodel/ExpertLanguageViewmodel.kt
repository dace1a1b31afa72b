/*
 * Saves the user's chosen expert languages through the profile update request and reports progress
 * and outcome to the UI. saveExpertLanguage shows a toast and stops on an empty list. Otherwise it
 * builds a JSON body, calls loadingListener before and after the request in viewModelScope, and
 * posts the result to saveResult.
 */
package app.selmera.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.ResponseUserInfo
import app.selmera.base.bean.requestApi
import app.selmera.base.network.RequestBodies
import app.selmera.base.view.ToastUtils
import app.selmera.database.bean.ExpertLang
import app.selmera.lib.base.util.GsonUtils
import app.selmera.mine.R
import app.selmera.mine.network.PaidChatApiHolder
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class ExpertLanguageViewmodel : ViewModel() {

    var loadingListener: ((loading: Boolean) -> Unit)? = null

    var saveResult: MutableLiveData<RequestResult<ResponseUserInfo?>> = MutableLiveData()


    fun saveExpertLanguage(data: List<ExpertLang>) {
        if (data.isEmpty()) {
            ToastUtils.showRes(R.string.language_select_language)
            return
        }

        val jsonObject = JSONObject()
        // Only each entry's lang is sent. The Gson text is parsed back into a JSONArray so it
        // nests under expertLangs as an array, not a quoted string.
        jsonObject.put("expertLangs", JSONArray(GsonUtils.toJson(data.map { it.lang })))
        viewModelScope.launch {
            loadingListener?.invoke(true)
            val result = requestApi({
                PaidChatApiHolder.api.updateUserProfile(RequestBodies.jsonBody(jsonObject.toString()))
            }, false)
            loadingListener?.invoke(false)
            // Observers of saveResult receive the result after loadingListener has already been
            // told loading ended.
            saveResult.postValue(result)
        }
    }

}
