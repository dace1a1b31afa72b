/*
 * Base service that feature modules subclass and register with ARouter under the AgencyRoutes
 * paths, so one module can reach another's pages, payment, calls and lifecycle hooks without
 * depending on its classes. Apart from the launchMiniProgram overload chain, each open method here
 * has an empty body or returns a fixed default (false, null or true) until a subclass overrides
 * it. ARouter calls init with a Context when it creates the provider, which fills the shared
 * context field. The companion looks a provider up by path and casts it to this type.
 */
package app.selmera.lib_agency

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.selmera.lib.base.helper.PermissionHelper
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 页面跳转服务
 */
abstract class AgencyProvider: IProvider {
    /**
     * Only init assigns this, so a subclass that reads it before ARouter has initialized the
     * provider gets UninitializedPropertyAccessException.
     */
    protected lateinit var context: Context
    /**
     * Marked final, so a subclass cannot change how the context is stored.
     */
    final override fun init(context: Context) {
        this.context = context
    }

    /**释放资源*/
    open fun onDestroy() {}

    /**启动小程序，不指定owner和key*/
    open fun launchMiniProgram() {
        // Both shorter overloads end in the three-argument version, so overriding that one alone
        // handles every launch; for example, launchMiniProgram() becomes launchMiniProgram(null,
        // null), which then becomes launchMiniProgram(null, null, null).
        launchMiniProgram(null, null)
    }

    /**
     * 启动小程序
     * @param owner 启动的LifecycleOwner
     * @param key 小程序key
     */
    open fun launchMiniProgram(owner: LifecycleOwner? = null, key: String? = null) {
        // A two-argument call resolves to this overload rather than using the three-argument one's
        // defaults, so the null subLink is passed on explicitly.
        launchMiniProgram(owner, key, null)
    }

    /**
     * 启动小程序
     * @param owner 启动的LifecycleOwner，可以用于监听结果
     * @param key 小程序key
     * @param subLink 小程序子链接
     */
    open fun launchMiniProgram(owner: LifecycleOwner? = null, key: String? = null, subLink: String? = null) {}

    /**
     * 下载并打开小程序包
     * @param url 下载地址
     * @param subLink 小程序子链接
     */
    open fun downloadOpenWgt(url: String, subLink: String? = null) {}

    /**执行支付逻辑*/
    open suspend fun requestPayOrder(productId: String, payChannel: String): String? = null

    /**判断页面是否存在*/
    open fun hasPage(key: String): Boolean {return false }

    /**数据接收*/
    open fun onDataReceived(owner: LifecycleOwner, data:Any?) {

    }

    /**购买礼物*/
    open fun purchaseGift(owner: LifecycleOwner, productGiftStr: String?, onResult: ((Int?) -> Any?)? = null) {}
    /**回赠礼物*/
    open fun reGifted(owner: LifecycleOwner, productGiftStr: String?, onResult: ((Int?) -> Any?)? = null) {
    }

    /**当前页面可见*/
    open fun onPageShow() {}
    /**不可见*/
    open fun onPageHide() {}
    /**页面可见时，刷新数据*/
    open fun onRefresh() {}

    /**页面选中时执行*/
    open fun <T> onItemSelected(item: T?) {}

    /**页面选中时执行*/
    open fun <T> onItemChanged(item: T?) {}

    /**页面数据加载完成时执行*/
    open fun onLoadFinished() {}

    /**获取当前会话peerUserId*/
    open fun onPeerSelected(peerUserId:String) {}

    /**数据加载完成时执行*/
    open fun onDataLoaded(data:String?) {}
    /**通知消息*/
    open fun <T> onNoticeReceived(notice: T?) {}

    /**数据更新时执行*/
    open fun onDataUpdated(owner: LifecycleOwner, data:Any?) {}

    /**用户选择时执行*/
    open fun onIdSelected(id:String) {}

    /**产品选中时执行*/
    open fun onProductSelected(productId:String) {}

    /**切换到后台*/
    open fun onPause() {}
    /**切换到前台*/
    open fun onResume() {}

    /**
     * 购买请求
     * @param productId 产品id
     * @param source 来源，用于打点
     * */
    open fun onPurchaseRequest(productId: String, source:String) {}

    /**取消购买*/
    open fun onPurchaseCancel() {}

    /**验证购买单*/
    open suspend fun verifyPurchase(
        platform: String,
        productId: String,
        purchaseToken: String?,
        orderId: String?,
        localOrderId: String,
        state: Int = 0,
        isSubs: Boolean = false): Boolean = false


    /**显示支付对话框*/
    open fun showPaymentDialog(activity: FragmentActivity, freeStr:String?, payStr:String?, onClickPicture: (Boolean)-> Unit){

    }

    /**
     * 开始拨打电话
     * @param userId 目标userId
     * @param msgType 媒体类型 视频或者语音
     * @param permissionHelper 获取权限代理
     * @param analysisSource 数据统计来源
     * @param callType 通话类型
     * */
    open fun startCall(
        activity: FragmentActivity,
        userId:String,
        msgType: Int,
        permissionHelper: PermissionHelper? = null,
        analysisSource: String? = null,
        callType: Int? = null,
        datingBackground: Boolean = true,
        datingPrice: Int = 0,
        datingToken: String? = null) {}

    /**
     * 是否支持该类型
     * */
    open fun isTypeSupported(type: Int): Boolean = true

    /**显示首充入口*/
    open fun showFirstChargeEntry(view: View?, hasBottom: Boolean = false) {}
    
    /**
     * ARouter keeps one instance per provider class, so repeated lookups of a path return the same
     * object and share its state.
     */
    companion object {

        /**
         * These getters are shortcuts over getProvider for fixed AgencyRoutes paths; MOMENT_PATH
         * has no shortcut here and needs getProvider directly.
         */
        fun getMainProvider(): AgencyProvider {
            return getProvider(AgencyRoutes.MAIN_PATH)
        }

        fun getMessageProvider(): AgencyProvider {
            return getProvider(AgencyRoutes.MESSAGE_PATH)
        }

        fun getContactProvider(): AgencyProvider {
            return getProvider(AgencyRoutes.CONTACT_PATH)
        }

        fun getMineProvider(): AgencyProvider {
            return getProvider(AgencyRoutes.MINE_PATH)
        }

        fun getLoginProvider(): AgencyProvider {
            return getProvider(AgencyRoutes.LOGIN_PATH)
        }

        fun getPayProvider(): AgencyProvider {
            return getProvider(AgencyRoutes.PAY_PATH)
        }

        /**
         * The path must be registered with a class extending AgencyProvider. If no route is found,
         * navigation() yields null and the cast throws. An object of another type fails the cast
         * with ClassCastException.
         */
        fun getProvider(path: String): AgencyProvider {
            return ARouter.getInstance().build(path).navigation() as AgencyProvider
        }
    }
}
