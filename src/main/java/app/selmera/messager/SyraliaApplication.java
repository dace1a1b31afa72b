/*
 * Acts as the app's Application: on start it points the network layer at a fixed API host. In
 * onCreate it initializes the uni-app layer and then, unless uni-app mode ends it early, wires up
 * media, love-bell handling, foreground and background tracking, per-process WebView storage and
 * ads. Every EventBus subscriber method here takes the same EventMessage type, so a posted message
 * reaches each one. Each method then acts only on its own key and passes the payload to a manager
 * or router. getResources pins font scale and density, using a dpi that onCreate captures.
 */
package app.selmera.messager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.webkit.WebView;

import app.selmera.base.AppConfig;
import app.selmera.base.BaseApplication;
import app.selmera.base.manager.OfflineCallManager;
import app.selmera.base.manager.SessionHelper;
import app.selmera.base.network.ServerEnvironment;
import app.selmera.base.util.AppStateTracker;
import app.selmera.comp.base.util.CallState;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.comp.uniapp.UniManager;
import app.selmera.contact.manager.LoveBellManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.gift.ui.manager.GameManager;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.lib.base.util.ProcessUtils;
import app.selmera.lib.googlead.AdManager;
import app.selmera.lib.message.bean.Hangup;
import app.selmera.lib.message.bean.message.PhoneGameMessage;
import app.selmera.lib.message.bean.notice.LoveBellNotice;
import app.selmera.lib.push.bean.PassThroughMessage;
import app.selmera.lib_agency.AgencyProvider;
import app.selmera.login.manager.FirstChargeManager;
import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.login.mvp.ui.activity.TokenInvalidDialogActivity;
import app.selmera.login.mvp.ui.activity.WYLoginActivity;
import app.selmera.message.utils.MessageHelper;
import app.selmera.messager.manager.MediaManager;
import app.selmera.messager.util.AppStartupHelper;
import app.selmera.messager.util.DealResponseDataHelper;
import app.selmera.mine.manager.CommonMessageTipManager;
import app.selmera.remote.bean.Envelope;
import app.selmera.remote.manager.PushServiceManager;
import app.selmera.remote.receiver.DebugModeSyncReceiver;
import app.selmera.webrtc.activity.InsufficientBalanceDialogActivity;
import app.selmera.webrtc.activity.RechargeDialogActivity;
import app.selmera.webrtc.activity.StopVideoDialogActivity;
import app.selmera.webrtc.activity.WarnDialogActivity;
import app.selmera.webrtc.activity.WebRtcCallActivity;
import app.selmera.webrtc.manager.CallStateHolder;
import app.selmera.webrtc.service.WebRtcCallService;
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel;

import agency.AgencyRouter;

import app.selmera.router.RouterNavigation;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on the inherited instance, isMainProcess, isUniApp and hasActivity members of
 * BaseApplication, which it reads without redefining.
 */
public class SyraliaApplication extends BaseApplication {

    private static final String TAG3 = "SyraliaApplication";
    /**
     * Dpi captured in onCreate and forced onto every configuration by getResources; 0 means not
     * yet captured, and then only the font scale is pinned.
     */
    private int densityDpi = 0;
    /**
     * Main-looper handler created in onCreate; the delayed foreground sync and the stop-video
     * dialog are both posted through it, so they depend on onCreate having run past the uni-app
     * check.
     */
    private Handler mainHandler;
    private Runnable pendingRunnable;
    /**
     * Filled only by initSpecialActivity; handed to the tip dialog on every activity removal and
     * copied once into the love-bell mutex list in onCreate.
     */
    private final List<String> specialActivityNames = new ArrayList<>();

    /**
     * Casts the inherited static instance, so it returns null before that is set and throws
     * ClassCastException if it holds a different BaseApplication subclass.
     */
    public static SyraliaApplication getInstance() {
        return (SyraliaApplication) instance;
    }

    /**
     * The tip dialog receives the special-names list as it stands when the activity is removed,
     * after the base class has done its own bookkeeping.
     */
    @Override
    protected void onActivityRemoved(Activity activity) {
        super.onActivityRemoved(activity);
        CommonMessageTipManager.INSTANCE.showTipDialog(specialActivityNames);
    }

    /**
     * Requests an interstitial for each activity the base class reports as shown; whether one
     * actually appears is left to AdManager.
     */
    @Override
    protected void onActivityShown(Activity activity) {
        super.onActivityShown(activity);
        AdManager.INSTANCE.showInterstitialAd(activity);
    }

