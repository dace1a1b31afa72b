/*
 * Sends a TranslateRequest to the translate API from an IntentService. On failure, it marks the
 * related stored message's translation as finished. The request travels as a Parcelable extra.
 * Before subscribing, onHandleIntent parses the request's fromExt JSON into a TranslateExt. The
 * error callback passes that ext's type, seq and room flag to handleTranslateResult, which acts
 * only on type 0. The success path hands the result and the task id to onTranslateSuccess.
 */
package app.selmera.base.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.request.TranslateRequest;
import app.selmera.base.bean.response.TranslateResponse;
import app.selmera.base.network.ApiServices;
import app.selmera.base.network.ResultTransformers;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.beanextra.MessageExt;
import app.selmera.database.beanextra.TranslateExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.network.bean.Optional;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TranslateService extends IntentService {


    public static void updateTranslateStatus(long mSessionId, boolean mIsRoom) {
        // Looks up the stored record by session id; its extra field holds MessageExt JSON.
        UserMessage userMessage = DatabaseManager.getProfileRepository().findById(mSessionId);
        // A record with no extra JSON, or whose status is anything other than 2, is left
        // unchanged.
        if (userMessage != null && !TextUtils.isEmpty(userMessage.getExtra())) {
            MessageExt messageExt = GsonUtils.fromJson(userMessage.getExtra(), MessageExt.class);
            // 翻译中(2) -> 已完成(3)
            if (messageExt != null && messageExt.getTranslateStatus() == 2) {
                messageExt.setTranslateStatus(3);
                userMessage.setExtra(GsonUtils.toJson(messageExt));
                DatabaseManager.getProfileRepository().updateMessage(userMessage);
                // After saving, it signals a change through the group repository using the
                // application context.
                DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
            }
        }
    }

    public static void handleTranslateResult(int mType, long mSessionId, boolean mIsRoom) {
        // Only type 0 updates the stored status; failures of any other type change nothing.
        if (mType == 0) {
            updateTranslateStatus(mSessionId, mIsRoom);
        }
    }

    public static void onTranslateSuccess(TranslateExt ext, String result, String taskId) {
        ext.getType();
    }

    public TranslateService() {
        // IntentService needs a worker thread name, and this no-argument constructor, which the
        // system uses to create the service, passes an empty one.
        this("");
    }

    public static void start(Context context, TranslateRequest content) {
        Intent intent = new Intent();
        intent.setClass(context, TranslateService.class);
        intent.putExtra("CONTENT", content);
        context.startService(intent);
    }

    public TranslateService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        TranslateRequest content = intent.getParcelableExtra("CONTENT");
        TranslateExt translateExt = GsonUtils.fromJson(content.getFromExt(), TranslateExt.class);
        // The call is asynchronous: the request runs on the io scheduler, and both callbacks run
        // on the main thread after onHandleIntent has returned.
        ApiServices.getBaseApi()
                .translateText(content)
                .compose(ResultTransformers.transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Optional<TranslateResponse>>() {
                    @Override
                    public void accept(Optional<TranslateResponse> optional) throws Exception {
                        // An empty Optional is ignored and does not reach the failure path.
                        if (!optional.isEmpty()) {
                            onTranslateSuccess(translateExt, optional.get().getResult(), optional.get().getTaskId());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // translateExt is captured from the enclosing method, so each failure
                        // updates the seq of its own request.
                        handleTranslateResult(translateExt.getType(), translateExt.getSeq(), translateExt.isRoom());
                    }
                });
    }
}
