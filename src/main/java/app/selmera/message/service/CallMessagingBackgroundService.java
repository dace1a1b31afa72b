/*
 * Runs CallMessagingService's signaling work as an enqueued job by calling its onHandleIntent on a
 * fresh instance; any exception is printed and swallowed.
 */
package app.selmera.message.service;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

public class CallMessagingBackgroundService extends JobIntentService {

    private static final String LOG_TAG = CallMessagingBackgroundService.class.getSimpleName();

    public static final int JOB_ID = 0x2780;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            // The instance is never attached to a context; this works because onHandleIntent uses
            // only the application context.
            CallMessagingService service = new CallMessagingService();
            service.onHandleIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
