/*
 * Removes the follow relation with a user on the server and mirrors the change in the local
 * database. startWork reads userId and returns the shared future; the request runs on the io
 * scheduler and its callbacks run on the Android main thread. The success path updates the stored
 * user, prunes contact work, posts event 80 and sets success output, while the error path sets a
 * failure.
 */
package app.selmera.contact.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selmera.base.lifecycle.NotificationAvailabilityObserver;
import app.selmera.base.network.ResultTransformers;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.base.work.SettableFuture;
import app.selmera.contact.R;
import app.selmera.contact.network.ContactApis;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.network.bean.Optional;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UnFollowUserWorker extends ListenableWorker {
    private SettableFuture<Result> result = SettableFuture.create();
    private Data.Builder outputBuilder = new Data.Builder();
    private Disposable disposable;

    public UnFollowUserWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Cancelling the subscription means no database write, toast or result comes from the
        // callbacks after a stop.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        Data inputData = getInputData();
        String userId = inputData.getString("userId");
        unfollowUser(userId);
        return result;
    }

    public void unfollowUser(String userId) {
        // observeOn moves both callbacks to the main thread, where they show toasts and set the
        // result.
        disposable = ContactApis.getUserApi().deleteRelation(userId)
                .compose(ResultTransformers.transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (optional) -> onUnfollowSuccess(userId, optional),
                        this::onUnfollowError
                );
    }

    private void onUnfollowSuccess(String userId, Optional<String> optional) throws Exception {
        User user = DatabaseManager.getSyncRepository().findUser(userId);
        // The new relation value is 3 when the stored value is 2 and 0 in every other case, and 0
        // is also reported when no user is stored. For example, a stored relation of 2 is written
        // as 3 and returned in worker_out_data.
        int userRelationship = 0;
        if (user != null) {
            if (user.getUserRelation() == 2) {
                userRelationship = 3;
            }
            user.setUserRelation(userRelationship);
            // The real name is cleared together with the relation change.
            user.setRealName("");
            DatabaseManager.getSyncRepository().updateUser(user);
        }

        AgencyWorkerRouter.pruneContactWork();
        EventBusHelper.postEvent(80);

        ToastUtils.showRes(R.string.un_follow_success_tip);
        outputBuilder.putString("userId", userId);
        outputBuilder.putBoolean("worker_out_is_success", true);
        outputBuilder.putInt("worker_out_data", userRelationship);
        // The result is set before onFollowTrigger, so the future is already complete when that
        // hook runs.
        result.set(Result.success(outputBuilder.build()));
        NotificationAvailabilityObserver.onFollowTrigger();

    }

    /**
     * The failure output carries only worker_out_is_failed; userId is not echoed back as it is on
     * success.
     */
    private void onUnfollowError(Throwable error) throws Exception {
        LoadingDialog.dismissLoading();
        ToastUtils.showRes(R.string.un_follow_failed_tip);
        outputBuilder.putBoolean("worker_out_is_failed", true);
        result.set(Result.failure(outputBuilder.build()));
    }
}
