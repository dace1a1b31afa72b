package app.selmera.messager.luncher;

import android.app.Application;
import android.app.Notification;

/**
 * The launcher side of a notification that is brought to the front: its count goes on the icon.
 */
public class MessengerLauncher {

    private static final MessengerLauncher INSTANCE = new MessengerLauncher();

    public static MessengerLauncher getInstance() {
        return INSTANCE;
    }

    public void startForeground(Application application, Notification notification, int count) {
        BadgeManager.getInstance().setBadgeCount(application, notification, count);
    }
}
