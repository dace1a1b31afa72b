/*
 * Sends a quick-reply text message built from the intent's TYPE, ID, CONTENT, NAME and AVATAR
 * extras, calling MessageHelper.sendTextChatMessage on the IntentService worker thread.
 */
package app.selmera.message.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import app.selmera.remote.util.MessageHelper;

/**
 * 快速回复消息。
 *
 */
public class QuickReplyService extends IntentService {

    public QuickReplyService() {
        super("");
    }

    public QuickReplyService(String name) {
        super(name);
    }

    private static final String TAG = "QuickReplyService";

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent: ");
        final int type = intent.getIntExtra("TYPE", 0);
        final String id = intent.getStringExtra("ID");
        final String content = intent.getStringExtra("CONTENT");
        final String displayName = intent.getStringExtra("NAME");
        final String iconUrl = intent.getStringExtra("AVATAR");
        // Only TYPE 1 sends; a missing TYPE reads as 0, and that value and any other are ignored.
        if (type == 1) {
            MessageHelper.sendTextChatMessage(id, content, displayName, iconUrl);
        }
    }
}
