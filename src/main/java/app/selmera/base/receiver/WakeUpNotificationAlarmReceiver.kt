/*
 * Shows a randomly picked wake-up notification when a daily alarm fires, unless the app is
 * connected and in the foreground. The companion's schedule registers that alarm against this
 * receiver through a PendingIntent, and onReceive picks one title and content pair from string
 * resources loaded when the receiver is created.
 */
package app.selmera.base.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.selmera.base.R
import app.selmera.base.manager.NotificationHelper
import app.selmera.base.manager.RunMode
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.lib.base.util.ProcessUtils
import java.util.Random

/**
 * 每天定时发送唤醒通知
 */
class WakeUpNotificationAlarmReceiver : BroadcastReceiver() {

    companion object {
        private const val delayMillis = 1000L * 60 * 5

        /**
         * Cancels any alarm with an equal PendingIntent first, so calling this again replaces the
         * schedule instead of adding a second one.
         */
        fun schedule(context: Context) {
            val intent = Intent(context, WakeUpNotificationAlarmReceiver::class.java)
            val sender = PendingIntent.getBroadcast(context, 0, intent, 0)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(sender)
            // Elapsed-realtime alarm that wakes the device; the first fire is one day after now,
            // then every day.
            alarmManager.setRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY,
                sender
            )
        }
    }

    /**
     * Kept the same length and order as contents, so one index gives a matching title and body.
     */
    private val titles = listOf<String>(
        ResourceUtil.getString2(R.string.wake_up_notification_title_1),
        ResourceUtil.getString2(R.string.wake_up_notification_title_2),
        ResourceUtil.getString2(R.string.wake_up_notification_title_3),
        ResourceUtil.getString2(R.string.wake_up_notification_title_4),
        ResourceUtil.getString2(R.string.wake_up_notification_title_5)
    )

    private val contents = listOf(
        ResourceUtil.getString2(R.string.wake_up_notification_content_1),
        ResourceUtil.getString2(R.string.wake_up_notification_content_2),
        ResourceUtil.getString2(R.string.wake_up_notification_content_3),
        ResourceUtil.getString2(R.string.wake_up_notification_content_4),
        ResourceUtil.getString2(R.string.wake_up_notification_content_5)
    )

    override fun onReceive(context: Context, intent: Intent) {
        // The notification is skipped only while connected (mode 0) and the app is in the foreground.
        if (RunMode.isConnected() && ProcessUtils.isAppInForeground(context)) {
            return
        }
        // The index is 0 to 4 because both lists hold five entries.
        val index = Random().nextInt(contents.size)
        NotificationHelper.showWakeUpNotification(context, 0, titles[index], contents[index])
    }
}
