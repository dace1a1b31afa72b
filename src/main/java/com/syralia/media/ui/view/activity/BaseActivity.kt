/*
 * Base screen that wraps each activity's layout with a status-bar spacer, a touch-blocking loading
 * overlay and a title bar, and keeps the screen in step with the app language. attachBaseContext
 * localizes the context and records the language. onCreate inflates the subclass layout, lays the
 * extra views over it and may add a custom loading view. onResume and finished language-split
 * installs restart the activity, while startLoading and stopLoading toggle the overlay and loading
 * view together.
 */
package com.syralia.media.ui.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.loading.LoadingView2
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.syralia.ext.makeFullscreen
import com.syralia.ext.makeGone
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.setClickAction
import com.syralia.ext.setLightStatusBar
import com.syralia.ext.setVisibleOrGone
import com.syralia.helper.LocaleManager
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.manager.AppState
import com.syralia.media.ui.TitleState
import com.syralia.media.ui.widget.TitleView
import com.syralia.utils.StatusBarUtils

abstract class BaseActivity: AppCompatActivity(), LoadingView2 {

    /**
     * Inflated in onCreate only when MediaConfig.cacheLimit is set; while null, startLoading and
     * stopLoading toggle just the overlay.
     */
    private var customLoadingView: View? = null

    private lateinit var splitInstallManager: SplitInstallManager

    /**
     * Captured when the base context is attached; onResume compares it with LocaleManager to spot
     * a language change.
     */
    private var currentLanguage: String? = null

    /**
     * The JvmName keeps the generated property getter from clashing with the explicit
     * getStatusBarView() on the JVM.
     */
    @get:JvmName("statusBarViewLazy")
    private val statusBarView: View by lazy {
        View(this)
    }

    /**
     * The empty click action makes the overlay consume taps, so the content under it cannot be
     * touched while loading is shown.
     */
    @get:JvmName("progressInterceptViewLazy")
    private val progressInterceptView: View by lazy {
        View(this).apply {
            makeGone()
            setClickAction { }
        }
    }

    private val navBarView: TitleView by lazy {
        TitleView(this)
    }
    /**
     * Registered in onResume and removed in onPause, so install updates are handled only while the
     * activity is in the foreground.
     */
    private val installStateListener = SplitInstallStateUpdatedListener { state -> onSplitInstallStateUpdate(this, state) }
    private val fragmentsStateKey = "android:support:fragments"

    private fun onSplitInstallStateUpdate(activity: BaseActivity, state: SplitInstallSessionState) {

        // Only a finished install that carried language splits restarts, so attachBaseContext runs
        // again for the new language.
        if (state.status() == SplitInstallSessionStatus.INSTALLED) {

            if (state.languages().isNotEmpty()) {
                activity.restartActivity()
            }
        }
    }

    /**
     * These views are added after setContentView, so the subclass layout stays child 0, and the
     * title, added after the overlay, stays tappable during loading. Example: with a 24 px status
     * bar and a 48 px title, LINEAR content gets a 72 px top margin and FLOATING content gets 0,
     * while the title sits 24 px down in both cases.
     */
    private fun setupTitleLayout() {
        contentFrame.addView(getStatusBarView())
        contentFrame.addView(getProgressInterceptView(), ViewGroup.LayoutParams(-1, -1))
        contentFrame.addView(getTitleView())

        val statusBarHeight = StatusBarUtils.getStatusBarHeight()
        getStatusBarView().layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        getStatusBarView().layoutParams.height = statusBarHeight

        val contentTopMargin = when (getTitleState()) {
            TitleState.LINEAR -> statusBarHeight + getTitleView().getTitleHeight()
            TitleState.FLOATING -> 0
        }

        getTitleView().layoutParams = (getTitleView().layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = statusBarHeight
        }

        getContentView().layoutParams = (getContentView().layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = contentTopMargin
        }
    }

    fun setStatusBarColor(@ColorInt color: Int) {
        getStatusBarView().setBackgroundColor(color)
    }

