package app.selmera.messager.luncher;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;

/**
 * Puts the unread count on the launcher icon: on the notification that is shown (launchers that
 * read Notification.number), and through the badge broadcast that other launchers listen to.
 */
public class BadgeManager {

    private static final BadgeManager INSTANCE = new BadgeManager();

    private int badgeCount;

    public static BadgeManager getInstance() {
        return INSTANCE;
    }

    /**
     * A negative count is shown as 0, which clears the badge.
     */
    public void setBadgeCount(Application application, Notification notification, int count) {
        badgeCount = Math.max(count, 0);
        if (notification != null) {
            notification.number = badgeCount;
        }
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        application.sendBroadcast(intent);
    }
}
