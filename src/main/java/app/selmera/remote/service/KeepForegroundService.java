/*
 * Base for services that keep a foreground notification while the app is in the foreground.
 * onCreate shows it right away only outside the main process. An AppStateReceiver then shows it
 * again on each switch to the foreground, unless it was stopped, and removes it on each switch to
 * the background. The start and stop actions in onStartCommand, including the stop action sent
 * from the notification's own button, set or clear the stopped flag. Subclasses supply the
 * concrete service class and the notification id.
 */
package app.selmera.remote.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.NotificationHelper;
import app.selmera.base.receiver.AppStateReceiver;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.lib.base.util.ProcessUtils;
import app.selmera.remote.R;

public abstract class KeepForegroundService extends Service {

    //开始前台通知的动作
    public static final String START_FOREGROUND_ACTION = "ACTION_START_FOREGROUND";
    //停止前台通知的动作
    public static final String STOP_FOREGROUND_ACTION = "ACTION_STOP_FOREGROUND";
    /**
     * Kept so onDestroy can unregister the same instance registered in onCreate.
     */
    private AppStateReceiver stateReceiver;
    //是否手动停止了后台服务
    private boolean stopped;

    /**
     * 设置前台通知
     */
    protected void showForegroundNotification() {

        Intent gotoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("woya://turn"));
        // Targeting the concrete subclass sends the notification's stop action back to this same
        // service's onStartCommand.
        Intent stopIntent = new Intent(this, this.getServiceClass());
        stopIntent.setAction(STOP_FOREGROUND_ACTION);
        stopIntent.putExtra("EXTRA_NOTIFICATION_ID", this.getNotificationId());
        // Request code 0 and flags 0, so calls for the same service reuse an equal PendingIntent.
        PendingIntent stopPending = PendingIntent.getService(this, 0, stopIntent, 0);

        Notification foregroundNotification = NotificationHelper.buildForegroundNotification(this, gotoIntent, ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.syralia_is_running),
                ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.touch_to_back), stopPending);

        // The id from getNotificationId is also placed in the stop intent's extra, so both refer
        // to the same notification.
        startForeground(this.getNotificationId(), foregroundNotification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //非主进程时才显示前台通知
        boolean mainProcess = ProcessUtils.isMainProcess(BaseApplication.getContext());
        if (!mainProcess) {
            this.showForegroundNotification();
        }
        //注册应用前后台状态监听广播
        stateReceiver = new AppStateReceiver() {
            @Override
            protected void onAppForeground() {
                // A stop action from the notification sets stopped, which keeps later foreground
                // switches from bringing the notification back until a start action clears it.
                if (!stopped) {
                    KeepForegroundService.this.showForegroundNotification();
                }
            }

            @Override
            protected void onAppBackground() {
                // Passing true also removes the notification, not just the foreground state.
                KeepForegroundService.this.stopForeground(true);
            }
        };
        AppStateReceiver.register(this, stateReceiver);
    }

    @Override
    public void onDestroy() {
        this.unregisterReceiver(this.stateReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // flag stays 0 for a null intent, an empty action, or an action outside the two constants,
        // and stopped keeps its value. 1 means start and 2 means stop.
        int flag = 0;
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            switch (action) {
                case START_FOREGROUND_ACTION:
                    flag = 1;
                    stopped = false;
                    break;
                case STOP_FOREGROUND_ACTION:
                    flag = 2;
                    stopped = true;
                    break;
            }
        }
        if (flag == 1) {
            showForegroundNotification();
        } else if (flag == 2) {
            this.stopForeground(true);
        }
        // Returns the Service default start mode, so this class sets no restart policy of its own.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 获取服务对应的类
     *
     * @return 类
     */
    public abstract Class getServiceClass();

    /**
     * 获取前台通知ID
     *
     * @return id
     */
    public abstract int getNotificationId();

}
