/*
 * Wraps the ad provider from GoogleAdUtil with a daily cap and a minimum gap between ads, both
 * kept in MmkvStore. show resets the count when the stored date is not today. It then refuses with
 * a toast if the cap is reached or the gap has not passed, and only otherwise delegates to the
 * provider. The count rises by one each time the provider's dismiss listener fires, while the gap
 * is measured from the time saveCheckTime last wrote. applyAdConfig sets the ad unit id and both
 * limits from a comma-separated string and refreshes the cached fields.
 */
package app.selmera.lib.googlead

import android.app.Activity
import android.content.Context
import app.selmera.base.BaseApplication
import app.selmera.base.util.CoinToast
import app.selmera.base.util.DateUtil
import app.selmera.base.view.ToastUtils
import app.selmera.lib.base.util.MmkvStore
import com.syralia.ext.toIntOrZero

/**
 * 广告管理类
 */
object AdManager : AdController {
    var adProvider: AdController? = null
    private var initCallback: (() -> Unit)? = null

    // 上次检测的时间 key
    private const val KEY_CHECK_TIME = "ad_check_time"

    // 广告检测次数 key
    private const val KEY_CHECK_COUNT = "ad_check_count"

    // 上次广告检测的日期
    private const val KEY_CHECK_DATE = "ad_check_date"

    private const val KEY_MAX_CHECK_COUNT = "ad_max_check_count"

    // 默认检测间隔时间（3 分钟）
    private const val DEFAULT_INTERVAL_MINUTES = 3

    // 默认最大检测次数
    private const val DEFAULT_MAX_CHECK_COUNT = 5

    // 读取当前检测时间间隔
    private var intervalMinutes = getIntervalTime()

    // 读取当前最大检测次数（用于控制每天的检测次数）
    private var maxCheckCount = getMaxCheckCount()

    override fun setUserId(userId: String?) {
        adProvider?.setUserId(userId)
    }

    override fun init(appContext: Context, isDebug: Boolean, adPackageType: Int) {
        adProvider = GoogleAdUtil.getAdController()
        adProvider?.init(appContext, isDebug, adPackageType)
        // This listener goes to the provider, not to AdManager's own setDismissListener, so each
        // dismissed ad adds one to the day's count.
        adProvider?.setDismissListener {
            setCheckCount(getCheckCount() + 1)
        }
    }

    override fun show() {
        // 检查时间是否不同天了
        if (!DateUtil.isSameDay(getCheckDate())) {
            setCheckDate(System.currentTimeMillis())
            setCheckCount(0L)
        }

        // 检测今天还能不能看广告
        if (getCheckCount() >= maxCheckCount) {
            ToastUtils.showText(BaseApplication.getResContext().getString(R.string.ad_check_max_count))
            return
        }

        // 检测是否到广告间隔时间
        if (!isCheckIntervalElapsed()) {
            val tip = BaseApplication.getResContext().getString(R.string.ad_wait)
            val waitStr = String.format(tip, intervalMinutes.toString())
            ToastUtils.showText(waitStr)
            return
        }

        adProvider?.show()
    }

    /**
     * Only stores the listener for getDismissListener; the count-increment listener set in init is
     * separate from it.
     */
    override fun setDismissListener(listener: (() -> Unit)?) {
        this.initCallback = listener
    }

    override fun getDismissListener(): (() -> Unit)? {
        return initCallback
    }

    override fun preload() {
        adProvider?.preload()
    }

    // 保存最后检测时间
    public fun saveCheckTime() {
        MmkvStore.put(KEY_CHECK_TIME, System.currentTimeMillis())
    }

    // 检查是否到达广告检测间隔时间
    private fun isCheckIntervalElapsed(): Boolean {
        // With no saved time the value is 0, so the gap is treated as passed. For 3 minutes the
        // required gap is 3*60*1000 = 180000 ms.
        val lastCheckTime = MmkvStore.getLong(KEY_CHECK_TIME, 0L)
        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - lastCheckTime
        val checkIntervalMillis = intervalMinutes * 60 * 1000
        return elapsedTime >= checkIntervalMillis
    }

