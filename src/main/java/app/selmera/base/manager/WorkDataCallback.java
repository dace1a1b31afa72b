package app.selmera.base.manager;

import androidx.work.Data;
import androidx.work.WorkInfo;

import app.selmera.base.listener.ResultCallback;

import v0.WorkListener;
import v0.WorkListeners;

/**
 * Bridges WorkManager callbacks to a ResultCallback, which may be null.
 */
public final class WorkDataCallback implements WorkListener {
    public final ResultCallback resultListener;

    public WorkDataCallback(ResultCallback resultCallback) {
        this.resultListener = resultCallback;
    }

    @Override
    public void onInfo(WorkInfo workInfo) {
        WorkListeners.dispatchWorkInfo(this, workInfo);
    }

    @Override
    public final void onSuccessData(Data data) {
        // Success and failure are read from the output data flags.
        AccountManager.notifyWorkResult(this.resultListener, data);
    }
}
