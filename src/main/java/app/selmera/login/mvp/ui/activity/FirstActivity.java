/*
 * Runs the launch screen: on a normal start it counts the launch, clears old caches and can show a
 * configured splash image or Lottie animation with a per-second countdown. After the splash it
 * applies the account locale and asks for phone-state and storage permissions. Once storage write
 * is granted it routes to sign-out, profile completion, the main page, SDK sign-in or sign-in,
 * then finishes itself. Intents that bring the task to front, or that arrive while this is not the
 * task root, go straight to DeepLinkRouter and the activity finishes. The flags welcomeEnabled,
 * hasResumed, browserShowing and splashClicked carry state between onCreate, the countdown, the
 * splash click listener and onResume, and the splash exits run through hideSplash.
 */
package app.selmera.login.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.selmera.base.BaseApplication;
import app.selmera.base.extension.ExtrasKt;
import app.selmera.base.manager.ForegroundChecker;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.OfflineCallManager;
import app.selmera.base.manager.SessionHelper;
import app.selmera.base.manager.StoragePaths;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.util.PushHelper;
import app.selmera.base.util.FileOpenUtil;
import app.selmera.base.util.DeepLinkRouter;
import app.selmera.base.util.CachePathUtil;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.beanextra.MessageExt;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.LottieUtils;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.lib.fcm.push.DynamicLinkUtil;
import app.selmera.lib_agency.AgencyProvider;
import app.selmera.lib_agency.RouteNavigator;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.login.R;
import app.selmera.login.utils.LoginPreferencesUtil;
import app.selmera.login.utils.ProfileUtil;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.constant.IntentKeys;
import app.selmera.router.RouterNavigation;
import app.selmera.web.ui.activity.BrowserActivity;
import sessionstate.SessionState;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.syralia.media.core.manager.UserDataCleaner;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@Route(path = "/Login/LoginOldActivity")
public class FirstActivity extends AppCompatActivity {
    @BindView(R.id.splash_picture)
    ImageView splashImage;
    @BindView(R.id.splash_animation)
    LottieAnimationView splashAnimation;
    @BindView(R.id.splash_skip_parent)
    ConstraintLayout splashSkipParent;
    @BindView(R.id.splash_duration)
    TextView splashDuration;
    /**
     * Created in setupWindowAndPush; initAfterSplash does nothing further while it is still null.
     */
    private RxPermissions rxPermissions;
    private boolean welcomeEnabled = false;//闪屏流程是否已开始
    /**
     * Holds the splash countdown first and is then reused for the 250 ms routing timer, so
     * onDestroy, the skip button and onResume dispose whichever is current.
     */
    private Disposable timerDisposable;
    /**
     * Kept so initAfterSplash does not start a second permission request while this dialog is on
     * screen.
     */
    private CommonDialog permissionDialog;
    /**
     * Filled by loadSplashConfig from the stored splash settings; the splash views get a click
     * listener only when it is non-empty.
     */
    private String redirectUrl;
    private Uri redirectUri;
    /**
     * Set by any tap on the splash; with a redirectUri present it makes routeAfterLaunch reset the
     * recommend popup flag.
     */
    private boolean splashClicked = false;
    /**
     * 倒计时结束时 Web 浏览器页面是否正在显示
     */
    private boolean browserShowing = false;
    /**
     * 点击闪屏外链后置为 true，返回时在 onResume 中继续流程
     */
    private boolean hasResumed = false;

    /**
     * 资料需完善时，打开完善资料页面
     */
    private boolean improveProfileIfNeeded() {
        // No current user id means there is no profile to complete, so routing goes on normally.
        String userId = AppPreferences.getInstance().getNowUserId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        User loginUser = DatabaseManager.getSyncRepository().getUser(userId);
        if (ProfileUtil.INSTANCE.isImproveData(loginUser)) {
            // Contact work is started before the profile page opens; returning true tells
            // routeAfterLaunch to skip every other route and only schedule finishing.
            AgencyWorkerRouter.startContactWork();
            RouteNavigator.INSTANCE.openProfile(loginUser.getNickName(), loginUser.getAvatar(), loginUser.getGender(), false);
            return true;
        }
        return false;
    }