    /**
     * Every resources lookup passes through here, so the check below limits updateConfiguration to
     * calls where the values really differ.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();

        Configuration configuration = resources.getConfiguration();
        // Example: with densityDpi 420, a configuration at fontScale 1.3 and dpi 480 is rewritten
        // to 1 and 420, while one already at 1 and 420 is returned untouched. Before onCreate sets
        // densityDpi, any non-zero system dpi differs from 0, so the update runs but only resets
        // the font scale.
        boolean shouldUpdate = (configuration.fontScale != 1) || (configuration.densityDpi != densityDpi);
        if (shouldUpdate) {
            // 固定字体缩放，不随系统设置变化
            configuration.fontScale = 1;
            // 强制统一 dpi
            if (densityDpi != 0) {
                configuration.densityDpi = densityDpi;
            }
            // Writes the changed values back into this same Resources object, so later lookups
            // already see the pinned scale and dpi.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return resources;
    }

    @Override
    protected void onAppInit() {
        super.onAppInit();
        ServerEnvironment instance1 = ServerEnvironment.INSTANCE;
        instance1.setApiUrl("https://api.messenger.example");
        MmkvStore.INSTANCE.put("current_env", "Package");
        Log.e("host", instance1.getApiUrl());
    }

    /**
     * No threadMode, so it runs on the thread that posted the event; only key 1 is handled, and
     * its obj must be an Envelope or the cast throws.
     */
    @Subscribe
    public void handleWebSocket(EventBusHelper.EventMessage eventMessage) {
        switch (eventMessage.key) {
            case 1:
                DealResponseDataHelper.dispatchEnvelope((Envelope) eventMessage.obj);
                break;
        }

    }

