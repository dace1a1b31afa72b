/*
 * Posts an addFriend request with the input user id as friend_id and reports the outcome as
 * WorkManager output data. startWork refuses blocked users up front. followUser sends the request
 * on the io scheduler and handles the reply on the main thread. On success the stored relation is
 * updated and the output carries the user id and the raw relation. On error a failure flag is
 * output, and onStopped disposes a pending request.
 */
package app.selmera.contact.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selmera.base.bean.response.ResponseAddFriend;
import app.selmera.base.lifecycle.NotificationAvailabilityObserver;
import app.selmera.base.network.RequestBodies;
import app.selmera.base.network.ResultTransformers;
import app.selmera.base.util.UserStatusUtil;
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
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FollowUserWorker extends ListenableWorker {
    private SettableFuture<Result> resultFuture;
    /**
     * Filled by whichever callback runs and built into the Result data handed to resultFuture.
     */
    private Data.Builder outputBuilder;

    public FollowUserWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        resultFuture = SettableFuture.create();
        outputBuilder = new Data.Builder();
    }
    private void handleFollowSuccess(String userId, Optional<ResponseAddFriend> ok) throws Exception {
        User userInfo = DatabaseManager.getSyncRepository().findUser(userId);
        if (userInfo != null) {
            // A server relation of 1 is stored as 1 and any other value as 2. For example,
            // relation 0 is saved locally as 2, while the raw 0 still goes into worker_out_data
            // below.
            userInfo.setUserRelation(ok.get().relation == 1 ? 1 : 2);
            DatabaseManager.getSyncRepository().updateUser(userInfo);
        }
        AgencyWorkerRouter.pruneContactWork();
        EventBusHelper.postEvent(74);
        ToastUtils.showRes(R.string.follow_success_tip);

        outputBuilder.putString("userId", userId);
        outputBuilder.putBoolean("worker_out_is_success", true);
        outputBuilder.putInt("worker_out_data", ok.get().relation);

        resultFuture.set(Result.success(outputBuilder.build()));

        NotificationAvailabilityObserver.onFollowTrigger();
    }
    private void handleFollowError(Throwable e) throws Exception {
        LoadingDialog.dismissLoading();
        ToastUtils.showRes(R.string.follow_failed_tip);
        outputBuilder.putBoolean("worker_out_is_failed", true);
        resultFuture.set(Result.failure(outputBuilder.build()));
    }

    private Disposable disposable;
    public void followUser(String userId) {
        JsonObject jObj = new JsonObject();
        jObj.addProperty("friend_id", userId);

        // observeOn moves both callbacks onto the main thread, where they show toasts, touch the
        // database and set the future.
        disposable = ContactApis.getUserApi().addFriend(RequestBodies.jsonBody(jObj.toString()))
                .compose(ResultTransformers.transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                               handleFollowSuccess(userId, ok);
                           }, error -> {
                               handleFollowError(error);
                           }
                );
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Once disposed, neither callback runs for the pending reply, so resultFuture stays unset
        // by this worker.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        Data data = getInputData();
        String userId = data.getString("userId");
        // Checked before any request is built, so a blocked user ends the work as failure with no
        // output data and no network call.
        if (UserStatusUtil.isBlocked(userId)) {
            ToastUtils.showRes(R.string.already_block_user);
            resultFuture.set(Result.failure());
            return resultFuture;
        }
        followUser(userId);

        return resultFuture;
    }
}
