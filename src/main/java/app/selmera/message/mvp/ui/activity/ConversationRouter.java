/*
 * Implements the conversation-launch service registered under a router path. A caller hands it a
 * Context through init and then calls startConversation. That call packs every argument into an
 * Intent extra keyed by its parameter name and starts ChatActivity from the stored context.
 */
package app.selmera.message.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;

import app.selmera.message.activity.ChatActivity;
import app.selmera.router.service.IConversationActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

/**
 * context stays null until init runs, and startConversation needs it set first.
 */
@Route(path = "/Message/ARouteConversationActivity")
public class ConversationRouter implements IConversationActivity {

    private Context context;

    @Override
    public void startConversation(String userId, String roomId, String name, String avatar, boolean isRoom, long tableId, ArrayList<String> userIds, boolean isFriend, boolean showKeyboard) {
        Intent intent = new Intent(context, ChatActivity.class);
        // Each key is the parameter name; a reader of these extras must use the same string, since
        // a mismatched key just yields the getter's default value.
        intent.putExtra("userId", userId);

        intent.putExtra("roomId", roomId);

        intent.putExtra("name", name);

        intent.putExtra("avatar", avatar);

        intent.putExtra("isRoom", isRoom);

        intent.putExtra("tableId", tableId);

        intent.putExtra("userIds", userIds);

        intent.putExtra("isFriend", isFriend);

        intent.putExtra("showKeyboard", showKeyboard);

        context.startActivity(intent);
    }

    @Override
    public void init(Context context) {
        // Only the reference is kept, so every later launch uses whichever context was passed
        // last.
        this.context = context;
    }
}
