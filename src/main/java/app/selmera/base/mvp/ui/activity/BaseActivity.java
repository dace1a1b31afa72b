/*
 * Abstract base screen that ties a presenter, the content layout, ButterKnife binding, optional
 * EventBus registration and a local "action_exit" broadcast to the activity lifecycle. onCreate
 * sets up in a fixed order: an orientation workaround on Android O for translucent screens before
 * super.onCreate, then early finish of a brought-to-front duplicate, then swipe-back and
 * status-bar options, then the layout from getPageType, then initData. attachBaseContext applies
 * the app language and records it. A split-install listener registered only while resumed restarts
 * the screen when a language install completes. Text is kept at font scale 1, and tapping outside
 * a focused EditText hides the keyboard.
 */
package app.selmera.base.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.init.BundleStateHolder;
import app.selmera.base.R;
import app.selmera.base.rxlifecycle.RxLifeCycleActivity;
import app.selmera.base.swipeback.SwipeBackLayout;
import app.selmera.base.util.KeyboardUtil;
import app.selmera.base.util.LanguageHelper;
import app.selmera.base.util.SystemUiUtil;
import app.selmera.base.util.ToolbarHelper;
import app.selmera.base.util.UIUtil;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.mvp.contract.base.MvpContracts.BasePresenter2;
import app.selmera.comp.base.mvp.contract.base.MvpContracts.BaseView;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.umeng.lib.util.UmengAnalysisHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.noober.background.BackgroundLibrary;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Subclasses must supply getPageName and usually a layout through getLayoutId or getPageType; the
 * other hooks return defaults that subclasses override.
 */
@Deprecated
public abstract class BaseActivity<P extends BasePresenter2> extends RxLifeCycleActivity implements BundleStateHolder, BaseView<P> {

    /**
     * 本地广播
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * Also used as the wake-lock tag in SensorActivity.
     */
    protected final String className = this.getClass().getSimpleName();
    /**
     * The language captured in attachBaseContext, compared against the current language in
     * onResume.
     */
    private String savedLocale;
    /**
     * Assigned only in onCreate after the duplicate check, so the loading helpers do nothing
     * before that or on a finished duplicate.
     */
    protected Activity activity;
    protected P presenter;
    protected Unbinder unbinder;
    protected String pageName = "";
    /** The screen's title when one was given; screens without one report their class name. */
    protected String mPageTitle;
    protected SplitInstallManager splitInstallManager;
    /**
     * Registered in onResume and unregistered in onPause, so install updates arrive only while
     * this screen is in front.
     */
    protected SplitInstallStateUpdatedListener installStateListener
            = this::onInstallStateChanged;
    /**
     * onResume resets it to defaults when shouldRefreshOnResume allows and it has been set.
     */
    public ToolbarHelper resumeHandler;
    /**
     * Disposed in onDestroy when set.
     */
    public Disposable disposable;
    /**
     * Set by finishAfterDelay and cleared in onResume, which is how coming back to the screen
     * cancels a delayed finish.
     */
    private boolean finishPending;

    private ExitReceiver exitReceiver;

    /**
     * Set by restart() on the instance being replaced.
     */
    protected boolean restarted = false;
    /**
     * Chosen once when the instance is created; it selects which of the two edge-tracking modes
     * onCreate passes to the swipe-back layout.
     */
    private boolean edgeTrackingEnabled = UIUtil.isSupportedDevice();
    private SwipeBackLayout swipeBackLayout;


