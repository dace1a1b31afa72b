/*
 * Captures the ids, the view model, the old image list and the needPublish flag when it is built.
 * When the worker reports output, it passes all four together with that Data to the static
 * MineInfoViewModel.syncUserInfo. The list references are stored as given, not copied.
 */
package app.selmera.mine.mvp.model;

import androidx.work.Data;

import java.util.List;

import workcallback.WorkListener;

public final class MineInfoSyncCallback implements WorkListener {
    public final List ids;
    public final MineInfoViewModel viewModel;
    public final List oldImages;
    public final boolean needPublish;

    public MineInfoSyncCallback(final List ids, final MineInfoViewModel viewModel, final List oldImages, final boolean needPublish) {
        this.ids = ids;
        this.viewModel = viewModel;
        this.oldImages = oldImages;
        this.needPublish = needPublish;
    }

    @Override
    public final void onOutputData(final Data data) {
        MineInfoViewModel.syncUserInfo(this.ids, this.viewModel, this.oldImages, this.needPublish, data);
    }
}