    protected fun getTitleView(): TitleView = navBarView

    protected open fun getTitleState(): TitleState {
        return TitleState.LINEAR
    }

    protected open fun isImmersiveStatusBar(): Boolean {
        return true
    }

    private fun getProgressInterceptView(): View {
        return progressInterceptView
    }

    private fun getStatusBarView(): View {
        return statusBarView
    }

    /**
     * SplitCompat is installed on top of the localized context so that installed split resources
     * are reachable from this activity.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleManager.createLocalizedContext(base))
        currentLanguage = LocaleManager.getLanguage()
        SplitCompat.installActivity(this)
    }

    override fun startLoading(canCancel: Boolean) {
        getProgressInterceptView().makeVisible()
        customLoadingView?.makeVisible()
    }

    protected val contentFrame: FrameLayout
        get() = findViewById(android.R.id.content)

    /**
     * Child 0 is the layout from getLayoutResId, because setupTitleLayout and onCreate add their
     * views after it.
     */
    open fun getContentView(): View {
        return contentFrame.getChildAt(0)
    }

    /**
     * Results reach the attached fragments only when resultCode is RESULT_OK; every other result
     * ends here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        for (fragment in supportFragmentManager.fragments) {
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        splitInstallManager = SplitInstallManagerFactory.create(this)
        if (AppState.instance.appStatus == -1) {
            MediaConfig.cacheProvider?.onActivityReady(this)
        }

        setContentView(getLayoutResId())
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        if (isImmersiveStatusBar()) {
            window.makeFullscreen()
            window.setLightStatusBar(true)
        }

        setupTitleLayout()
        getProgressInterceptView().setClickAction { }

        // 初始化自定义loading view, 未配置则跳过
        customLoadingView = (MediaConfig.cacheLimit ?: return).let {
            // cacheLimit is inflated as a layout resource. The ?: return ends only this onCreate,
            // so subclass code after super.onCreate still runs. Added last, the view sits above
            // everything else and stays hidden until startLoading.
            val view = LayoutInflater.from(this).inflate(it, null)
            view.makeInvisible()
            contentFrame.addView(view)
            view
        }
    }

    protected abstract fun getLayoutResId(): Int

    override fun onPause() {
        splitInstallManager.unregisterListener(installStateListener)
        super.onPause()
    }

    override fun onResume() {
        splitInstallManager.registerListener(installStateListener)
        super.onResume()

        // A language changed while this activity was paused triggers a restart here.
        if (currentLanguage != LocaleManager.getLanguage()) {
            restartActivity()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The removal comes after super writes the bundle, so a true result drops the saved
        // fragment entry.
        if (shouldRetainState()) {
            outState.remove(fragmentsStateKey)
        }
    }

    override fun stopLoading() {
        getProgressInterceptView().makeInvisible()
        customLoadingView?.makeInvisible()
    }

    fun isDestroyedOrFinishing(): Boolean {
        return isDestroyed || isFinishing
    }

    fun setTitleVisible(isShow: Boolean) {
        getTitleView().setVisibleOrGone(isShow)
        // 对于LINEAR类型的标题, 需要动态调整非根布局的位置
        if (getTitleState() == TitleState.LINEAR) {
            // Hidden gives a margin of 24 px (status bar only), and shown gives 24 + 48 = 72 px,
            // matching setupTitleLayout. FLOATING content keeps its margin.
            getContentView().layoutParams = (getContentView().layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = StatusBarUtils.getStatusBarHeight() + if (isShow) getTitleView().getTitleHeight() else 0
            }
        }
    }

    protected fun restartActivity() {
        // Relaunches with the same intent, and both zero transitions hide the finish-and-start
        // animation.
        val intent = intent
        finish()
        overridePendingTransition(0, 0)
        startActivity(intent)
        overridePendingTransition(0, 0)
    }

    /**
     * 是否丢弃系统保存的Fragment状态，默认丢弃
     */
    protected open fun shouldRetainState(): Boolean {
        return true
    }

    open fun onPreFinish() {}
}