    private void initLanguageConfig() {
        String moveLocale = SpUtils.getString(this, "expert_lang_file_name", null);
        // The language table is written only when the key is missing or empty, so an existing
        // stored value is never overwritten.
        if (moveLocale == null || moveLocale.isEmpty()) {
            String langJson = "{\n" +
                    "        \"zh-CN\":[{\"lang\":\"zh-CN\",\"name\":\"汉语\"},{\"lang\":\"en-US\",\"name\":\"英语\"},{\"lang\":\"km-KH\",\"name\":\"高棉语\"},{\"lang\":\"th-TH\",\"name\":\"泰语\"},{\"lang\":\"de-DE\",\"name\":\"德语\"},{\"lang\":\"fr-FR\",\"name\":\"法语\"},{\"lang\":\"ru-RU\",\"name\":\"俄语\"},{\"lang\":\"es-ES\",\"name\":\"西班牙语\"},{\"lang\":\"ja-JP\",\"name\":\"日语\"},{\"lang\":\"ar-AE\",\"name\":\"阿拉伯语\"},{\"lang\":\"ko-KR\",\"name\":\"韩语\"},{\"lang\":\"pt-PT\",\"name\":\"葡萄牙语\"}],\n" +
                    "        \"en-US\":[{\"lang\":\"zh-CN\",\"name\":\"Chinese\"},{\"lang\":\"en-US\",\"name\":\"English\"},{\"lang\":\"km-KH\",\"name\":\"Khmer\"},{\"lang\":\"th-TH\",\"name\":\"Thai\"},{\"lang\":\"de-DE\",\"name\":\"German\"},{\"lang\":\"fr-FR\",\"name\":\"French\"},{\"lang\":\"ru-RU\",\"name\":\"Russian\"},{\"lang\":\"es-ES\",\"name\":\"Spanish\"},{\"lang\":\"ja-JP\",\"name\":\"Japanese\"},{\"lang\":\"ar-AE\",\"name\":\"Arabic\"},{\"lang\":\"ko-KR\",\"name\":\"Korean\"},{\"lang\":\"pt-PT\",\"name\":\"Portuguese\"}],\n" +
                    "        \"km-KH\":[{\"lang\":\"zh-CN\",\"name\":\"\u1787\u1793\u1787\u17b6\u178f\u17b7\u1785\u17b7\u1793\"},{\"lang\":\"en-US\",\"name\":\"\u1797\u17b6\u179f\u17b6\u17a2\u1784\u17cb\u1782\u17d2\u179b\u17c1\u179f\"},{\"lang\":\"km-KH\",\"name\":\"\u1787\u1793\u1787\u17b6\u178f\u17b7\u1781\u17d2\u1798\u17c2\u179a\"},{\"lang\":\"th-TH\",\"name\":\"\u1790\u17c3\"},{\"lang\":\"de-DE\",\"name\":\"\u17a2\u17b6\u17a1\u17ba\u1798\u17c9\u1784\u17cb\"},{\"lang\":\"fr-FR\",\"name\":\"\u1794\u17b6\u179a\u17b6\u17c6\u1784\"},{\"lang\":\"ru-RU\",\"name\":\"\u179a\u17bb\u179f\u17d2\u179f\u17ca\u17b8\"},{\"lang\":\"es-ES\",\"name\":\"\u17a2\u17c1\u179f\u17d2\u1794\u17c9\u17b6\u1789\"},{\"lang\":\"ja-JP\",\"name\":\"\u1787\u1793\u1787\u17b6\u178f\u17b7\u1787\u1794\u17c9\u17bb\u1793\"},{\"lang\":\"ar-AE\",\"name\":\"\u17a2\u17b6\u179a\u17c9\u17b6\u1794\u17cb\"},{\"lang\":\"ko-KR\",\"name\":\"\u1780\u17bc\u179a\u17c9\u17c1\"},{\"lang\":\"pt-PT\",\"name\":\"\u1796\u17d0\u179a\u1791\u17bb\u1799\u17a0\u17d2\u1780\u17b6\u179b\u17cb\"}],\n" +
                    "        \"th-TH\":[{\"lang\":\"zh-CN\",\"name\":\"ชาวจีน\"},{\"lang\":\"en-US\",\"name\":\"ภาษาอังกฤษ\"},{\"lang\":\"km-KH\",\"name\":\"กัมพูชา\"},{\"lang\":\"th-TH\",\"name\":\"ไทย\"},{\"lang\":\"de-DE\",\"name\":\"เยอรมัน\"},{\"lang\":\"fr-FR\",\"name\":\"ฝรั่งเศส\"},{\"lang\":\"ru-RU\",\"name\":\"รัสเซีย\"},{\"lang\":\"es-ES\",\"name\":\"สเปน\"},{\"lang\":\"ja-JP\",\"name\":\"ญี่ปุ่น\"},{\"lang\":\"ar-AE\",\"name\":\"อาหรับ\"},{\"lang\":\"ko-KR\",\"name\":\"เกาหลี\"},{\"lang\":\"pt-PT\",\"name\":\"โปรตุเกส\"}]\n" +
                    "    }";
            SpUtils.put(this, "expert_lang_file_name", langJson);
        }
    }

