/*
 * Exposes native features to uni-app JavaScript through methods marked with UniJSMethod: deep-link
 * navigation, contact selection, gift sending, sharing, and values such as tokens, hosts, device
 * ID and a user-agent string. Most methods read MmkvStore or call the API through requestApi and
 * return a result straight away. Contact selection takes two steps: startContactSelectionPage
 * opens an activity with REQUEST_CODE_CONTACT_SELECTION, and onActivityResult passes that result
 * to onContactSelected, which sends the chosen IDs back as a uni event. Several methods cast
 * mUniSDKInstance.context to FragmentActivity, so they need the module to be hosted by one.
 */
package app.selmera.comp.uniapp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.manager.LocaleManager
import app.selmera.base.manager.ShareHelper as SystemShareHelper
import app.selmera.base.network.FileDownloader
import app.selmera.base.network.ServerEnvironment
import app.selmera.base.util.BitmapUtil
import app.selmera.base.util.DeepLinkRouter
import app.selmera.base.util.ShareHelper
import app.selmera.comp.base.util.FileUtils2
import app.selmera.comp.uniapp.network.uniApiService
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User
import app.selmera.lib.base.util.AppInfoUtils
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.Md5Utils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib.message.bean.message.URLMessage
import app.selmera.network.util.AudioDecryptor
import app.selmera.umeng.lib.util.ChannelUtil
import app.selmera.router.RouterNavigation

import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.common.UniModule

import java.io.IOException

import kotlinx.coroutines.withTimeout

@Deprecated("use UniEventHandler method")
class RouterModule : UniModule() {

    var TAG = "uni_app/module"

    @UniJSMethod(uiThread = true)
    fun gotoNativePage(uri: String) {
        // Navigation happens only while the module is bound to an SDK instance. Otherwise the call
        // is silently dropped.
        if (mUniSDKInstance != null) {
            DeepLinkRouter.handleUri(Uri.parse(uri))
        }
    }

    /**
     * startContactSelectionPage and onActivityResult must use the same value here, or the
     * selection result never reaches onContactSelected.
     */
    var REQUEST_CODE_CONTACT_SELECTION = 1000

    /**
     * onContactSelected builds every entry with type 1.
     */
    data class ContactSelection(val type: Int, val id: Long)

    /**
     * 启联系人多选择页
     *
     * @param title 分享标题
     * @param desc 分享描述
     * @param link 分享链接
     * @param imgUrl 分享图片的链接
     */
    @UniJSMethod(uiThread = false)
    fun startContactSelectionPage(title: String, desc: String, link: String, imgUrl: String) {
        Log.d(TAG, "js:startContactSelectionPage")
        val params = Bundle().apply {
            putBoolean("hasRoom", true)
            putBoolean("withSel", true)
            putBoolean("hasReturn", true)
        }

        val data = Bundle().apply {
            // createURLMessage may block on an image download before navigation starts. This
            // method is declared with uiThread = false.
            putParcelable("urlMessage", createURLMessage(title, desc, link, imgUrl))
        }

        RouterNavigation.openRecentFriendWithActivity(
            params, data, mUniSDKInstance.context as FragmentActivity, REQUEST_CODE_CONTACT_SELECTION
        )
    }

    /**
     * 跳转到送礼物页面
     */
    @UniJSMethod(uiThread = false)
    fun sendGift(userId: String?, nickName: String?, avatar: String?) {
        Log.d(TAG, "js:startContactSelectionPage")
        // A minimal record built from the JS arguments is inserted only when no local user exists
        // for userId. An existing record is left unchanged.
        val user = DatabaseManager.getSyncRepository().findUser(userId)
        if (user == null){
            val user= User().apply {
                this.nickName = nickName
                this.userId = userId
                this.avatar = avatar
            }
            DatabaseManager.getSyncRepository().insertUser(user)
        }
        RouterNavigation.sendGift(userId)
    }

    @UniJSMethod(uiThread = false)
    fun getLoginToken(): String? {
        val token = MmkvStore.getString("token")
        // The log prints the raw value only when it is null or empty. Any other token is masked as
        // "***".
        Log.d(TAG, "token = ${if (token.isNullOrEmpty()) token else "***"}")
        return token
    }

    @UniJSMethod(uiThread = false)
    suspend fun getOperateToken(): String {

        // Collects the token inside the timeout block. A response code other than 0 leaves it
        // empty, so an empty string is returned. If the request takes longer than 3000 ms,
        // withTimeout throws TimeoutCancellationException instead.
        val token = StringBuilder()

        withTimeout(3000){
            val response = requestApi({ uniApiService.getOperateToken() }, false)
            if (response.code == 0) {
                token.append(response.data)
            }
            response
        }
        return token.toString()
    }