    /**
     * Any "action_exit" local broadcast finishes each instance that registered this receiver in
     * onCreate.
     */
    private class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Reads the window style attributes through internal platform classes by reflection and asks
     * ActivityInfo whether they describe a translucent or floating window. Any reflection failure
     * is printed and counts as not translucent.
     */
    private boolean isTranslucent() {
        boolean isTranslucent = false;
        try {
            @SuppressLint("PrivateApi") Class cls = Class.forName("com.android.internal.R$styleable");
            Field fieldWindow = cls.getField("Window");
            int[] obj = (int[]) fieldWindow.get(null);
            TypedArray array = this.obtainStyledAttributes(obj);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucent = (boolean) m.invoke(null, array);
            m.setAccessible(false);
            array.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucent;
    }

    /**
     * Runs 800 ms after finishAfterDelay and finishes only if onResume has not cleared the flag in
     * between.
     */
    private void finishIfPending() {
        if (finishPending) {
            finish();
        }
    }

    private void onInstallStateChanged(SplitInstallSessionState state) {
        // Only a finished install that includes at least one language triggers a restart.
        if (SplitInstallSessionStatus.INSTALLED == state.status() && state.languages().size() > 0) {
            restart();
        }
    }

    /**
     * The loading helpers skip screens that are not yet set up, are finishing or are destroyed, so
     * they never show a dialog on a dead window.
     */
    private void showLoading2() {
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LoadingDialog.showLoading(this, true);
    }

    private void showLoadingWithProgress(int progress) {
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LoadingDialog.showLoadingProgress(this, true, progress);
    }

    private void hideLoading2() {
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Hiding goes through showLoadingSimple with false rather than through dismiss.
        LoadingDialog.showLoadingSimple(this, false);
    }


    @SuppressLint("SoonBlockedPrivateApi")
    private boolean disableOrientationLock() {
        boolean isCompleted = false;
        try {
            Field mActivityInfo = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfo.setAccessible(true);
            ActivityInfo obj = (ActivityInfo) mActivityInfo.get(this);
            obj.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfo.setAccessible(false);
            isCompleted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCompleted;
    }

    public boolean needsStatusBarTint() {
        return false;
    }

    /**
     * 是否启用全屏沉浸
     */
    public boolean isImmersive() {
        return false;
    }

    public boolean shouldFinishDuplicate() {
        return true;
    }

    /**
     * 监听是否启用EventBus
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    public void close() {
    }

    /**
     * 获取当前页面名称
     */
    public abstract String getPageName();

    /**
     * Relaunches with the same intent; a zero transition after both finish and start suppresses
     * the animations.
     */
    public void restart() {
        Intent intent = getIntent();
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
        restarted = true;
    }

    @Override
    public void attach(P p) {
        this.presenter = p;
    }

    public void showLoadingOnUiThread() {
        this.runOnUiThread(this::showLoading2);
    }

    public void showLoadingOnUiThread(int progress) {
        this.runOnUiThread(() -> showLoadingWithProgress(progress));
    }

    public void hideLoadingOnUiThread() {
        this.runOnUiThread(this::hideLoading2);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before super so resources load in the chosen language; the
        // language in effect is then recorded for onResume.
        super.attachBaseContext(LanguageHelper.INSTANCE.wrapContext(newBase));
        savedLocale = LanguageHelper.INSTANCE.getLanguage();
        // Lets this activity load code and resources from installed splits.
        SplitCompat.installActivity(this);
    }

    public void showError(int messageRes) {
        ToastUtils.showRes(messageRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Subclasses can return false from needsTouchFilter to bypass keyboard handling
            // entirely.
            if (!needsTouchFilter()) {
                return super.dispatchTouchEvent(ev);
            }
            // Only a touch-down is examined. The event is always passed on to super, and
            // exceptions are printed and swallowed.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Touches on filter views pass straight through; with the default null list this
                // check is always false.
                if (isTouchInsideViews(ev, getFilterViews())) {
                    return super.dispatchTouchEvent(ev);
                }
                View v = getCurrentFocus();
                if (v instanceof EditText) {
                    // The keyboard is hidden and onTouchOutside called only when the focused view
                    // is an EditText and the touch falls outside it.
                    if (!isTouchInsideViews(ev, v)) {
                        KeyboardUtil.hideKeyboard((EditText) v);
                        onTouchOutside();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void onTouchOutside() {
    }

    protected boolean needsTouchFilter() {
        return true;
    }

    // 获取不包含在触摸事件范围内的View，因为他们自身有点击事件
    public View[] getFilterViews() {
        return null;
    }

    protected boolean dispatchTouchEventSuper(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A view tagged "yes" under base_filter_button counts as hit wherever the touch lands.
     * Otherwise the test uses window coordinates with strict bounds: a view at (10,20) sized
     * 100×40 accepts x in (10,110) and y in (20,60), so a touch at exactly x=10 misses. An empty
     * or null list returns false.
     */
    public boolean isTouchInsideViews(MotionEvent ev, View... views) {
        if (views == null || views.length == 0) {
            return false;
        }
        int[] leftTop = {0, 0};
        for (View view : views) {
            if ("yes".equals(view.getTag(R.id.base_filter_button))) {
                return true;
            }
            view.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Resources getResources() {
        // Any system font scale is reset to 1 in the returned resources' configuration, so text
        // ignores the user's font-size setting.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void showLoading() {
        // A plain showLoading is the progress variant with 0.
        showLoadingOnUiThread(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int sdk = Build.VERSION.SDK_INT;
        // On API 26, a translucent screen has its orientation cleared before super.onCreate, and
        // setRequestedOrientation also ignores requests in that case.
        if (sdk == Build.VERSION_CODES.O && isTranslucent()) {
            disableOrientationLock();
        }
        super.onCreate(savedInstanceState);
        // Created before the duplicate check, so the manager exists for onPause and onResume.
        splitInstallManager = SplitInstallManagerFactory.create(this);
        // A duplicate brought to the front finishes immediately. It skips the rest of setup,
        // including the receiver, so onDestroy finds nothing to unregister.
        if (shouldFinishDuplicate() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        swipeBackLayout = createSwipeBackLayout();
        activity = this;
        if (needsStatusBarTint()) {
            SystemUiUtil.setTransparentStatusBarFull(this);
        }
        // The light-status-bar flag requires API 23, hence the version check.
        if (isImmersive() && sdk >= Build.VERSION_CODES.M) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(option);
        }

        pageName = getPageName();

        // 使生效
        BackgroundLibrary.inject(this);
        // An exception anywhere in layout, binding, initData or EventBus registration is logged
        // and swallowed; the exit receiver and swipe-back are still set up afterwards.
        int page = 0;
        try {
            page = getPageType();
            // 如果getPageType返回0，框架则不会调用ButterKnife.bind(this)
            if (page != 0) {
                setContentView(page);
                unbinder = ButterKnife.bind(this);
            } else {
                onNoLayout();
            }
            //初始化控件和数据
            initData(savedInstanceState);
            //注册订阅者（EventBus）
            if (isEnabled()) {
                EventBusHelper.register(this);
            }

        } catch (Exception e) {
            LogUtils.logError("BaseActivity初始化: " + e.getMessage());
            e.printStackTrace();
        }

        //注册广播
        broadcastManager = LocalBroadcastManager.getInstance(this);
        //创建意图过滤器
        IntentFilter intentFilter = new IntentFilter("action_exit");
        exitReceiver = new ExitReceiver();
        //注册本地广播监听器
        broadcastManager.registerReceiver(exitReceiver, intentFilter);

        swipeBackLayout.setEdgeTrackingEnabled(edgeTrackingEnabled ? 2 : 1);
        setSwipeBackEnable(isSwipeBackEnabled());
    }

    /**
     * 是否支持侧滑返回，默认是支持的
     * @return true表示支持，false表示不支持
     */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    protected void onNoLayout() {
    }

    /** The saved state goes to initData. */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    /** Sets up the screen from the saved state; by default initView does it. */
    public void initData(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState) {
    }

    /** The content layout; screens name it here or in getPageType. */
    @Override
    public int getPageType() {
        // The default defers to getLayoutId, which returns 0 and so leads to the onNoLayout path.
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // The presenter and subscription are released before super.onDestroy, and views are
        // unbound after it.
        if (null != presenter) {
            presenter.destroy();
        }
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Dismisses the shared loading dialog whether or not this screen showed it.
        hideLoading();

        if (isEnabled()) {
            EventBusHelper.unregister(this);
        }
        //销毁广播
        if (exitReceiver != null) {
            broadcastManager.unregisterReceiver(exitReceiver);
        }
    }

    @Override
    public void onPause() {
        // The install listener is removed before super.onPause; the analytics report follows it.
        splitInstallManager.unregisterListener(installStateListener);

        super.onPause();
        UmengAnalysisHelper.reportActivity(this);
    }

    @Override
    protected void onResume() {
        splitInstallManager.registerListener(installStateListener);
        super.onResume();
        // A language change made while this screen was in the background relaunches it.
        if (savedLocale != LanguageHelper.INSTANCE.getLanguage()) {
            restart();
        }
        finishPending = false;
        UmengAnalysisHelper.releaseActivity(this);
        if (shouldRefreshOnResume() && resumeHandler != null) {
            resumeHandler.resetToDefaults();
        }
    }

    /**
     * 返回需要刷新
     */
    protected boolean shouldRefreshOnResume() {
        return true;
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    /**
     * Finishes 800 ms later unless the screen resumes first. new Handler() uses the calling
     * thread's looper, so this must be called on a looper thread such as the main thread.
     */
    public void finishAfterDelay() {
        finishPending = true;
        new Handler().postDelayed(this::finishIfPending, 800);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk == Build.VERSION_CODES.O && isTranslucent()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

}
