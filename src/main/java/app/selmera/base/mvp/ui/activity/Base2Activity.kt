/*
 * Base activity that applies the saved app language to each screen and restarts the screen when
 * that language changes or a split install adds languages. It also reports touches outside given
 * views to a callback. onCreate runs in a fixed order: result launcher and view-model loading
 * callbacks first, then the subclass's initView, then swipe-back setup, optional event-bus
 * registration and a local "action_exit" receiver that finishes the screen. onResume and onPause
 * add and remove the split-install listener, and onDestroy undoes the receiver and event-bus
 * registration.
 */
package app.selmera.base.mvp.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.mvp.ui.component.dismissActivityLoading
import app.selmera.base.mvp.ui.component.showActivityLoading
import app.selmera.base.swipeback.app.SwipeBackActivity
import app.selmera.base.util.ActivityInitHelper
import app.selmera.base.util.LanguageHelper
import app.selmera.base.util.SystemUiUtil
import app.selmera.base.util.TouchOutsideUtil
import app.selmera.base.util.UIUtil
import app.selmera.lib.base.manager.EventBusHelper
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.noober.background.BackgroundLibrary

abstract class Base2Activity(@LayoutRes layoutResID: Int) : SwipeBackActivity(layoutResID) {

    private var statusBarEnabled: Boolean = false

    /**
     * Returns the private flag, which starts false, so the transparent status bar in onCreate is
     * applied only when a subclass overrides this.
     */
    protected open fun isStatusBarEnabled(): Boolean {
        return statusBarEnabled
    }

    /**
     * Views passed to TouchOutsideUtil on every dispatched touch; the default is an empty array.
     */
    protected open fun getExtraViews() = arrayOf<View>()

    protected abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 此标记用于判断Activity是否需要限定为单例, 防止重复打开.
     */
    protected open fun isReopenCheck(): Boolean = false

    /**
     * Stays null until onCreate registers it; a child started through it that returns result code
     * 2 also closes this activity.
     */
    var resultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * setResultOnExit为true, 在resultCode为2,会在onActivityResult 自动setResult 如果subclass需要自定义,需设置为false
     */
    open fun isSetResultOnExit(): Boolean = setResultOnExit

    private var setResultOnExit = false

    protected open val viewModel: BaseListViewModel? = null

    /**
     * Splitinstall
     */
    private lateinit var manager: SplitInstallManager
    private var language: String? = null
    /**
     * Only an INSTALLED session that carries at least one language restarts the screen so the new
     * language resources load; other statuses and module-only installs are ignored.
     */
    private val installStateListener = SplitInstallStateUpdatedListener {
        when (it.status()) {
            SplitInstallSessionStatus.INSTALLED -> {
                if (it.languages().isNotEmpty()) {
                    restartActivity()
                }
            }
        }
    }

    /**
     * 刷新页面. 用于重新读取语言包
     */
    protected var isRestarted = false

    /**
     * Relaunches with the same intent; the zero-argument transitions after finish and after start
     * hide the swap, and isRestarted records that it happened.
     */
    fun restartActivity() {
        finish()
        overridePendingTransition(0, 0)
        startActivity(intent)
        overridePendingTransition(0, 0)
        isRestarted = true
    }


    /**
     * context重构. 重设语言包
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageHelper.wrapContext(base))
        // Records the language this context was built with; onResume compares against it to detect
        // a later change.
        language = LanguageHelper.language

        /** Splitinstall */
        SplitCompat.installActivity(this)
    }

    /** 默认扩展点击事件
     *  点击指定view以外触发点击事件.
     */
    protected open val isDispatchEnabled: Boolean = true

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The outside-touch check only observes the event, so normal dispatch still runs and its
        // result is returned.
        if (isDispatchEnabled) {
            TouchOutsideUtil.handleTouchOutside(this, ev, getExtraViews()) {
                onTouchCallback()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private var localBroadcastManager: LocalBroadcastManager? = null

    /**
     * Finishes on any local broadcast with action "action_exit"; registered in onCreate and
     * unregistered in onDestroy.
     */
    private val exitReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    protected open fun onTouchCallback() {
        //default implement
    }

    protected val isEdgeTracking: Boolean = UIUtil.isSupportedDevice()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, ahead of any window or fragment setup done there.
        ActivityInitHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        // Created here so the listener registration in onResume has a manager to use.
        manager = SplitInstallManagerFactory.create(this)

        if (isReopenCheck()) {
            intent.apply {
                // A launch that only brought an existing instance to the front closes this new
                // one; returning skips the rest of setup, so localBroadcastManager stays null and
                // onDestroy's unregister is skipped.
                if (flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
                    finish()
                    return
                }
            }
        }

        if (isStatusBarEnabled()) {
            SystemUiUtil.setTransparentStatusBarFull(this)
        }

        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // takeIf turns any result other than code 2 into null, which is ignored. If a child
            // returns 2, this activity finishes too, forwarding code 2 and the child's data when
            // isSetResultOnExit is true, so a chain of such screens closes one after another.
            when (it?.takeIf { active -> active.resultCode == 2 }) {
                null -> {
                }
                else -> {
                    if (isSetResultOnExit()) {
                        setResult(2, it.data)
                    }
                    finish()
                }
            }
        }

        /** 显示全局圈圈 */
        viewModel?.startCallback = {
            this@Base2Activity.showActivityLoading(it)
        }
        viewModel?.stopCallback = {
            dismissActivityLoading(this@Base2Activity, it)
        }

        // Runs after the loading callbacks are attached, so a load started in initView already
        // shows the activity loading view.
        initView(savedInstanceState)

        BackgroundLibrary.inject(this)

        // The mode is chosen from isEdgeTracking, which is computed once when the activity is
        // constructed.
        getSwipeBackLayout().setEdgeTrackingEnabled(if (isEdgeTracking) 2 else 1)

        setSwipeBackEnable(isSwipeBackEnabled())

        // The same predicate gates unregistering in onDestroy, so an override must return the same
        // value for the whole lifetime.
        if (isBackgroundLibraryEnabled()) {
            EventBusHelper.register(this)
        }

        /** 注册退出事件*/
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        IntentFilter("action_exit").run {
            localBroadcastManager?.registerReceiver(exitReceiver, this)
        }

    }

    /** 为true时注册EventBusHelper, 默认关闭
     */
    protected open fun isBackgroundLibraryEnabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager?.unregisterReceiver(exitReceiver)
        if (isBackgroundLibraryEnabled()) {
            EventBusHelper.unregister(this)
        }
    }

    override fun onPause() {
        manager.unregisterListener(installStateListener)
        super.onPause()
    }

    override fun onResume() {
        // The listener is active only between onResume and onPause, so an install only restarts
        // the screen while it is visible.
        manager.registerListener(installStateListener)
        super.onResume()
        // Catches a language switched on another screen while this one was paused, and reloads so
        // the new strings apply.
        if (language != LanguageHelper.language) {
            restartActivity()
        }
    }


    /**
     * SwipeBack
     */
    protected open fun isSwipeBackEnabled() = true

}
