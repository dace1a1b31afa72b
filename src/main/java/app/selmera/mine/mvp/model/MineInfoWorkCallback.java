/*
 * Binds one MineInfoViewModel so that worker output Data is routed to
 * MineInfoViewModel.handleWorkResult for that instance.
 */
package app.selmera.mine.mvp.model;

import androidx.work.Data;

import workcallback.WorkListener;

public final class MineInfoWorkCallback implements WorkListener {
    public final MineInfoViewModel viewModel;

    public MineInfoWorkCallback(final MineInfoViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onOutputData(final Data data) {
        MineInfoViewModel.handleWorkResult(this.viewModel, data);
    }
}