    /**
     * 请求手机状态及存储权限
     */
    @SuppressLint("CheckResult")
    private void requestPermissions() {
        //请求权限全部结果
        rxPermissions.requestEach(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(this::onPermissionResult, FirstActivity::onPermissionError);
    }

    /**
     * 清理 5 天前的缓存
     */
    @SuppressLint("CheckResult")
    private void clearOldCacheAsync() {
        // deleteOldCacheFiles runs on the io scheduler when subscribed; it never emits or
        // completes, and any error is swallowed.
        Observable.create(FirstActivity::deleteOldCacheFiles)
                .subscribeOn(Schedulers.io())
                .subscribe(FirstActivity::ignoreResult, FirstActivity::ignoreError);
    }

    private void hideSplash() {
        // Cleared so a later countdown end or resume does not treat the browser as still open.
        browserShowing = false;
        if (splashSkipParent != null) {
            splashSkipParent.setVisibility(View.GONE);
        }
        initAfterSplash();
    }

    private void showSplash() {
        // 重新拉起闪屏页面时，直接处理逻辑，不需要重新执行闪屏展示相关功能。
        if (!hasResumed && welcomeEnabled) {
            return;
        }

        welcomeEnabled = true;

        // 如果是外部应用传入的 Intent 数据，则跳过闪屏操作，同时关闭闪屏页
        boolean isFromOther = getIntent().getBooleanExtra("isFromOther", false);
        long messageId = OfflineCallManager.getInstance().getMessageId();
        // A non-zero pending message id from OfflineCallManager skips the splash so the flow
        // reaches routing at once.
        boolean skipSplash = messageId != 0;
        if (skipSplash || browserShowing || isFromOther) {
            hideSplash();
            return;
        }
        // Besides returning seconds, loadSplashConfig makes the image or animation and the skip
        // area visible; zero means nothing should be shown.
        long duration = loadSplashConfig();
        if (duration <= 0) {
            hideSplash();
            return;
        }
        // interval emits 0,1,2…; take(duration + 1) with duration - l yields a countdown that ends
        // at 0. For example, duration 3 gives 3,2,1,0, the first at once and the last about three
        // seconds later. doOnSubscribe writes the starting number before the first tick.
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(duration + 1)
                .map(l -> duration - l)
                .doOnSubscribe(aLong -> showDuration(duration, aLong))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountdownTick, this::onCountdownError);
        // The skip listener is attached only after timerDisposable is assigned, so onSkipClick
        // always has a disposable to cancel.
        splashSkipParent.setOnClickListener(this::onSkipClick);
    }

    /**
     * 切换账号语言
     */
    private void applyLocale() {
        Locale accountLocale = LocaleManager.getAccountLocale();
        LocaleManager.applyLocale(BaseApplication.getContext(), accountLocale);
    }

