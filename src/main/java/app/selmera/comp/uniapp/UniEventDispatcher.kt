/*
 * Turns named events from a running uni mini program into native actions. These actions return the
 * current user as JSON, open a deep link or browser page, record a gift recipient and open the
 * gift flow, open share or subscription screens, share plain text, and report analytics. dispatch
 * reads each handler's arguments from the payload when it is a fastjson JSONObject. Any other
 * payload leaves every argument null, and each handler decides what null means. Only
 * getUserInfoJson replies through the callback, and unknown event names are ignored.
 */
package app.selmera.comp.uniapp

import android.net.Uri

import androidx.core.os.bundleOf

import app.selmera.base.BaseApplication
import app.selmera.base.bean.ResponseUserInfo
import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.ShareHelper
import app.selmera.base.util.DeepLinkRouter
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib_agency.RouteNavigator
import app.selmera.umeng.lib.util.UmengAnalysisHelper

import com.alibaba.fastjson.JSONObject

import io.dcloud.feature.unimp.DCUniMPJSCallback

import app.selmera.router.RouterNavigation

object UniEventDispatcher {
    fun dispatch(event: String, data: Any, callback: DCUniMPJSCallback) {
        // A safe cast gives null instead of throwing for non-JSONObject payloads, so every field
        // read below falls back to null.
        val jsonObject = data as? JSONObject
        when (event) {
            "getUserInfoJson" -> sendUserInfo(callback)
            "gotoNativePage" -> openUrl(jsonObject?.getString("url"))
            "sendGift" -> saveGiftSender(
                jsonObject?.getString("userId"),
                jsonObject?.getString("nickName"),
                jsonObject?.getString("avatar")
            )

            "showShareDialog" -> showShareDialog(jsonObject?.getString("type"))
            "subscribe" -> subscribe(jsonObject?.getString("productId"))
            "systemShare" -> systemShare(jsonObject?.getString("content"))
            "umengEvent" -> reportUmengEvent(
                jsonObject?.getString("eventID"),
                jsonObject?.getJSONObject("map")
            )
        }
    }

    /** 发送用户信息 */
    private fun sendUserInfo(callback: DCUniMPJSCallback) {
        // If no user row matches nowUserId, the callback is never invoked and the mini program
        // gets no reply.
        DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().nowUserId)?.let {
            callback.invoke(GsonUtils.toJson(ResponseUserInfo(it)))
        }
    }

    /** 解析并跳转到 deeplink / redirect */
    private fun openUrl(url: String?) {
        // The prefix match ignores case, so "WOYA:..." and "woya:..." both go to DeepLinkRouter;
        // every other value, null included, goes to openBrowserUrl.
        if (url?.startsWith("woya", true) == true) {
            val uri = Uri.parse(url)
            uri?.run {
                DeepLinkRouter.handleUri(this)
            }
        } else {
            RouterNavigation.openBrowserUrl(url)
        }
    }

    /** 赠送礼物 */
    private fun saveGiftSender(userId: String?, nickName: String?, avatar: String?) {
        // A local User is inserted only when none exists for userId, so an existing row keeps its
        // own name and avatar; sendGift runs in both cases.
        DatabaseManager.getSyncRepository().findUser(userId) ?: run {
            val user = User()
            user.nickName = nickName
            user.userId = userId
            user.avatar = avatar
            DatabaseManager.getSyncRepository().insertUser(user)
        }
        RouterNavigation.sendGift(userId)
    }

    /** 展示分享弹窗 */
    private fun showShareDialog(type: String?) {
        // A missing or empty type skips navigation without any feedback to the mini program;
        // subscribe treats productId the same way.
        if (!type.isNullOrEmpty()) {
            RouteNavigator.openEmpty(2, bundleOf("shareType" to type))
        }
    }

    /** 订阅/支付 */
    private fun subscribe(productId: String?) {
        if (!productId.isNullOrEmpty()) {
            RouteNavigator.openEmpty(1, bundleOf("productId" to productId))
        }
    }

    /** 系统分享 */
    private fun systemShare(content: String?) {
        // Only null stops here; an empty string is still shared.
        content ?: return
        //系统简单分享
        ShareHelper.shareText(BaseApplication.getContext(), content)
    }

    /** 友盟统计上报 */
    private fun reportUmengEvent(eventId: String?, map: JSONObject?) {
        // Without an eventID nothing is reported, even if a map was sent.
        eventId ?: return
        if (map == null) {
            UmengAnalysisHelper.trackEvent(BaseApplication.getContext(), eventId)
        } else {
            UmengAnalysisHelper.trackEventWithMap(
                BaseApplication.getContext(),
                eventId,
                map.keys.associate {
                    // Every value is read as a string so the result is a Map of String to String;
                    // a null value becomes "".
                    val string: String = map.getString(it) ?: ""
                    it to string
                }
            )
        }
    }
}
