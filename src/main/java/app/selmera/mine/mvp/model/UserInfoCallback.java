/*
 * Passes a picture path from the output callback to UserInfoViewModel.handlePicPath, together with
 * the view model given at construction.
 */
package app.selmera.mine.mvp.model;

import workcallback.OutputCallback;

public final class UserInfoCallback implements OutputCallback {
    public final UserInfoViewModel viewModel;

    public UserInfoCallback(final UserInfoViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onOutput(final String picPath) {
        UserInfoViewModel.handlePicPath(this.viewModel, picPath);
    }
}