    @UniJSMethod(uiThread = false)
    fun getApiHost(): String {

        var apiHost = MmkvStore.getString("api_host")
        // The stored host takes precedence. ServerEnvironment.apiUrl is used only when the key
        // yields null.
        if (apiHost == null){
            apiHost =  ServerEnvironment.apiUrl
        }
        Log.d(TAG, "apiHost = $apiHost")
        return apiHost
    }

    @UniJSMethod(uiThread = false)
    fun getBrowserHost(): String {
        return "SDK"
    }


    @UniJSMethod(uiThread = false)
    fun getXDevice(): String? {
        val xDevice = MmkvStore.getString("x_device")
        Log.d(TAG, "xDevice = $xDevice")
        return xDevice
    }


    @UniJSMethod(uiThread = false)
    fun getUA(): String {
        val locale = LocaleManager.getCurrentLanguageTag()
        // Built as four slash-separated parts: the fixed prefix, app version, current language tag
        // and channel code.
        val ua = "WOYA/" + AppInfoUtils.getAppVersion(mUniSDKInstance.context) + "/" + locale + "/" + ChannelUtil.getChannelCode(mUniSDKInstance.context)
        Log.d(TAG, "ua = $ua")
        return ua
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the contact-selection request is handled here. Every other request code goes to
        // UniModule's default handling.
        if (requestCode == REQUEST_CODE_CONTACT_SELECTION) {
            onContactSelected(data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @UniJSMethod(uiThread = true)
    fun systemShare(content: String?) {
        SystemShareHelper.shareText(mUniSDKInstance.context, content)
    }

    @UniJSMethod(uiThread = true)
    fun showShareDialog(title: String?, type: String?) {
        val activity = mUniSDKInstance.context as? FragmentActivity ?: return
        // launchWhenResumed suspends the block until the activity is at least RESUMED, and the
        // block is cancelled when the lifecycle is destroyed.
        activity.lifecycleScope.launchWhenResumed {
            val response = requestApi({ uniApiService.getShareInfo(type) }, false)
            // A non-zero code ends silently. A null data field also skips sharing.
            if (response.code != 0) {
                return@launchWhenResumed
            }
            response.data?.let {
                ShareHelper.newInstance().share(
                    mUniSDKInstance.context as FragmentActivity,
                    null,
                    it
                )
            }

        }
    }


    /**
     * 创建可以发送和转发的消息
     */
    private fun createURLMessage(title: String, desc: String, link: String, imgUrl: String): URLMessage {
        val urlMessage = URLMessage().apply {
            this.title = title
            this.description = desc
            this.url = link
        }
        // Only URLs starting with "http" are downloaded. Any other value leaves imagePath unset.
        if (imgUrl.startsWith("http")) {
            try {
                val downloadFile = FileDownloader(imgUrl).download("image/*")
                if (!downloadFile.exists() || downloadFile.length() == 0L) {
                    throw IOException("下载网站分享图片失败")
                }
                val bytes = BitmapUtil.compressPathToBytes(downloadFile.absolutePath)
                // The file is named after the MD5 of the compressed bytes, so identical images get
                // the same file name.
                val md5 = Md5Utils.md5(bytes)
                val file = FileUtils2.createFile(BaseApplication.getContext(), "$md5.jpg")
                FileUtils2.writeBytes(bytes, file)
                DatabaseManager.getChatRepository().saveThumbnailBytes(bytes, file.absolutePath, md5)
                urlMessage.imagePath = file.absolutePath
            } catch (e: IOException) {
                LogUtils.logError(e.message)
            }
        }
        return urlMessage
    }

    private fun onContactSelected(data: Intent?) {
        if (data == null) {
            return
        }
        // If either the intent or its userIds list is missing, no event is sent.
        val usersId = data
                .getStringArrayListExtra("userIds")
                ?: return

        // Every ID must parse as Long, or toLong throws NumberFormatException. For example,
        // ["42","7"] becomes [ContactSelection(1, 42), ContactSelection(1, 7)].
        val contactSelections = usersId.map { ContactSelection(1, it.toLong()) }

        val mUniMP = UniManager.uniMP
        // Nothing is sent when UniManager.uniMP is null. The JSON list is passed through
        // AudioDecryptor.encrypt before it is delivered.
        mUniMP?.sendUniMPEvent(
            "startContactSelectionPageCallBack",
            AudioDecryptor.encrypt(GsonUtils.toJson(contactSelections), "YOUR_16_BYTE_KEY")
        )
    }
}
