/*
 * Holds the AvatarUploadPresenter that enqueued the update work, and routes that work's output
 * Data to the presenter through dispatchWorkResult.
 */
package app.selmera.mine.mvp.presenter;

import androidx.work.Data;

import workcallback.WorkListener;

public final class MineWorkCallback implements WorkListener {
    public final AvatarUploadPresenter presenter;

    public MineWorkCallback(final AvatarUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onOutputData(final Data data) {
        AvatarUploadPresenter.dispatchWorkResult(this.presenter, data);
    }
}
