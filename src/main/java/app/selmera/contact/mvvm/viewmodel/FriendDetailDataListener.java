/*
 * Forwards a WorkListener's output Data to FriendDetailViewModel.dispatchWorkerOutput, together
 * with the success and failure callbacks and the view model fixed at construction. That static
 * method decides which callback runs for the given data.
 */
package app.selmera.contact.mvvm.viewmodel;

import androidx.work.Data;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import workcallback.WorkListener;

public final class FriendDetailDataListener implements WorkListener {
    public final Function2 onSuccess;
    public final FriendDetailViewModel viewModel;
    public final Function0 onFailure;

    public FriendDetailDataListener(Function2 function2, FriendDetailViewModel callback, Function0 function0) {
        onSuccess = function2;
        viewModel = callback;
        onFailure = function0;
    }

    @Override
    public final void onOutputData(Data data) {
        FriendDetailViewModel.dispatchWorkerOutput(onSuccess, viewModel, onFailure, data);
    }
}
