/*
 * Forwards a boolean WorkCallback result to FriendDetailViewModel.dispatchRelation, passing along
 * the friend id and view model captured at construction.
 */
package app.selmera.contact.mvvm.viewmodel;

import workcallback.WorkCallback;

public final class FriendDetailBoolListener implements WorkCallback {
    public final String friendId;
    public final FriendDetailViewModel viewModel;

    public FriendDetailBoolListener(String friendId, FriendDetailViewModel viewModel) {
        this.friendId = friendId;
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(boolean isFriend) {
        FriendDetailViewModel.dispatchRelation(friendId, viewModel, isFriend);
    }
}
