/*
 * Sets up the uni mini program SDK and opens mini programs with launch parameters taken from the
 * native session. initialize registers RouterModule, builds the SDK config and, only in the main
 * process, routes mini program events to UniEventDispatcher. openOrDownload opens a program that
 * is both recorded in the stats repository and present in the SDK; otherwise it queues one
 * UniProgramDownloadWorker. downloadOpenWgt releases a local wgt file into the SDK run path and
 * then opens it. openApp builds the params on the main dispatcher and keeps the returned IUniMP in
 * uniMP.
 */
package app.selmera.comp.uniapp

import android.app.Application
import android.util.Log

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import app.selmera.base.BaseApplication
import app.selmera.base.bean.ResponseUserInfo
import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.LocaleManager
import app.selmera.base.manager.SessionHelper
import app.selmera.base.network.ServerEnvironment
import app.selmera.base.view.ToastUtils
import app.selmera.comp.uniapp.worker.UniProgramDownloadWorker
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.util.AppInfoUtils
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.umeng.lib.util.ChannelUtil

import com.taobao.weex.WXSDKEngine
import com.taobao.weex.common.WXException

import io.dcloud.feature.sdk.DCSDKInitConfig
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.sdk.Interface.IUniMP
import io.dcloud.feature.unimp.DCUniMPJSCallback

import java.io.File

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

object UniManager {
    private const val LOG_TAG = "uni_app"

    /**
     * Stays null until openApp succeeds, and each later successful openApp replaces it.
     */
    private var currentUniMP: IUniMP? = null
    var uniMP: IUniMP?
        get() = currentUniMP
        set(value) {
            currentUniMP = value
        }

    /**
     * The appId is the file name without its extension, so "/files/__UNI__A1.wgt" gives
     * "__UNI__A1". The last "." must come after the last "/", or substring throws. The method
     * returns early until the SDK reports it is initialized.
     */
    @JvmStatic
    fun downloadOpenWgt(path: String, subLink: String?) {
        //检查sdk是否初始化
        if (!DCUniMPSDK.getInstance().isInitialize()) {
            Log.d(LOG_TAG, "还未初始化")
            return
        }
        // 假设获取到了小程序云端资源路径
        path.run {
            // 调用API释放wgt资源到应用运行路径
            //出小程序appId
            val appId = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."))
            Log.d(LOG_TAG, "获取的文件路径: $path, $appId")
            val builder = StringBuilder()
            builder.append("已存在的小程序: ")
            // Lists the folders under the SDK base path for logging only; the result does not
            // affect the release.
            val basePath = DCUniMPSDK.getInstance().getAppBasePath(BaseApplication.getContext())
            File(basePath).listFiles()?.forEach {
                builder.append(it.name + " ")
            }
            Log.d(LOG_TAG, builder.toString())
            // For an app that is already present, the old version code is shown before the release
            // overwrites it.
            if (DCUniMPSDK.getInstance().isExistsApp(appId)) {
                //获取小程序版本信息
                val oldVersionInfo = DCUniMPSDK.getInstance().getAppVersionInfo(appId)
                ToastUtils.showText("旧版本：${oldVersionInfo?.getInt("code")}")
            }
            // The release runs on IO in a new coroutine that no caller scope owns. On code 1 it
            // shows the new version and opens the app with the same subLink; any other code is
            // only logged.
            CoroutineScope(EmptyCoroutineContext).launch(Dispatchers.IO) {
                DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(
                    appId,
                    this@run
                ) { code, pArgs ->
                    if (code == 1) {
                        val newVersionInfo =
                            DCUniMPSDK.getInstance().getAppVersionInfo(appId)
                        ToastUtils.showText("新版本：${newVersionInfo?.getInt("code")}")
                        openApp(appId, subLink)
                        //资源释放成功
                        Log.d(LOG_TAG, "资源释放成功: $pArgs")
                    } else {
                        //资源释放失败
                        Log.d(LOG_TAG, "资源释放失败: $code, $pArgs")
                    }
                }
            }
        }
    }

    /**
     * RouterModule registration errors are printed and initialization continues. The capsule
     * button, background running and launching from recents are all turned off.
     */
    @JvmStatic
    fun initialize(application: Application, isMainProcess: Boolean) {
        try { //注册自定义组件
            WXSDKEngine.registerModule("RouterModule", RouterModule::class.java)
        } catch (e: WXException) {
            e.printStackTrace()
        }
        Log.i("uni_app", "onCreate----")
        var isCapsule = false //默认不启动胶囊按钮
        var allowBackground = false

        val config = DCSDKInitConfig.Builder()
            .setCapsule(isCapsule)
            .setEnableBackground(allowBackground)
            .setUniMPFromRecents(false)
            .build()
        DCUniMPSDK.getInstance().initialize(application, config, this::onInitFinished)
        if (isMainProcess) {
            Log.i("uni_app", "设置事件监听")
            // Only the main process gets an event callback, so events from mini programs opened
            // elsewhere are not dispatched here.
            DCUniMPSDK.getInstance().setOnUniMPEventCallBack(this::onUniMPEventReceive)
        }
    }

