/*
 * Runnable that waits 20 seconds after a send, reloads the message by seq and, if its status is
 * still 0, marks it 101 in the message store, saves the conversation with that status and notifies
 * both repositories' observers.
 */
package app.selmera.remote.util;

import app.selmera.base.BaseApplication;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;

public class SendTimeoutTask implements Runnable {

    private long messageSeq;
    private boolean ignoreFlag;

    /**
     * Package-private, so only classes in this package, such as MessageHelper, can schedule it.
     */
    SendTimeoutTask(boolean ignoreFlag, long seq) {
        this.ignoreFlag = ignoreFlag;
        this.messageSeq = seq;
    }

    @Override
    public void run() {
        try {
            // Blocks the executor thread for the full 20 seconds; an interrupt lands in the catch
            // and skips the status check entirely.
            Thread.sleep(20 * 1000);
            UserMessage me = DatabaseManager.getProfileRepository().findBySeq(messageSeq);
            // A seq with no stored message, such as one sent by pushMessage or one of types 21 and
            // 22, leaves nothing to update.
            if(me != null){
                // still sending after 20 seconds: mark as failed
                if (me.getStatus() == 0 && me.getStatus() == 0) {
                    // Also set on the loaded object so saveConversation stores the conversation
                    // with the failed status, not the stale 0.
                    me.setStatus(101);
                    DatabaseManager.getProfileRepository().updateStatusByKey(me.getId(), 101);
                    DatabaseManager.getGroupRepository().saveConversation(me);
                    DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
                    DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
                }
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
