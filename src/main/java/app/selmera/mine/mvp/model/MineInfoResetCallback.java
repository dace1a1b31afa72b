/*
 * Forwards worker output Data to MineInfoViewModel.updateHasMyMoment. It holds no state, and since
 * the constructor is private, the INSTANCE built in the static block is the only instance.
 */
package app.selmera.mine.mvp.model;

import androidx.work.Data;

import workcallback.WorkListener;

public final class MineInfoResetCallback implements WorkListener {
    public static final MineInfoResetCallback INSTANCE;

    private MineInfoResetCallback() {
    }

    @Override
    public final void onOutputData(final Data data) {
        MineInfoViewModel.updateHasMyMoment(data);
    }

    static {
        INSTANCE = new MineInfoResetCallback();
    }
}