    // 读取广告间隔时间（分钟）
    private fun getIntervalTime(): Int {
        return MmkvStore.getInt("ad_interval_time", DEFAULT_INTERVAL_MINUTES)
    }

    // 获取广告检测总次数
    private fun getCheckCount(): Long {
        return MmkvStore.getLong(KEY_CHECK_COUNT, 0L)
    }

    // 获取广告检测的日期
    private fun getCheckDate(): Long {
        return MmkvStore.getLong(KEY_CHECK_DATE, 0L)
    }

    // 获取允许的最大广告检测次数
    private fun getMaxCheckCount(): Int {
        return MmkvStore.getInt(KEY_MAX_CHECK_COUNT, DEFAULT_MAX_CHECK_COUNT)
    }

    // 设置广告间隔时间
    private fun setIntervalTime(time: Int?) {
        if (time == null || time <= 0) {
            MmkvStore.put("ad_interval_time", DEFAULT_INTERVAL_MINUTES)
        } else {
            MmkvStore.put("ad_interval_time", time)
        }
    }

    // 设置已检测广告的次数
    private fun setCheckCount(num: Long): Boolean {
        return MmkvStore.put(KEY_CHECK_COUNT, num)
    }

    // 设置广告检测时间
    private fun setCheckDate(date: Long): Boolean {
        return MmkvStore.put(KEY_CHECK_DATE, date)
    }

    // 设置最大广告检测次数
    private fun setMaxCheckCount(num: Int?) {
        if (num == null || num <= 0) {
            MmkvStore.put(KEY_MAX_CHECK_COUNT, DEFAULT_MAX_CHECK_COUNT)
        } else {
            MmkvStore.put(KEY_MAX_CHECK_COUNT, num)
        }
    }

    // 在非广告页面上展示待显示的金币提示
     fun showInterstitialAd(activity: Activity?): Unit? {
        // No pending coin returns null; otherwise the result is Unit whether or not anything was
        // shown.
        val amount = CoinToast.pendingCoin ?: return null
        val shouldShow = activity != null &&
            activity.javaClass.name.indexOf("com.tapjoy.TJAdUnitActivity") == -1 &&
            activity.javaClass.name.indexOf("com.google.android.gms.ads.AdActivity") == -1 &&
            activity.javaClass.name.indexOf("com.vungle.warren.ui.VungleActivity") == -1
        // The pending coin is cleared only after it is shown, so while one of the listed ad
        // activities is in front it waits for the next other activity.
        if (shouldShow && activity != null) {
            CoinToast.showOnActivity(activity, amount, CoinToast.pendingCoinType, CoinToast.pendingText)
            CoinToast.clearPending()
        }
        return Unit
    }

    /**
     * 应用广告配置
     * 格式：广告id,广告间隔时间,每日广告检测次数
     * 如：adId,3,5
     */
     fun applyAdConfig(adData: String) {
        val parts = adData.split(",")

        val adId = parts.getOrNull(0)
        GoogleAdUtil.setAdUnitId(adId)

        // A missing part falls back to the default; e.g. "adId,3,5" gives a 3-minute gap and 5 ads
        // a day.
        val interval = parts.getOrNull(1)?.toIntOrZero() ?: DEFAULT_INTERVAL_MINUTES
        // The store replaces values of 0 or less with the default, and the field takes what it
        // stored.
        setIntervalTime(interval)
        this.intervalMinutes = getIntervalTime()

        // The count follows the same rule as the interval: setMaxCheckCount turns values of 0 or
        // less into the default of 5 before the field is reloaded.
        val maxCount = parts.getOrNull(2)?.toIntOrZero() ?: DEFAULT_MAX_CHECK_COUNT
        setMaxCheckCount(maxCount)
        maxCheckCount = getMaxCheckCount()
    }

    const val PACKAGE_TYPE_1 = 0

    const val PACKAGE_TYPE_2 = 1

    const val PACKAGE_TYPE_3 = 2

}
