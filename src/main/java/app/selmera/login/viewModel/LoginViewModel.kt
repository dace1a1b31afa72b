/*
 * Runs the login screen's network calls in viewModelScope coroutines and reports their outcomes
 * through LiveData. Verification-code requests and checks each post their RequestResult to their
 * own stream. Phone and Facebook logins share one login endpoint. On a result with code 0 and
 * non-null data, a login records the sign-in for analytics and hands the Login data to saveData,
 * whose callbacks lead to loggedInLiveData becoming true. getDeviceJson stands apart and builds a
 * device JSON from system values and stored tokens.
 */
package app.selmera.login.viewModel

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.BaseApplication
import app.selmera.base.bean.Device
import app.selmera.base.bean.Login
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.util.DeviceUtil
import app.selmera.login.bean.LoginRequest
import app.selmera.login.bean.response.QueryVCodeResponse
import app.selmera.login.network.LoginServiceLocator
import app.selmera.login.utils.SystemProfileUtil
import app.selmera.login.utils.saveData
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import kotlinx.coroutines.launch
import sessionstate.SessionState

class LoginViewModel: BaseListViewModel() {

    /**
     * Posts whatever RequestResult requestApi returns, success or failure, so observers must check
     * its code themselves; postValue allows posting from the coroutine.
     */
    fun queryVCode(mobile: String, scene: String, ticket: String) {
        viewModelScope.launch {
            val code = LoginRequest.QueryVCode(mobile, scene, ticket)
            val queryVCodeResult: RequestResult<QueryVCodeResponse> = requestApi({ LoginServiceLocator.getLoginApi().resetVCodeUpMode(code) })
            _vCodeLiveData.postValue(queryVCodeResult)
        }
    }

    fun checkVCode(mobile: String, scene: String, ticket: String) {
        viewModelScope.launch {
            val code = LoginRequest.QueryVCode(mobile, scene, ticket)
            // Passes toast = false, unlike queryVCode, which keeps the default.
            val checkVCodeResult = requestApi(api = { LoginServiceLocator.getLoginApi().checkVCodeUpMode(code) }, toast = false)
            _checkVCodeLiveData.postValue(checkVCodeResult)
        }
    }

    /**
     * These backing fields are declared after the methods that use them, yet they are set at
     * construction, before any method can launch a coroutine that posts to them.
     */
    private val _vCodeLiveData = MutableLiveData<RequestResult<QueryVCodeResponse>>()
    val vCodeLiveData: LiveData<RequestResult<QueryVCodeResponse>> = _vCodeLiveData

    private val _checkVCodeLiveData = MutableLiveData<RequestResult<String>>()
    val checkVCodeLiveData: LiveData<RequestResult<String>> = _checkVCodeLiveData

    /**
     * The request body is param alone, which may be null; mobile and accountType only reach
     * analytics and saveData.
     */
    fun login(mobile: String, accountType: Int, param: LoginRequest.LoginParam?) {
        viewModelScope.launch {
            val result: RequestResult<Login> =
                requestApi({ LoginServiceLocator.getLoginApi().login(param) })
            // Success needs both conditions: a result with code 0 but null data skips analytics
            // and saving, and loggedInLiveData keeps its value.
            if (result.code == 0 && result.data != null) {
                UmengAnalysisHelper.profileSignIn(mobile)
            }
            if (result.code == 0 && result.data != null) {
                // auth is passed as one callback and the trailing lambda posts true; when each
                // runs is decided inside saveData.
                result.data!!.saveData(
                    mobile,
                    accountType,
                    { auth() }) { _loggedInLiveData.postValue(true) }
            }
        }
    }

    /**
     * Starts false so a new observer sees a logged-out state; every post in this class sends true.
     */
    private val _loggedInLiveData = MutableLiveData(false)
    val loggedInLiveData: LiveData<Boolean> = _loggedInLiveData

    /**
     * Calls the same endpoint as login; only the analytics identifier and the saveData arguments
     * differ: account type 1, no mobile, and an avatar-upload step.
     */
    fun loginByFacebook(facebookId: String, facebookAvatar: String?, param: LoginRequest.LoginParam?) {
        viewModelScope.launch {
            val result: RequestResult<Login> =
                requestApi({ LoginServiceLocator.getLoginApi().login(param) })
            if (result.code == 0 && result.data != null) {
                UmengAnalysisHelper.profileSignIn(facebookId)
            }
            if (result.code == 0 && result.data != null) {
                result.data!!.saveData(
                    accountType = 1,
                    uploadFacebookAvatar = { fetchFacebookToken() }) { _loggedInLiveData.postValue(true) }
            }
        }
    }

    private suspend fun fetchFacebookToken(): String {
        return ""
    }

    fun getDeviceJson(): String {
        val name: String = SystemProfileUtil.getSystemProfileName(BaseApplication.getContext())
        // This fallback is kept when getImei throws; the exception is printed and the JSON is
        // still built.
        var imei = "354d3fefsdfsgfe"
        try {
            imei = DeviceUtil.getImei(BaseApplication.getContext())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Every device record gets the same os, type and subtype values, while both tokens are
        // read from AppPreferences when this runs.
        val build = Device.Build()
        build.setNmae(name)
        build.setGcmId(AppPreferences.getInstance().fcmToken)
        build.setImei(imei)
        build.setOs("android")
        build.setUuid(Build.SERIAL)
        build.setType("1")
        build.setSubtype("11")
        build.setUmenId(AppPreferences.getInstance().umengToken)
        val device: Device = build.buildDevice()

        return Device.toJson(device)
    }

    /**
     * 验证是否登录
     */
    private fun auth() {
        // Reads userId, deviceId and phone from SessionState when the coroutine starts;
        // loggedInLiveData is posted true whatever result code comes back.
        viewModelScope.launch {
            val clientId = SessionState.getInstance().userId
            val language = SessionState.getInstance().deviceId
            val authLogin: LoginRequest.AuthLogin =
                LoginRequest.AuthLogin(clientId, language, SessionState.getInstance().phone)
            val result: RequestResult<String> = requestApi({ LoginServiceLocator.getLoginApi().getAuthorizeUrl(authLogin) })
            if (result.code == 0) {
                val data = result.data
            }
            _loggedInLiveData.postValue(true)
        }
    }
}
