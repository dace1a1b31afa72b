package workcallback;

import androidx.work.WorkInfo;

/** Follows a download: its progress while it runs, then whether it succeeded. */
public interface ProgressWorkCallback extends WorkInfoCallback {

    void onProgress(long id, int progress, int position);

    void onFinished(long id, boolean success, int position);

    @Override
    default void onWorkInfoChanged(WorkInfo workInfo) {
    }
}
