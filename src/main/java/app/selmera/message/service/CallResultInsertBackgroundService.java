/*
 * Runs CallResultInsertService's work as an enqueued job by calling its onHandleIntent on a fresh
 * instance; any exception is printed and swallowed.
 */
package app.selmera.message.service;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

public class CallResultInsertBackgroundService extends JobIntentService {

    private static final String LOG_TAG = CallResultInsertService.class.getSimpleName();

    public static final int JOB_ID = 0x2781;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            // The instance is never attached to a context; this works because the handler uses
            // only the application context and resources.
            CallResultInsertService service = new CallResultInsertService();
            service.onHandleIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
