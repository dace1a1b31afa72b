/*
 * Deletes a conversation or only clears its preview text. onHandleIntent first starts a server
 * report, sent only for real deletes of non-temporary ids. It then runs the local database work.
 * Both run on the io scheduler, so neither waits for the other.
 */
package app.selmera.message.service;

import android.app.IntentService;
import android.content.Intent;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryResult;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Conversation;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.message.mvp.model.ConversationModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DeleteConversationService extends IntentService {

    private static final String LOG_TAG = "DeleteConversationServi";

    public DeleteConversationService() {
        super("");
    }

    /**
     * delete true removes the conversation row, by FROM when non-zero or else by ID and TYPE;
     * delete false keeps the row and blanks its content.
     */
    private void deleteLocalConversation(final long fromId, final String targetId, final int type, final boolean delete) {
        // The body runs once on an io thread when subscribed and emits nothing.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (delete) {
                    if (fromId != 0) {
                        DatabaseManager.getGroupRepository().deleteById(fromId);
                    } else {
                        DatabaseManager.getGroupRepository().deleteByMessage(targetId, type);
                    }

                    DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
                } else {
                    Conversation conversation = DatabaseManager.getGroupRepository().getConversation(targetId, type);
                    // A missing conversation leaves the clear with nothing to update.
                    if (conversation != null) {
                        conversation.setContent("");
                        DatabaseManager.getGroupRepository().updateConversation(conversation);
                    }
                }

                // Type 1 also removes the peer's messages and resets the user record, both when
                // deleting and when clearing.
                if (type == 1) {
                    DatabaseManager.getProfileRepository().deleteByPeer(targetId);
                    DatabaseManager.getSyncRepository().resetUser(targetId);
                    DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());

                    LogUtils.logDebug("单聊会话删除本地数据成功, targetId=" + targetId);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void requestDeleteConversation(final String targetId, final int type, final boolean delete) {

        // Clearing content stays local; no report is sent.
        if (!delete) {
            return;
        }

        // Null ids and ids beginning with "temp" are never reported.
        if (targetId == null || targetId.startsWith("temp")) {
            return;
        }

        ConversationModel conversationModel = new ConversationModel();
        // requestConversationTranslation carries the report; its outcome is only logged, and local
        // work goes ahead either way.
        conversationModel
                .requestConversationTranslation(targetId, type)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new Consumer<QueryResult<String>>() {
                            @Override
                            public void accept(QueryResult<String> response) throws Exception {
                                if (response.isSuccessNoHint()) {
                                    LogUtils.logDebug("请求会话删除上报接口成功, targetId=" + targetId);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.logException("请求会话删除上报接口失败: ", throwable);
                            }
                        }
                );

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // FROM is used only locally, to pick the row by id.
        long fromId = intent.getLongExtra("FROM", 0);
        String targetId = intent.getStringExtra("ID");
        int type = intent.getIntExtra("TYPE", 0);
        // delete defaults to true, so an intent without the extra deletes.
        boolean delete = intent.getBooleanExtra("delete", true);

        requestDeleteConversation(targetId, type, delete);

        deleteLocalConversation(fromId, targetId, type, delete);
    }

    public DeleteConversationService(String name) {
        super(name);
    }
}