    /**
     * Clears the list before adding, so repeated calls leave exactly seven entries with no
     * duplicates; it must run before onCreate's copy if the love-bell mutex list is to contain
     * them.
     */
    public void initSpecialActivity() {
        specialActivityNames.clear();
        specialActivityNames.add(TokenInvalidDialogActivity.class.getName());
        specialActivityNames.add(InsufficientBalanceDialogActivity.class.getName());
        specialActivityNames.add(RechargeDialogActivity.class.getName());
        specialActivityNames.add(StopVideoDialogActivity.class.getName());
        specialActivityNames.add(WarnDialogActivity.class.getName());
        specialActivityNames.add(WYLoginActivity.class.getName());
        specialActivityNames.add(FirstActivity.class.getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppOut(EventBusHelper.EventMessage eventMessage) {
        int key = eventMessage.key;
    }

    /**
     * The base onCreate runs first and UniManager is initialized in every process; in uni-app mode
     * the early return skips everything after it, including the handler, density capture, state
     * tracking and ad setup.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        UniManager.initialize(this, isMainProcess);

        if (isUniApp) return;
        MediaManager.initMediaModule(this, AppConfig.isNonProductionEnv());


        // The call activity goes into the exempt list and the special names into the mutex list;
        // addAll copies them, so later changes to specialActivityNames do not reach
        // LoveBellManager.
        List<String> exemptedActivities = new ArrayList<>();
        exemptedActivities.add(WebRtcCallActivity.class.getName());
        List<String> mutexActivities = new ArrayList<>();
        mutexActivities.addAll(specialActivityNames);
        LoveBellManager.init(this, exemptedActivities, mutexActivities);

        //获取系统density
        densityDpi = (int) ScreenUtil2.getZeroFloat(this);
        // Created after the density capture and before the tracker is registered, so the
        // foreground callback below can post to it.
        mainHandler = new Handler(getMainLooper());
        // Both callbacks broadcast an app-specific action, so components listening for those
        // actions learn of each switch between foreground and background.
        AppStateTracker.register(this, new AppStateTracker.AppStateListener() {
            @Override
            public void onForeground() {
                Log.d(TAG3, "appTurnIntoForeground: ");
                // 应用回到前台时，停止离线通知铃声
                if (!CallState.isCalling) {
                    // The ringtone is kept while CallState.isCalling is true, so returning to the
                    // foreground does not silence an ongoing call.
                    OfflineCallManager.getInstance().releaseRingtone();
                }

                // Runs on every return to the foreground whether or not a call is active, so an
                // offer cached while in the background is handled now.
                OfflineCallManager.getInstance().handleCachedOffer();
                sendBroadcast(new Intent("app.selmera.messager.action.APP_ON_FOREGROUND"));
                // The notification-config sync runs 500 ms after the callback on the main looper
                // rather than inline.
                mainHandler.postDelayed(() -> syncOnForeground(), 500);

                // 检测通道
                if (SessionHelper.isSessionValid()) {
                    // The push-service health check only runs while the session is valid; a
                    // RemoteException from the remote service is printed and otherwise ignored.
                    try {
                        LogUtils.logDebug("[Check Status]触发场景：应用切回到前台");
                        PushServiceManager.getInstance().isServiceHealthy();

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onBackground() {
                Log.d(TAG3, "appTurnIntoBackGround: ");
                //通知app进入后台
                sendBroadcast(new Intent("app.selmera.messager.action.APP_ON_BACKGROUND"));
            }

            // Syncs only when the current process is the main one, so other processes that run
            // this callback skip it.
            private static void syncOnForeground() {
                if (ProcessUtils.isMainProcess(app.selmera.base.BaseApplication.getContext())) {
                    RouterNavigation.syncNotificationConfig(true);
                }
            }
        });

        // Application.getProcessName and WebView.setDataDirectorySuffix exist only from API 28,
        // hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            try {
                // Non-main processes get their process name as the WebView data-directory suffix,
                // because Android does not allow processes to share one WebView directory; the
                // call throws if WebView was already used in this process, and any Throwable is
                // swallowed.
                if (!isMainProcess) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Throwable ignored) {
            }
        }

        AdManager.INSTANCE.init(this, AppConfig.isNonProductionEnv(), 2);
    }

    /**
     * Runs on the posting thread; for key 85 the obj must be a Boolean, which is forwarded to
     * DebugModeSyncReceiver.
     */
    @Subscribe
    public void onDebugModeSync(EventBusHelper.EventMessage eventMessage) {
        if (85 != eventMessage.key) {
            return;
        }

        Boolean debug = (Boolean) eventMessage.obj;
        DebugModeSyncReceiver.sendDebugMode(this, debug);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAppSetting(EventBusHelper.EventMessage eventMessage) {

        if (236 != eventMessage.key) {
            return;
        }
        FirstChargeManager.showDialog(0);

    }

    /**
     * Key 220 carries a Long that is handed to AppStartupHelper.removePhrase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventQuickSentences(EventBusHelper.EventMessage eventMessage) {
        if (220 != eventMessage.key) {
            return;
        }
        AppStartupHelper.removePhrase((Long) eventMessage.obj);
    }

    /**
     * Key 242 carries a PhoneGameMessage; any other obj type makes the cast throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGameMsg(EventBusHelper.EventMessage eventMessage) {

        if (eventMessage.key != 242) {
            return;
        }
        PhoneGameMessage msg = (PhoneGameMessage) eventMessage.obj;
        GameManager.INSTANCE.handleGameMessage(msg);

    }

    /**
     * For key 99 the duration notice is only shown when hasActivity finds no WebRtcCallActivity;
     * the view model gets a null second argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemainingTime(EventBusHelper.EventMessage eventMessage) {
        if (eventMessage.key != 99) {
            return;
        }
        // 检查音视频通话页面是否在前台
        boolean isWebRtcCallActive = hasActivity(WebRtcCallActivity.class.getName());

        if (isWebRtcCallActive) {
            // 音视频通话页面在前台，不显示通知

            return;
        }

        // 音视频通话页面不在前台，显示通知
        WebRtcCallViewModel.Companion.handleCallDuration(eventMessage, null);
    }

    /**
     * Key 103 resets the held call state; other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateDiamond(EventBusHelper.EventMessage eventMessage) {

        if (103 == eventMessage.key) {
            CallStateHolder.INSTANCE.reset();
        }
    }

    /**
     * Runs on the posting thread; key 999998 opens the main screen, passing a URI only when obj is
     * present.
     */
    @Subscribe
    public void onNotificationClickAction(EventBusHelper.EventMessage eventMessage) {
        switch (eventMessage.key) {
            case 999998: {
                if (eventMessage.obj != null) {
                    // Every double quote is stripped before parsing, so an obj whose text is
                    // "\"abc\"" is parsed as abc; quotes inside the value are removed too.
                    RouterNavigation.openMainWithUri(Uri.parse(eventMessage.obj.toString().replaceAll("\"", "")));
                } else {
                    RouterNavigation.openMain();
                }
                break;
            }
        }
    }

    /**
     * Runs on the posting thread; a null payload for key 999999 is logged nowhere and ignored.
     */
    @Subscribe
    public void onReceivePassThroughMessage(EventBusHelper.EventMessage eventMessage) {
        switch (eventMessage.key) {
            case 999999: {
                // 接收到透传消息
                PassThroughMessage message = (PassThroughMessage) eventMessage.obj;
                if (message != null) {
                    LogUtils.logDebug("[离线音视频流程]收到透传消息：" + GsonUtils.toJson(message));
                    // Only check type 1 updates the badge count from the message's channel type;
                    // messages without check data, or with any other type, go to
                    // OfflineCallManager.
                    if (message.getCheckData() != null && 1 == message.getCheckData().getCheckType()) {
                        AgencyRouter.setBadgeCount(message.getChannelType());
                    } else {
                        OfflineCallManager.getInstance().handlePassThroughMessage(message, null);
                    }
                }
                break;
            }
        }
    }

    /**
     * Key 245 passes the raw obj to the mine provider without casting it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeLevelChanged(EventBusHelper.EventMessage event) {
        switch (event.key) {
            case 245: {
                // 充值级别变化通知
                AgencyProvider.Companion.getMineProvider().onNoticeReceived(event.obj);
                break;
            }
        }
    }

    /**
     * Sticky, so a hangup posted before this subscriber registered is still delivered on
     * registration; removing it from the sticky cache stops it from being delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRemoteHangup(EventBusHelper.EventMessage event) {
        if (event.key != 8012) {
            return;
        }

        // 从粘性缓存中移除事件
        EventBusHelper.removeSticky(event);

        // The content is JSON with a "token" string and an optional "data" object that holds the
        // Hangup; a null parse result ends handling.
        UserMessage message = (UserMessage) event.obj;
        String content = message.getContent();
        JsonObject jsonObject = GsonUtils.fromJson(content, JsonObject.class);
        if (jsonObject == null) {
            return;
        }

        // The token is read before the presence of "data" is checked.
        String token = jsonObject.get("token").getAsString();
        if (!jsonObject.has("data")) {
            return;
        }

        JsonObject dataObject = jsonObject.getAsJsonObject("data");
        // The data object is serialized back to text and parsed again as a Hangup.
        Hangup hangup = GsonUtils.fromJson(dataObject.toString(), Hangup.class);
        if (hangup == null) {
            return;
        }

        // Only reason 9 acts, and only when WebRtcCallService.callToken is non-blank and equals
        // the message token: a token "t1" against current "t1" opens the dialog, while "t1"
        // against "t2" or a blank current token does nothing.
        if (hangup.getReason() == 9) {
            String currentToken = WebRtcCallService.callToken;
            if (currentToken != null && !currentToken.trim().isEmpty() &&
                    WebRtcCallService.callToken.equals(token)) {
                // The dialog opens 1500 ms later on the main looper rather than immediately.
                mainHandler.postDelayed(RouterNavigation::openStopVideoDialog, 1500);
            }
        }
    }

    /**
     * Key 2032 carries a String that is queued through enqueueCollect with false and -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateProgress(EventBusHelper.EventMessage eventMessage) {
        switch (eventMessage.key) {
            case 2032:
                MessageHelper.enqueueCollect(false, -1L, (String) eventMessage.obj);
                break;
        }
    }

    /**
     * Uses the same guard as onEventRemainingTime: key 108 is only shown when hasActivity finds no
     * WebRtcCallActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarnNotice(EventBusHelper.EventMessage eventMessage) {

        if (eventMessage.key != 108) {
            return;
        }
        // 检查音视频通话页面是否在前台
        boolean isWebRtcCallActive = hasActivity(WebRtcCallActivity.class.getName());

        if (isWebRtcCallActive) {
            // 音视频通话页面在前台，不显示通知
            return;
        }

        // 音视频通话页面不在前台，显示通知
        WebRtcCallViewModel.Companion.handleWarnNotice(eventMessage, null);
    }

    /**
     * Key 180001 carries a LoveBellNotice for LoveBellManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoveBellEvent(EventBusHelper.EventMessage event) {
        if (event.key != 180001) {
            return;
        }
        LoveBellNotice notice = (LoveBellNotice) event.obj;
        LoveBellManager.INSTANCE.handleLoveBell(notice);
    }

    /**
     * Keys 8005 and 8006 fall through to the same branch, and both close every activity through
     * MediaManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideoOrVoiceCallEvent(EventBusHelper.EventMessage event) {
        switch (event.key) {
            case 8006:
            case 8005:
                MediaManager.finishAllActivities();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventManualHangupAnswerSuccess(EventBusHelper.EventMessage event) {
    }
}
