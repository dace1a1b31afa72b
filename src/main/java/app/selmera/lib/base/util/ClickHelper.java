package app.selmera.lib.base.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Notifications: channels, building and showing them, and whether the user allows them.
 */
public class ClickHelper {

    private static final AtomicInteger sRequestCode = new AtomicInteger((int) System.currentTimeMillis());

    /** A notification channel: id, name shown in settings, importance and lock-screen visibility. */
    public static class ChannelInfo {
        public final String id;
        public final CharSequence name;
        public final int importance;
        public final int lockscreenVisibility;

        public ChannelInfo(String id, CharSequence name, int importance, int lockscreenVisibility) {
            this.id = id;
            this.name = name;
            this.importance = importance;
            this.lockscreenVisibility = lockscreenVisibility;
        }
    }

    /** A notification on the channel (created on first use) that opens intent when tapped. */
    public static NotificationCompat.Builder buildNotification(Context context, ChannelInfo channel, int smallIcon,
                                                               CharSequence title, CharSequence text, Intent intent) {
        ensureChannel(context, channel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.id)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setVisibility(channel.lockscreenVisibility)
                .setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, sRequestCode.incrementAndGet(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder;
    }

    public static void showNotification(Context context, int id, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean hasPermission(Context context) {
        return isNotificationEnabled(context);
    }

    /** Whether notifications are on, and for each channel made so far whether it is on. */
    public static Map<String, Boolean> getNotificationConfig(Context context) {
        Map<String, Boolean> config = new LinkedHashMap<>();
        config.put("notification", isNotificationEnabled(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            for (NotificationChannel channel : manager.getNotificationChannels()) {
                config.put(channel.getId(), channel.getImportance() != NotificationManager.IMPORTANCE_NONE);
            }
        }
        return config;
    }

    /** Opens this app's notification settings. */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The "turn on notifications" button: opens the settings. */
    public static void handleClick(Context context) {
        openNotificationSettings(context);
    }

    private static void ensureChannel(Context context, ChannelInfo channel) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(channel.id) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(channel.id, channel.name, channel.importance);
            notificationChannel.setLockscreenVisibility(channel.lockscreenVisibility);
            manager.createNotificationChannel(notificationChannel);
        }
    }
}
