package workcallback;

import androidx.work.Data;
import androidx.work.WorkInfo;

/** Gets the finished job's whole output data. */
public interface WorkListener extends WorkInfoCallback {

    void onOutputData(Data data);

    @Override
    default void onWorkInfoChanged(WorkInfo workInfo) {
    }
}