    /**
     * 读取 启动界面配置
     *
     * @return 显示的时间
     */
    private long loadSplashConfig() {
        int type = SpUtils.getInt(this, "splash_type");
        // splash_type 0 turns the splash off; 1 selects an image and 2 an animation further down.
        if (type == 0) {
            return 0;
        }
        //判断时间间隔显示
        int configType = SpUtils.getInt(this, "splash_config_mode");
        switch (configType) {
            //间隔多少天显示
            case 1:
            // Modes 0 and 1 share the time-interval rule: if, say, intervals is 86,400,000 ms and
            // the splash was last shown an hour ago, it returns 0 and nothing is shown.
            case 0: {
                long intervals = SpUtils.getLong(this, "splash_intervals");
                long lastLaunchTime = SpUtils.getLong(this, "splash_last_time");
                if (System.currentTimeMillis() - lastLaunchTime < intervals) {
                    return 0;
                }

                break;
            }
            //启动次数显示
            case 2: {
                int times = SpUtils.getInt(this, "splash_config_times");
                int launchTime = SpUtils.getInt(this, "splash_launch_times");
                // Shown only when launches exceed the configured count: with times 3, a launch
                // count of 3 gives no splash, while 4 shows it and resets the counter.
                if (times >= launchTime) {
                    return 0;
                }
                // 启动次数超过配置次数时显示，并清空启动次数
                LoginPreferencesUtil.INSTANCE.clearLaunchTimes();
                break;
            }
            default:
                break;
        }
        long duration = SpUtils.getLong(this, "splash_duration");
        redirectUrl = SpUtils.getString(this, "splash_redirect_url");
        // The last-shown time is stored here, before the validity and asset checks below, so a
        // launch rejected by those checks still restarts the interval.
        SpUtils.put(this, "splash_last_time", System.currentTimeMillis());

        // 判断过期时间
        long endTime = SpUtils.getLong(this, "splash_config_last_time");
        // 如果配置了过期时间，和当前时间做对比
        if (endTime > 0) {
            if (endTime < System.currentTimeMillis()) {
                return 0;
            }
        }

        // 判断开始时间
        long startTime = SpUtils.getLong(this, "splash_config_start_time");
        // 如果配置了开始时间，和当前时间做对比
        // 如果后台是 一直有效，-1 则不判断开始时间了。
        if (endTime != -1) {
            if (startTime > 0) {
                if (startTime > System.currentTimeMillis()) {
                    return 0;
                }
            }
        }


        // A type other than 1 or 2 shows no picture or animation but still returns the duration
        // with the skip area visible.
        if (type == 1) {
            String imagePath = SpUtils.getString(this, "splash_picture_path");
            if (TextUtils.isEmpty(imagePath)) {
                return 0;
            }
            splashImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(imagePath).into(splashImage);
            if (!TextUtils.isEmpty(redirectUrl)) {
                splashImage.setOnClickListener(splashClickListener);
            }
        } else if (type == 2) {
            String animationPath = SpUtils.getString(this, "splash_animation_path");
            if (TextUtils.isEmpty(animationPath)) {
                return 0;
            }
            splashAnimation.setVisibility(View.VISIBLE);
            // The animation is loaded from data.json and the images folder inside the stored
            // directory.
            LottieUtils.loadAnimationFromFileWithRepeat(splashAnimation, animationPath + "/data.json", animationPath + "/images", 99);
            if (!TextUtils.isEmpty(redirectUrl)) {
                splashAnimation.setOnClickListener(splashClickListener);
            }
        }

        splashSkipParent.setVisibility(View.VISIBLE);
        // The stored duration is in milliseconds and is cut to whole seconds, e.g. 3500 becomes 3.
        return duration / 1000;
    }

    private final View.OnClickListener splashClickListener = v -> {
        splashClicked = true;
        if (TextUtils.isEmpty(redirectUrl)) {
            return;
        }
        // 已登录时，如果是 本程序跳转链接，则直接拉起相关界面
        if (SessionHelper.isLoggedIn()) {
            if (redirectUrl.startsWith("woya://")) {
                redirectUri = Uri.parse(redirectUrl);
                timerDisposable.dispose();
                hideSplash();
                return;
            }
        } else {
            if (redirectUrl.startsWith("woya://")) {
                timerDisposable.dispose();
                hideSplash();
                return;
            }
        }

        // 外链直接拉起
        hasResumed = true;
        resetRecommendPopupFlag();
        splashSkipParent.setVisibility(View.GONE);
        RouterNavigation.openBrowserUrl(redirectUrl);
    };

