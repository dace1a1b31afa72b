/*
 * Adapts WorkListener output to a ResultCallback: each output Data goes to
 * AccountManager.notifyWorkResult, which reads its success and failure flags.
 */
package app.selmera.base.manager;

import androidx.work.Data;

import app.selmera.base.listener.ResultCallback;

import workcallback.WorkListener;

public final class WorkDataCallback implements WorkListener {
    public final ResultCallback resultListener;

    public WorkDataCallback(ResultCallback resultCallback) {
        this.resultListener = resultCallback;
    }

    @Override
    public final void onOutputData(Data data) {
        AccountManager.notifyWorkResult(this.resultListener, data);
    }
}
