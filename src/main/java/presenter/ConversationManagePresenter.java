package presenter;

import app.selmera.base.BaseApplication;
import app.selmera.base.network.RequestBodies;
import app.selmera.base.network.RequestException;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.contact.network.ContactApis;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Conversation;
import app.selmera.message.R;
import app.selmera.message.mvp.model.FriendModel;
import app.selmera.message.mvp.ui.activity.ConversationManageActivity;
import app.selmera.router.RouterNavigation;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The chat settings of one single chat (ConversationManageActivity): do-not-disturb, blocking,
 * pinning, clearing the history and deleting the friend. Pinning and clearing go through the
 * conversation services, which post 2085/2086/2087 to the screen themselves.
 */
public class ConversationManagePresenter extends MvpContracts.BasePresenter2<FriendModel, ConversationManageActivity> {

    public ConversationManagePresenter(FriendModel model, ConversationManageActivity view) {
        super(model, view);
    }

    /**
     * Shows the stored contact and user rows of the peer.
     */
    public void loadUserState(String userId) {
        view.updateUserState(DatabaseManager.getContactRepository().getContact(userId),
                DatabaseManager.getSyncRepository().findUser(userId));
    }

    public boolean isTop(String userId) {
        Conversation conversation = DatabaseManager.getGroupRepository().getConversation(userId, 1);
        return conversation != null && conversation.isTop();
    }

    public void putTop(String userId) {
        RouterNavigation.cancelTopConversation(0L, userId, 1, false);
    }

    public void cancelTop(String userId) {
        RouterNavigation.cancelTopConversation(0L, userId, 1, true);
    }

    /**
     * Clears the local history; the conversation stays in the list with no content.
     */
    public void clearMessages(String userId) {
        RouterNavigation.removeConversation(0L, userId, 1, false);
    }

    /**
     * dnd_mode 1 turns do-not-disturb on, as the friend sync reads it. The stored flag changes only
     * when the server accepts.
     */
    public void setNoDisturb(String userId, boolean noDisturb) {
        JsonObject body = new JsonObject();
        body.addProperty("friend_id", userId);
        body.addProperty("dnd_mode", noDisturb ? 1 : 0);
        view.showLoading();
        disposables.add(ContactApis.getUserApi().queryCode(RequestBodies.jsonBody(body.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    view.hideLoading();
                    if (code.isSuccess()) {
                        DatabaseManager.getSyncRepository().updateDnd(userId, noDisturb);
                        view.updateNoDisturbState(noDisturb);
                    } else {
                        ToastUtils.showRes(RequestException.getMessageRes(code.getCode()));
                    }
                }, this::onError));
    }

    /**
     * No setting of the app holds a per-chat vibrate flag: notifications vibrate by the global
     * notification setting alone, so there is nothing to store.
     */
    public void setVibrate(String userId, boolean vibrate) {
    }

    /**
     * Blocking adds the peer to the blacklist, unblocking removes them; the stored flag follows the
     * server's answer.
     */
    public void setBlocked(String userId, boolean blocked) {
        view.showLoading();
        disposables.add((blocked ? model.requestFriendRemark(userId) : model.requestFriendStatus(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    view.hideLoading();
                    if (result.isSuccess()) {
                        DatabaseManager.getSyncRepository().updateBlocked(userId, blocked);
                        DatabaseManager.getContactRepository().notifyContactsChanged(BaseApplication.getContext());
                        view.updateMaskState(blocked);
                    }
                }, this::onError));
    }

    /**
     * Ends the friendship on both sides; the local contact and the user's relation are cleared
     * and the screen closes.
     */
    public void deleteFriend(String userId) {
        view.showLoading();
        disposables.add(model.requestFriendAction(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    view.hideLoading();
                    if (result.getCode() == 0) {
                        DatabaseManager.getContactRepository().deleteContact(userId);
                        DatabaseManager.getSyncRepository().resetUser(userId);
                        DatabaseManager.getContactRepository().notifyContactsChanged(BaseApplication.getContext());
                        view.finishAfterDelete();
                    } else {
                        ToastUtils.showRes(R.string.base_err_friend_delete);
                    }
                }, this::onError));
    }

    private void onError(Throwable throwable) {
        view.hideLoading();
        int code = throwable instanceof RequestException ? ((RequestException) throwable).getCode() : -1;
        ToastUtils.showRes(RequestException.getMessageRes(code));
    }
}
