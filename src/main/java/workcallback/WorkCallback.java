package workcallback;

import androidx.work.WorkInfo;

/** Told once the job has finished whether it succeeded ("worker_out_is_success"). */
public interface WorkCallback extends WorkInfoCallback {

    void onResult(boolean success);

    @Override
    default void onWorkInfoChanged(WorkInfo workInfo) {
    }
}