    /**
     * Loads the messages pending translation, sets translate status 3 in each one's extra JSON and
     * writes them all back in one update. A message whose extra does not parse keeps its old extra
     * but is still passed to the update. The emitter is never completed.
     */
    private static void translateStoredMessages(ObservableEmitter<Object> emitter) throws Exception {
        List<UserMessage> messages = DatabaseManager.getProfileRepository().listTranslatePending();
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (UserMessage in : messages) {
            MessageExt ext = GsonUtils.fromJson(in.getExtra(), MessageExt.class);
            if (ext == null) continue;
            ext.setTranslateStatus(3);
            String extStr = GsonUtils.toJson(ext);
            in.setExtra(extStr);
        }
        DatabaseManager.getProfileRepository().updateMessages(messages);
    }

    /**
     * No-op consumers, so the cache cleanup neither reacts to results nor crashes on errors.
     */
    private static void ignoreResult(Object result) throws Exception {
    }

    private static void ignoreError(Throwable e) throws Exception {
    }

    private void onPermissionResult(Permission permission) throws Exception {
        // A granted storage-write permission schedules routing; a denied one shows a
        // non-cancelable dialog whose buttons both finish this activity. Other permission results
        // are ignored.
        if (permission.granted) {
            if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                scheduleRoute();
            }
        } else if (!permission.granted) {
            if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionDialog = new CommonDialog(this)
                        .setMessage(R.string.login_old_menu_no_permission_hint)
                        .setNegativeButton(getResources().getString(R.string.base_cancel), this::onCancelClick)
                        .setPositiveButton(getResources().getString(R.string.base_goto_setting), this::onGotoSettingClick)
                        .cancelable(false);
                permissionDialog.show();
            }
        }
    }

    private static void onPermissionError(Throwable e) throws Exception {
        LogUtils.logError(e.getMessage());
    }

    private void onCancelClick(View v) {
        finish();
    }

    private void onGotoSettingClick(View v) {
        ForegroundChecker.openAppSettings(getBaseContext());
        finish();
    }

    /**
     * Deletes only the top-level entries of the article video directory that were last modified
     * over 5 days ago and whose name lacks "nomedia". The limit, 5·24·60·60·1000 = 432,000,000 ms,
     * fits in an int.
     */
    private static void deleteOldCacheFiles(ObservableEmitter<Object> emitter) throws Exception {
        File videoDir = StoragePaths.getArticleVideoDir();
        //视频目录
        if (videoDir != null && videoDir.isDirectory()) {
            File[] videos = videoDir.listFiles();
            if (videos != null && videos.length != 0) {
                for (File video : videos) {
                    if (!video.getName().contains("nomedia")) {
                        boolean expired = System.currentTimeMillis() - video.lastModified()
                                > 5 * 24 * 60 * 60 * 1000;// 5 天
                        if (expired) {
                            //noinspection ResultOfMethodCallIgnored
                            video.delete();
                        }
                    }
                }

            }
        }
    }

    private void finishSelf() {
        finish();
    }

    /**
     * Shows the full count before the first countdown tick arrives.
     */
    private void showDuration(long duration, Disposable disposable) throws Exception {
        splashDuration.setText(duration + "s");
    }

    private void onCountdownTick(Long l) throws Exception {
        splashDuration.setText(l + "s");
        // At zero the splash ends here only if the browser page is not running; otherwise the skip
        // area is hidden and onResume continues the flow when the user comes back.
        if (l == 0) {
            browserShowing = FileOpenUtil.isActivityRunning(this, BrowserActivity.class.getName());
            splashSkipParent.setVisibility(View.GONE);
            if (!browserShowing) {
                hideSplash();
            }
        }
    }

    /**
     * A failing countdown still ends the splash, so the launch never stalls on this screen.
     */
    private void onCountdownError(Throwable e) throws Exception {
        LogUtils.logDebug("计时结束");
        hideSplash();
    }

    private void onSkipClick(View v) {
        timerDisposable.dispose();
        hideSplash();
    }

    /**
     * Routes in this order: logged in with an empty token goes to sign-out; logged in goes to
     * profile completion or the main page; an SDK request goes to SDK sign-in; anything else goes
     * to sign-in. Every path ends with a delayed finish.
     */
    private void routeAfterLaunch(Long l) throws Exception {
        //判断登录状况
        if (SessionHelper.isLoggedIn() && TextUtils.isEmpty(SessionHelper.getToken())) {
            // The stored account signed out or its session ended: it signs in again on its own page.
            SingOutActivity.startSingOutActivity(this);
        } else if (SessionHelper.isLoggedIn()) {
            // The session token is copied into MmkvStore before any page is opened.
            MmkvStore.INSTANCE.put("token", SessionHelper.getToken());
            boolean hintUser = improveProfileIfNeeded();
            if (hintUser) {
                finishWithDelay();
                return;
            }
            if (redirectUri != null) {
                if (splashClicked) {
                    resetRecommendPopupFlag();
                }
                // A "/call" path is first passed to handleCall and then still opens the main page
                // with the same URI.
                if ("/call".equals(redirectUri.getPath())) {
                    DeepLinkRouter.handleCall(redirectUri);
                }
                RouterNavigation.openMainWithUri(redirectUri);
            } else if (getIntent().getExtras() != null) {
                LogUtils.logDebug("notify extra: " + getIntent().getExtras().toString());
                //通知 intent 处理
                Object click_action = getIntent().getExtras().get("click_action");
                //跳转指定 细分路由
                if (click_action != null) {
                    RouterNavigation.openMainWithUri(Uri.parse(click_action.toString()));
                } else {
                    RouterNavigation.openMain();
                }
            } else {
                //启动 主页
                RouterNavigation.openMain();
            }
            // Runs after the main page has been requested: message directories are refreshed and
            // stored translation states are reset in the background.
            CachePathUtil.refreshMsgDirs();
            translateMessagesAsync();
            // 停止主页外的 worker
            AgencyWorkerRouter.stopMainWork();
        } else if (getIntent().getBooleanExtra(IntentKeys.KEY_SDK_EXTRA_IS_FROM_SDK, false)) {
            // A third-party app asks for an authorization: its client, language and state are kept
            // where SdkAuthController reads them once the user has signed in.
            SessionState.getInstance().setUserId(getIntent().getStringExtra(IntentKeys.KEY_SDK_EXTRA_CLIENT_ID));
            SessionState.getInstance().setDeviceId(getIntent().getStringExtra(IntentKeys.KEY_SDK_EXTRA_LANGUAGE));
            SessionState.getInstance().setPhone(getIntent().getStringExtra(IntentKeys.KEY_SDK_EXTRA_STATE));
            SignInActivity.startSingInActivityFromSdk(this);
        } else {
            WYLoginActivity.startSingInActivity(this);
        }
        finishWithDelay();
    }

    private void scheduleRoute() {
        // Waits 250 ms and then routes on the main thread; the timer is stored in timerDisposable
        // so onDestroy can cancel a pending route.
        timerDisposable = Observable.timer(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::routeAfterLaunch);
    }

    /**
     * 闪屏结束后：切换语言并请求权限
     */
    private void initAfterSplash() {
        // The account locale is applied before any toast or routing, so later pages start in the
        // account language.
        applyLocale();
        boolean invalidToken = getIntent().getBooleanExtra("isTokenInvalid", false);
        if (invalidToken) {
            ToastUtils.showRes(R.string.base_token_other_device);
        }
        if (rxPermissions == null) {
            return;
        }
        // hideSplash can run more than once, for example from a countdown end and then from
        // onResume; this check stops a second request while the denial dialog is open.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        requestPermissions();//请求权限
    }


    public void finishWithDelay() {
        // The no-argument Handler binds to the calling thread's looper, so this must be called on
        // the main thread; the finish happens 800 ms later.
        new Handler().postDelayed(this::finishSelf, 800);
    }


    /**
     * Builds the permission helper, draws the layout behind a light status bar on API 23 and
     * above, binds push handling to this activity and starts the country-code fetch.
     */
    public void setupWindowAndPush(Bundle savedInstanceState) {
        rxPermissions = new RxPermissions(this);//初始化处理请求结果类
        if (Build.VERSION.SDK_INT >= 23)
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        PushHelper.getInstance(this).bindActivity(this);
        RouterNavigation.fetchCountryCode();
    }


    @Override
    public void finish() {
        //删除过渡效果
        super.finish();
        // slide_none for both enter and exit replaces the default transition each time this
        // activity finishes.
        overridePendingTransition(R.anim.slide_none, R.anim.slide_none);
    }


    /**
     * 重置推荐好友提示弹窗 标示
     */
    public void resetRecommendPopupFlag() {
        // Stamps the current time as the user's latest recommend-match time; when no user is
        // stored, only a debug line is logged.
        User loginUser = DatabaseManager.getSyncRepository().getUser(AppPreferences.getInstance().getNowUserId());
        if (loginUser != null) {
            LogUtils.logDebug("重置推荐好友提示弹窗标志成功");
            loginUser.setTheLatestRecommendMatchMateTime(System.currentTimeMillis());
            DatabaseManager.getSyncRepository().updateUser(loginUser);
        } else {
            LogUtils.logDebug("重置推荐好友提示弹窗---user为空");
        }
    }

    public String getPageName() {
        return FirstActivity.class.getSimpleName();
    }

    public boolean isBackEnabled() {
        return true;
    }

    public boolean isFullScreen() {
        return false;
    }

    /**
     * onCreate inflates this layout before ButterKnife binds the splash views.
     */
    public int getLayoutId() {
        return R.layout.login_activity_first;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs a description of the launch intent before anything else runs.
        Log.d("FirstActivity Intent", "data: " + ExtrasKt.describeIntent(getIntent()));

        //隐藏启动默认背景
        getWindow().setBackgroundDrawable(null);
        // The window background is cleared before super.onCreate, so the launch background is gone
        // by the time the content is drawn.
        super.onCreate(savedInstanceState);
        LoginPreferencesUtil.INSTANCE.saveRegisterInfo(getIntent());
        //取消 worker
        AgencyWorkerRouter.cancelMainWorkers();
        //清理部分过时 缓存
        clearOldCacheAsync();
        // When an existing task was brought to front, a deep link goes to sign-in or to
        // DeepLinkRouter depending on login state, and the activity finishes without the splash.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (getIntent().getData() != null) {
                if (!SessionHelper.isLoggedIn()) {
                    WYLoginActivity.startSingInActivity(this);
                } else {
                    DeepLinkRouter.handleUri(getIntent().getData());
                }
            }
            finish();
            return;
        }
        boolean isFromOther = getIntent().getBooleanExtra("isFromOther", false);
        // Not being the task root, unless the isFromOther extra is set, means only the intent data
        // is handled before finishing.
        if (!isTaskRoot() && !isFromOther) {
            // 如果不是根 Activity，则可能是其它程序发来的跳转数据等，统一在此处理
            DeepLinkRouter.handleUri(getIntent().getData());
            finish();
            return;
        }

        DeepLinkRouter.handleCustomChannel(getIntent().getData());
        if (!isFromOther) {
            // 如果是外链来的，则 不计入累计次数
            LoginPreferencesUtil.INSTANCE.addLaunchTimes();
        }
        // 清理一次 之前的资源
        Observable.empty().observeOn(Schedulers.io()).doOnComplete(() -> {
            // 清理缓存数据
            UserDataCleaner.INSTANCE.clearCaches();
        }).subscribe();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        setContentView(getLayoutId());
        // Views must be bound before setupWindowAndPush and showSplash, which touch splashImage,
        // splashAnimation, splashSkipParent and splashDuration.
        ButterKnife.bind(this);
        setupWindowAndPush(savedInstanceState);
        redirectUri = getIntent().getData();
        // When a current user exists, storage paths are scoped to that user's name before any
        // cache or message directory is used.
        User user = DatabaseManager.getSyncRepository().getUser(AppPreferences.getInstance().getNowUserId());
        if (user != null) {
            StoragePaths.setSpecificUser(user.getUserName());
        }
        initLanguageConfig();
        AgencyProvider.Companion.getProvider("/Main/agencyProvider").launchMiniProgram();
        //处理动态链接
        DynamicLinkUtil.handleIntent(this, getIntent());
        // The splash starts last, after the intent data, storage scope and language table are
        // ready for the route that follows it.
        showSplash();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes whichever is current, the countdown or the pending route, so neither touches
        // views or starts pages after destruction.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从外链页面返回时继续流程
        if (hasResumed) {
            hasResumed = false;
            if (timerDisposable != null) {
                timerDisposable.dispose();
            }
            hideSplash();
        }
    }

    /**
     * 重置已存储消息的翻译状态
     */
    public void translateMessagesAsync() {
        Observable.create(FirstActivity::translateStoredMessages)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