    private fun onInitFinished(isSuccess: Boolean) {
        Log.i("uni_app", "onInitFinished----$isSuccess")
    }

    /**
     * appId is ignored: every mini program shares the same dispatcher.
     */
    private fun onUniMPEventReceive(
        appId: String?,
        event: String,
        data: Any,
        callback: DCUniMPJSCallback,
    ) {
        Log.d(LOG_TAG, "onUniMPEventReceive    event=$event")
        UniEventDispatcher.dispatch(event, data, callback)
    }

    @JvmStatic
    fun openApp(appId: String, subLink: String? = null) {
        // Runs on the main dispatcher, so callers on any thread can use this, including the
        // release callback in downloadOpenWgt.
        CoroutineScope(EmptyCoroutineContext).launch(Dispatchers.Main) {
            try {

                //如果需要传递数据给小程序，则增加该参数;如果不需要，则不用
                val params = JSONObject().apply {
                    //传递自定义参数
                    put("version", AppInfoUtils.getVersion(BaseApplication.getContext()))
                    put("lang", LocaleManager.getCurrentLanguageTag())
                    put("channel", ChannelUtil.getChannelCode(BaseApplication.getContext()))

                    // 根据当前环境动态获取 API host (从本地缓存读取)
                    val apiHost =
                        MmkvStore.getString("api_host") ?: ServerEnvironment.apiUrl
                    // A cached api_host takes priority, and ServerEnvironment.apiUrl is used only
                    // when none is stored.
                    put("apiHost", apiHost)
                    val token =
                        MmkvStore.getString("token")?.takeIf { it.isNotEmpty() } ?: SessionHelper.getToken()
                    put("token", token)
                    val device = MmkvStore.getString("x_device")
                    put("device", device)
                    val baseUrl = MmkvStore.getString("current_env")
                    // Matching ignores case: a current_env value containing "Test" gives 2, while
                    // any other value or a missing one gives 1.
                    val env = if (baseUrl?.contains("test", true) == true) 2 else 1
                    put("env", env)
                    // With org.json, putting a null value removes the key, so a null subLink or
                    // device is left out of the params entirely.
                    put("subLink", subLink)
                    DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().nowUserId)
                        ?.run {
                            put("userInfoJson", GsonUtils.toJson(ResponseUserInfo(this)))
                        }
                }

                // 打开小程序
                uniMP = DCUniMPSDK.getInstance()
                    .openUniMP(BaseApplication.getContext(), appId, null, subLink, params)
            } catch (e: Exception) {
                // Any failure, including one while building params, shows a toast and leaves uniMP
                // unchanged.
                e.printStackTrace()
                ToastUtils.showRes(R.string.error_load_uni_app)
                Log.d(LOG_TAG, "打开小程序失败: $e")
            }
        }
    }

    private fun onReceiveReply(
        appId: String?,
        event: String?,
        data: Any?,
        callback: DCUniMPJSCallback,
    ) {
        // Replies with the same fixed text to every event, whatever the event or data.
        Log.d(LOG_TAG, "onUniMPEventReceive event=$event")
        //可以和小程序端通信,通信的代码写在下边
        callback.invoke("收到消息")
    }

    /**
     * This only checks for a stats record; it does not check whether the SDK has the app released.
     */
    fun hasUniProgram(key: String): Boolean {
        return DatabaseManager.getStatsRepository().findByKey(key) != null
    }

    @MainThread
    fun openOrDownload(
        owner: LifecycleOwner? = null,
        key: String? = null,
        subLink: String? = null,
    ) {
        // The direct-open path needs a non-null key, a stats record and an app present in the SDK.
        // A subLink passed by the caller wins over the stored one.
        if (key != null) {
            DatabaseManager.getStatsRepository().findByKey(key)?.run {
                //有可以直接打开的
                if (DCUniMPSDK.getInstance().isExistsApp(appId)) {
                    openApp(appId, subLink ?: this.subLink)
                    return
                }
            }
        }
        // Reached for a null key, a missing record or an app the SDK does not have; the worker
        // receives the key as given, possibly null.
        val inputData = Data.Builder()
            .put("key", key)
            .build()
        val request = OneTimeWorkRequestBuilder<UniProgramDownloadWorker>()
            .setInputData(inputData)
            .build()
        // 获取 WorkManager 实例
        val workManager =
            WorkManager.getInstance(BaseApplication.getContext())

        // 将任务加入工作队列并开始执行
        workManager.enqueueUniqueWork(
            UniProgramDownloadWorker::class.java.simpleName,
            ExistingWorkPolicy.KEEP,
            request
        )
    }

    fun registerEventCallback() {
        // Sets onReceiveReply through the same setter that initialize uses for
        // onUniMPEventReceive.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(this::onReceiveReply)
    }
}
