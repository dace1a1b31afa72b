package workcallback;

import androidx.work.WorkInfo;

/**
 * Observes one WorkManager job. BaseImplWorker calls onWorkInfoChanged on every state change (the
 * WorkInfo may be null), then, by the callback's type, the method that carries the result.
 */
public interface WorkInfoCallback {

    void onWorkInfoChanged(WorkInfo workInfo);
}
