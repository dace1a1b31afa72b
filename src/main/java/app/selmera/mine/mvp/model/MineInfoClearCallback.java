/*
 * Forwards worker output Data to MineInfoViewModel.handleClearResult. It holds no state, and since
 * the constructor is private, the INSTANCE built in the static block is the only instance.
 */
package app.selmera.mine.mvp.model;

import androidx.work.Data;

import workcallback.WorkListener;

public final class MineInfoClearCallback implements WorkListener {
    public static final MineInfoClearCallback INSTANCE;

    private MineInfoClearCallback() {
    }

    @Override
    public final void onOutputData(final Data data) {
        MineInfoViewModel.handleClearResult(data);
    }

    static {
        INSTANCE = new MineInfoClearCallback();
    }
}
