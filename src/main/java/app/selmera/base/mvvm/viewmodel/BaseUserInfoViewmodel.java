/*
 * Updates one profile field, height or weight, on the server and mirrors it in the local user
 * record. Each submit shows a loading dialog, posts a JSON body holding the single field, and
 * handles the reply on the main thread: on success it reads the current user from the synchronous
 * database repository, sets the field, writes it back and posts event 51; otherwise it shows the
 * operation-failed toast. Both submit methods share one disposable, so only one update runs at a
 * time, and onCleared disposes it.
 */
package app.selmera.base.mvvm.viewmodel;

import android.content.Context;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.mvp.ui.component.BaseListViewModel;
import app.selmera.base.network.ApiServices;
import app.selmera.base.network.RequestBodies;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.database.bean.User;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.manager.EventBusHelper;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BaseUserInfoViewmodel extends BaseListViewModel  {
    protected Disposable disposable;

    @Override
    protected void onCleared() {
        super.onCleared();
        //取消请求
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 修改用户身高
     *
     * @param activity 上下文信息
     * @param height   身高
     */
    public void submitHeight(final Context activity, final int height) {

        LoadingDialog.show(activity);
        // A call made while an earlier update is pending sends nothing; the dialog shown above is
        // dismissed by the earlier request's handlers.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        JsonObject param = new JsonObject();
        // For height 175 the body is {"height":175}.
        param.addProperty("height", height);
        disposable = ApiServices.getBaseApi().updateProfile(RequestBodies.jsonBody(param.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result ->
                                BaseUserInfoViewmodel.this.onHeightResult(height, result),
                        BaseUserInfoViewmodel::onHeightError);
    }


    private void onHeightResult(int height, QueryResult result) throws Exception {
        LoadingDialog.dismiss();
        // Any exception thrown in this handler, for example from the database read or write, is
        // passed by RxJava to onHeightError, which also dismisses the dialog and shows the failure
        // toast.
        if (result.isSuccessNoHint()) {
            User user = getCurrentUser();
            user.setHeight(height);
            saveUser(user);
            EventBusHelper.postEvent(51);
        } else {
            ToastUtils.showRes(app.selmera.base.R.string.operation_failed);
        }
    }

    /**
     * Static and ignores the throwable, so every error gets the same toast.
     */
    private static void onHeightError(Throwable e) throws Exception {
        LoadingDialog.dismiss();
        ToastUtils.showRes(app.selmera.base.R.string.operation_failed);
    }

    /**
     * 修改用户体重
     *
     * @param activity 上下文信息
     * @param weight   体重
     */
    public void submitWeight(final Context activity, final int weight) {

        LoadingDialog.show(activity);
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        JsonObject param = new JsonObject();
        param.addProperty("weight", weight);
        disposable = ApiServices.getBaseApi().updateProfile(RequestBodies.jsonBody(param.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result ->
                                BaseUserInfoViewmodel.this.onWeightResult(weight, result),
                        BaseUserInfoViewmodel::onWeightError);
    }


    private void onWeightResult(int weight, QueryResult result) throws Exception {
        LoadingDialog.dismiss();
        if (result.isSuccessNoHint()) {
            User user = getCurrentUser();
            user.setWeight(weight);
            saveUser(user);
            EventBusHelper.postEvent(51);
        } else {
            ToastUtils.showRes(app.selmera.base.R.string.operation_failed);
        }
    }

    private static void onWeightError(Throwable e) throws Exception {
        LoadingDialog.dismiss();
        ToastUtils.showRes(app.selmera.base.R.string.operation_failed);
    }

    /**
     * Looks up the record by the user id currently stored in AppPreferences.
     */
    private User getCurrentUser() {
        return DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().getNowUserId());
    }

    private void saveUser(final User user) {
        DatabaseManager.getSyncRepository().updateUser(user);
    }
}
