package app.selmera.login.utils

import android.os.Build
import app.selmera.base.AppConfig
import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.LocaleManager
import app.selmera.base.network.RequestHeadInterceptor
import app.selmera.base.network.ServerEnvironment
import app.selmera.base.util.DeviceUtil
import app.selmera.base.util.FlagHolder
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.Account
import app.selmera.database.bean.User
import app.selmera.database.beanextra.AccountExt
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib_agency.RouteNavigator
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.network.manager.HttpClientManager
import app.selmera.network.util.AudioDecryptor
import com.syralia.media.core.MediaPreferences
import interceptor.LoggingInterceptor
import kotlinx.coroutines.delay
import app.selmera.router.RouterNavigation

private val loginService by lazy {
    HttpClientManager.createService(LoginService::class.java)
}

object LoginFlow {

    // Device info is sent as encrypted JSON; null when encryption fails
    private fun getDevice() =
        Request.Device(
            name = SystemProfileUtil.getSystemProfileName(BaseApplication.getContext()),
            gcm_id = AppPreferences.getInstance().fcmToken,
            uuid = try {
                DeviceUtil.getDeviceId(BaseApplication.getContext())
            } catch (e: Exception) {
                e.printStackTrace()
                "354d3fefsdfsgfe"
            },
            imei = Build.SERIAL,
            umen_id = AppPreferences.getInstance().umengToken
        ).run {
            try {
                AudioDecryptor.encrypt(GsonUtils.toJson(this), "PLACEHOLDER_KEY_")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    private fun saveLoginData(mobile: String, data: Response.Login) {
        val userId = data.user_id
        DatabaseManager.getInstance().close()
        DatabaseManager.getInstance().init(BaseApplication.getContext(), "${userId}_syralia.db")
        val account = DatabaseManager.getAccountManager().getAccount() ?: Account().also {
            AppPreferences.getInstance().setFirstLogin(true)
        }

        account.deviceId = data.device_id
        account.token = data.token
        account.mobile = mobile
        account.userId = data.user_id
        var ext = GsonUtils.fromJson(account.ext, AccountExt::class.java)
        if (ext == null) {
            ext = AccountExt(
                LocaleManager.getDeviceLanguageTag(), 16,
                AccountExt.Notification(true, true, true, true), 0, 0L, 0L
            )
        }
        ext.type = 0
        if (ext.fontSize == 0) {
            ext.fontSize = 16
        }
        account.ext = GsonUtils.toJson(ext)
        DatabaseManager.getAccountManager().saveAccount(account)
        var user = DatabaseManager.getSyncRepository().findUser(userId)
        if (user == null) {
            user = User()
        }
        user.userId = data.user_id
        user.userName = data.username
        user.avatar = data.avatar
        user.gender = data.gender ?: 0
        user.nickName = data.nick_name
        user.expertLangs = data.expertLangs
        user.birthday = data.birthday
        user.equipmentExpertLanguage = data.equipmentExpertLanguage
        user.type = data.type
        user.flags = data.flags
        DatabaseManager.getSyncRepository().saveUser(user)
        AppPreferences.getInstance().setNowUserId(userId)
        AppPreferences.getInstance().setMobilePhone(mobile)
        AppPreferences.getInstance().setMineAvatar(user.avatar)
        AppPreferences.getInstance().setStringValue(mobile, userId)
        AppPreferences.getInstance().setFirstNewUserFlag(data.is_new ?: false)
        LocaleManager.syncAccountLanguage()
        val headerInterceptor = RequestHeadInterceptor()
        headerInterceptor.setDefaultToken(data.token)
        headerInterceptor.setFallbackDeviceId(data.device_id)
        HttpClientManager.init(ServerEnvironment.apiUrl, AppConfig.BUILD_TYPE != 3, headerInterceptor, LoggingInterceptor())
        if (AppPreferences.getInstance().lastAppUserId != userId) {
            AppPreferences.getInstance().setLastAppUserId(userId)
            MediaPreferences.setCameraSetting(userId, null)
        }
        FlagHolder.flag = data.is_new ?: false
        if (ProfileUtil.isImproveData(
                data.is_new ?: false, data.gender ?: 0, data.nick_name, data.avatar
            )
        ) {
            RouteNavigator.openProfile(
                if (data.is_new == true) "" else data.nick_name, data.avatar, data.gender ?: 0, data.is_new ?: false
            )
        } else {
            RouterNavigation.openMainWithSignInFlag(true)
            AgencyWorkerRouter.stopMainWork()
        }
    }

    suspend fun requestLoginApi(mobile: String):Boolean {
        val request1 = Request.SecurityCheck(mobile, "login")
        val result = requestApi({ loginService.securityCheck(request1) })
        if (!result.isSuccess) {
            return false
        }
        delay(100)
        val request2 = Request.VerifyCode(mobile, "login", result.data?.ticket)
        val veriResult = requestApi({ loginService.getVerifyCodeWithTicket(request2) })
        if (!veriResult.isSuccess) {
            return false
        }
        delay(100)
        val request3 = Request.Login(mobile, "889900", getDevice())
        val loginResult = requestApi({ loginService.login(request3) })
        if (!loginResult.isSuccess) {
            return false
        }
        val data = loginResult.data
        if(data == null){
            return false
        }
        saveLoginData(mobile,data)
        return true
    }
}
