package app.selmera.mine.mvp.model;

import androidx.work.Data;

import java.util.List;

import workcallback.WorkListener;

/**
 * Holds the arguments given at creation. It hands them to MineInfoViewModel.syncUserInfo, with the
 * worker's output Data as the last argument.
 */
public final class MineInfoSyncCallback implements WorkListener {
    public final List ids;
    public final MineInfoViewModel viewModel;
    public final List list;
    public final boolean flag;

    public MineInfoSyncCallback(final List ids, final MineInfoViewModel viewModel, final List list, final boolean flag) {
        this.ids = ids;
        this.viewModel = viewModel;
        this.list = list;
        this.flag = flag;
    }

    @Override
    public final void onOutputData(final Data data) {
        MineInfoViewModel.syncUserInfo(this.ids, this.viewModel, this.list, this.flag, data);
    }
}
