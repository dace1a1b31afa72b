/*
 * Stores a successful login on the device and then decides where the app goes next. saveData first
 * switches the database to this user's file. It then creates the Account row, with its JSON
 * settings, and the User row, but only when each is missing. After that it sets up the HTTP client
 * again and writes the session preferences. Last, it routes to one of four places: for account
 * type 1 with no bound phone or password it only finishes the page; otherwise it goes to profile
 * completion, the caller's auth callback or the main screen.
 */
package app.selmera.login.utils

import android.os.Build
import android.os.LocaleList
import android.text.TextUtils

import app.selmera.base.AppConfig
import app.selmera.base.BaseApplication
import app.selmera.base.bean.Login
import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.LocaleManager
import app.selmera.base.network.RequestHeadInterceptor
import app.selmera.base.network.ServerEnvironment
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.Account
import app.selmera.database.bean.User
import app.selmera.database.beanextra.AccountExt
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib_agency.RouteNavigator
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.network.manager.HttpClientManager

import java.util.Locale

import interceptor.LoggingInterceptor

import app.selmera.router.RouterNavigation

import sessionstate.SessionState

@Suppress("deprecation")
suspend fun Login.saveData(
    mobile: String? = null,
    accountType: Int,
    authRequester: (() -> Unit)? = null,
    uploadFacebookAvatar: (suspend () -> String?)? = null,
    finishPage: () -> Unit
) {
    // Close first so the next init opens this user's own database file, "<userId>_syralia.db".
    DatabaseManager.getInstance().close()
    DatabaseManager.getInstance().init(BaseApplication.getContext(), "${userId}_syralia.db")
    // Both flags start true, so when an account row already exists, the type-1 checks below pass
    // without reading its settings.
    var bindPhoneSet = true
    var passwordSet = true
    // Uses the stored account's mobile, or an empty string when no account is saved yet.
    var accountMobile = DatabaseManager.getAccountManager().account?.mobile ?: ""
    if (DatabaseManager.getAccountManager().account == null) {
        val account = Account()
        account.deviceId = deviceId
        account.token = token
        account.userId = userId
        if (!mobile.isNullOrEmpty()) {
            account.mobile = mobile
        }
        accountMobile = account.mobile
        // Locale order: the saved app language first, else the first system locale on API 24+,
        // else the JVM default.
        val _ext = if (!TextUtils.isEmpty(LocaleManager.getSavedLanguage())) {
            LocaleManager.getSavedLocale()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }
        // For example, language "en" with country "US" gives "en-US".
        val _language = "${_ext.language}-${_ext.country}"
        // If parsing gives null, defaults are built: font size 16, all four notification flags on,
        // and zero for both longs.
        val extOld = GsonUtils.fromJson(account.ext, AccountExt::class.java)
            ?: AccountExt(_language, 16, AccountExt.Notification(true, true, true, true), accountType, 0L, 0L)
        extOld.language = _language
        extOld.type = accountType
        // Fills in a font size or notification block that the parsed settings lack.
        if (extOld.fontSize == 0) extOld.fontSize = 16
        if (extOld.notification == null) extOld.notification = AccountExt.Notification(true, true, true, true)
        val security = this.security
        if (security != null) {
            extOld.bindPhoneNumber = security.bindingPhoneNumber
            extOld.hasPassword = security.hasPassword
            extOld.passwordOpcode = security.passwordOpcode
        }
        // The flags come from the server's security data when present, otherwise from the parsed
        // or default settings.
        bindPhoneSet = !extOld.bindPhoneNumber.isNullOrEmpty()
        passwordSet = extOld.hasPassword
        account.ext = GsonUtils.toJson(extOld)
        DatabaseManager.getAccountManager().saveAccount(account)
    }
    if (DatabaseManager.getSyncRepository().findUser(userId) == null) {
        val user = User()
        user.userId = userId
        user.userName = userName
        user.avatar = avatar
        user.gender = gender
        user.nickName = nickName
        DatabaseManager.getSyncRepository().insertUser(user)
    }
    // Runs after the user's session is known; the second argument is false only when appStatus is
    // 3.
    HttpClientManager.init(
        ServerEnvironment.apiUrl,
        AppConfig.appStatus != 3,
        RequestHeadInterceptor(),
        LoggingInterceptor()
    )
    // Saves userId under the key given by the caller's mobile value.
    AppPreferences.getInstance().setStringValue(mobile, userId)
    AppPreferences.getInstance().setNowUserId(userId)
    AppPreferences.getInstance().setMobilePhone(accountMobile)
    AppPreferences.getInstance().setFirstNewUserFlag(isNew)
    // Only new type-1 accounts upload an avatar; a null result is passed on to the profile check
    // below.
    val avatarForImprove = if (accountType == 1 && isNew) uploadFacebookAvatar?.invoke() else avatar
    // Account type 1 needs a bound phone number and a password before going on
    if (accountType == 1) {
        if (!bindPhoneSet) {
            finishPage()
            return
        }
        if (!passwordSet) {
            finishPage()
            return
        }
    }

    // Incomplete profile data goes to the profile page; new users get an empty nickname there.
    if (ProfileUtil.isImproveData(isNew, gender, nickName, avatarForImprove)) {
        AgencyWorkerRouter.startContactWork()
        RouteNavigator.openProfile(if (isNew) "" else nickName, avatarForImprove, gender, isNew)
    } else if (authRequester != null && SessionState.getInstance().isLogged) {
        authRequester()
        return
    } else {
        AgencyWorkerRouter.stopMainWork()
        RouterNavigation.openMainWithSignIn(true)
    }
    // Reached after the profile or main-screen navigation.
    finishPage()
}
