package app.selmera.mine.mvp.model;

import work.StringResultListener;

/**
 * Passes the picture path to UserInfoViewModel.handlePicPath for the held view model.
 */
public final class UserInfoCallback implements StringResultListener {
    public final UserInfoViewModel viewModel;

    public UserInfoCallback(final UserInfoViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(final String picPath) {
        UserInfoViewModel.handlePicPath(this.viewModel, picPath);
    }
}
