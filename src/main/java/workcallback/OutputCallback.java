package workcallback;

import androidx.work.WorkInfo;

/** Gets the finished job's "worker_out_data" string, such as the path of a downloaded file. */
public interface OutputCallback extends WorkInfoCallback {

    void onOutput(String output);

    @Override
    default void onWorkInfoChanged(WorkInfo workInfo) {
    }
}
