/*
 * Presenter for the assistant detail screen. It sends do-not-disturb changes and contact worker
 * requests for a user id, then updates the local user record and the view. setDnd posts a JSON
 * body through the model on an IO thread and handles the answer on the main thread, hiding the
 * loading indicator after success, failure or error. removeFriend shows any cached user and then
 * starts a worker. The worker's output comes back through DndWorkCallback and forwardWorkerOutput
 * to handleWorkerOutput, which hides loading and may show the updated user.
 */
package qualevan;

import androidx.lifecycle.LifecycleOwner;
import androidx.work.Data;

import app.selmera.base.bean.QueryCode;
import app.selmera.base.util.UserStatusUtil;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.contact.mvp.model.UserQueryModel;
import app.selmera.contact.mvp.ui.activity.AssistantDetailActivity;
import app.selmera.contact.service.ImplAgencyContactWorker;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.selmera.router.RouterNavigation;

public class AssistantDetailPresenter extends MvpContracts.BasePresenter2<UserQueryModel, AssistantDetailActivity> {

    public AssistantDetailPresenter(UserQueryModel model, AssistantDetailActivity view) {
        super(model, view);
    }

    public void setDnd(String id, boolean isAdd) {
        JsonObject object = new JsonObject();
        object.addProperty("friend_id", id);
        // dnd_mode is 0 when isAdd is true and 1 otherwise. On success handleDndResult stores the
        // negation of isAdd, so isAdd true sends 0 and saves dnd false.
        object.addProperty("dnd_mode", isAdd ? 0 : 1);
        view.showLoading();
        // The request runs on the IO scheduler and both callbacks run on the main thread, so the
        // view calls in the handlers happen on the UI thread. The handle is kept in the inherited
        // subscription field and replaces any earlier one.
        subscription = model.fetchQueryCode(object.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(queryCode -> {
                    handleDndResult(id, isAdd, queryCode);
                }, throwable -> {
                    handleDndError(throwable);
                });
    }

    private void handleDndResult(String id, boolean isAdd, QueryCode queryCode) throws Exception {
        if (queryCode.isSuccess()) {
            LogUtils.logDebug("setNodistrub success");
            updateUserDnd(id, !isAdd);
        }

        // Loading is hidden whether or not the query code reports success. The view call is
        // skipped when the view reference is null.
        if (view != null) {
            view.hideLoading();
        }

    }

    private void updateUserDnd(String id, boolean isAdd) {
        User exist = DatabaseManager.getSyncRepository().findUser(id);

        if (exist != null) {
            exist.setDnd(isAdd);
        }

        DatabaseManager.getSyncRepository().saveUser(exist);
        DatabaseManager.getContactRepository().notifyContactsChanged(view);
    }

    private void handleDndError(Throwable throwable) throws Exception {
        LogUtils.logError(throwable.getMessage());

        if (view != null) {
            view.hideLoading();
        }
    }

    public void openChat(String id) {
        // Hands the id to RouterNavigation.removeConversation with fixed values for the other
        // arguments. Nothing here touches the view.
        RouterNavigation.removeConversation(0L, id, 1, false);
    }

    public void removeFriend(String id, LifecycleOwner lifecycleOwner) {
        User user = DatabaseManager.getSyncRepository().findUser(id);

        if (user != null) {
            view.showUser(user);
        }

        // Loading stays visible until the worker output reaches handleWorkerOutput, which hides
        // it.
        view.showLoading();

        // The id is passed with a leading "-" together with the error-toast parameter key. The
        // callback holds this presenter, so results come back through forwardWorkerOutput.
        ImplAgencyContactWorker.create(lifecycleOwner)
                .observeChain(new DndWorkCallback(this), "-" + id, "worker_param_err_toast");
    }

    public boolean isValid(String id) {
        // Returns the do-not-disturb state that UserStatusUtil reports for the id.
        return UserStatusUtil.isDoNotDisturb(id);
    }

    /**
     * <p>工作器输出数据回调</p>
     *
     * @param data 工作器输出的数据
     */
    private void handleWorkerOutput(Data data) {
        if (view != null) {
            view.hideLoading();
        }

        // Missing flags count as false, so the shown user changes only when both success and changed
        // are set.
        if (data.getBoolean("worker_out_is_success", false)) {
            // 工作执行成功
            boolean changed = data.getBoolean("worker_out_is_changed", false);
            // The user is parsed from the output even when changed is false, but it is shown only
            // when changed is true.
            User user = GsonUtils.fromJson(data.getString("worker_out_user"), User.class);

            if (changed) {
                // 数据发生了变化, 刷新UI
                if (view != null) {
                    view.showUser(user);
                }
            }
        }
    }

    /**
     * Static bridge that lets DndWorkCallback, which lives outside this class, reach the private
     * handler.
     */
    public static void forwardWorkerOutput(AssistantDetailPresenter presenter, Data data) {
        presenter.handleWorkerOutput(data);
    }
}
