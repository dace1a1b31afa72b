package app.selmera.message.bean.request;

/**
 * Body of POST /v1/device/sync/notificationConfig: the notification config string as given.
 */
public class SyncNotificationConfigRequest {
    private final String notificationConfig;

    public SyncNotificationConfigRequest(String notificationConfig) {
        this.notificationConfig = notificationConfig;
    }
}
