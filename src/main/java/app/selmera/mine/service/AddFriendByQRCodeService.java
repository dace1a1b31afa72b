/*
 * Service that turns a scanned QR code into a friend request. onHandleIntent reads the code from
 * the CONTENT extra and resolves it to a user id through UserProfileModel. On success it hands the
 * id and the code to AgencyWorkerRouter to queue contact work. A failed lookup dismisses
 * LoadingDialog, and stream errors go to NetworkErrorConsumer.
 */
package app.selmera.mine.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.network.NetworkErrorConsumer;
import app.selmera.base.view.LoadingDialog;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.mine.mvp.model.UserProfileModel;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AddFriendByQRCodeService extends IntentService {
    public static final String SCAN_SOURCE = "3";

    public AddFriendByQRCodeService() {
        super("");
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onHandleIntent(Intent intent) {
        // Precondition: the intent carries extras with a CONTENT string. getExtras returns null
        // for an intent without extras, and the next line would then throw.
        Bundle b = intent.getExtras();
        String content = b.getString("CONTENT");
        UserProfileModel userProfileModel = new UserProfileModel();

        // The lookup is subscribed on Schedulers.io, so onHandleIntent returns before the result
        // arrives. The callbacks then run on an io thread rather than the service's worker thread.
        userProfileModel.fetchAccountByToken(content)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QueryResult<String>>() {
                    @Override
                    public void accept(QueryResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            enqueueAddFriend(result.getData(), content);
                        } else {
                            LoadingDialog.dismiss();
                        }
                    }
                }, new NetworkErrorConsumer());

    }

    @SuppressLint("CheckResult")
    private void enqueueAddFriend(String receiverUserId, String qrCode) {
        // The first argument is null and the receiver id gets a "-" prefix. The four worker
        // parameter keys and the raw QR code follow.
        AgencyWorkerRouter.enqueueContactWorkWithTags(
                null,
                "-" + receiverUserId,
                "worker_param_err_toast",
                "worker_param_use_locked",
                "worker_param_scan_qr",
                "worker_param_qr_code",
                qrCode);


    }

    public AddFriendByQRCodeService(String name) {
        super(name);
    }

}
