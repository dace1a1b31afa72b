/*
 * Self-rescheduling alarm that checks the push service about every 30 minutes. scheduleCheck arms
 * a one-shot wake-up alarm aimed at this receiver. onReceive asks PushServiceManager whether the
 * service is healthy and then arms the next alarm, so the checks go on as a chain.
 */
package app.selmera.remote.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;

import app.selmera.base.BaseApplication;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.remote.manager.PushServiceManager;

/**
 * 监测推送服务状态
 */
public class DetectPushStatusAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = DetectPushStatusAlarmReceiver.class.getSimpleName();

    /**
     * 30分钟一次检测
     */
    public static final long INTERVAL_MILLIS = 1000 * 60 * 30L;

    public static void scheduleCheck(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same component, request code 0 and flags 0 give an equal PendingIntent on every
        // call, so a new alarm replaces any alarm still pending rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, DetectPushStatusAlarmReceiver.class), 0);
        // From API 23 on, setAndAllowWhileIdle lets the alarm fire during Doze. Older releases use
        // plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + INTERVAL_MILLIS, pendingIntent);
        } else {
            manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + INTERVAL_MILLIS, pendingIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LogUtils.logDebug("[Check Status]触发场景：定时检测");
            PushServiceManager.getInstance().isServiceHealthy();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Rescheduling sits outside the try, so a RemoteException from the health check still
        // leads to the next alarm.
        scheduleCheck(BaseApplication.getContext());
    }
}
