package app.selmera.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.contact.mvp.ui.activity.SelectLocalRecentActivity;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.message.mvp.ui.activity.TransferMessageActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.messager.mvp.ui.activity.ShareActivity;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Share into a chat: a text that another app shares with this one goes, through the main screen,
 * the recent chats (Carol picked) and the forward page, to Carol.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ShareIntoChatJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aSharedTextReachesThePickedChat() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject carol = signIn.account("15551201");
        String carolId = carol.get("user_id").getAsString();
        SignInScreens.call(api.server(), "PUT", "v1/user/profile", carol.get("token").getAsString(), "{\"nick_name\":\"Carol\"}");
        JsonObject bob = signIn.signIn("15551202");
        String bobId = bob.get("user_id").getAsString();
        ChatDevice.connect(bob, "15551202", 1);
        PeerSocket carolDevice = new PeerSocket(signIn, carol, bob);
        // Carol wrote to Bob, so she stands among his recent chats.
        carolDevice.text(bobId, "hi Bob");
        SignInScreens.await(() -> DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(carolId));

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "see you at noon");
        send.setComponent(app.getPackageManager().resolveActivity(send, 0).getComponentInfo().getComponentName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        share.findViewById(R.id.forward_btn).performClick();

        next(MainActivity.class);
        SelectLocalRecentActivity recent = next(SelectLocalRecentActivity.class);
        RecyclerView list = recent.findViewById(R.id.listRv);
        View row = SignInScreens.await(() -> rowShowing(list, "Carol"));
        row.performClick();
        recent.findViewById(R.id.toolbar_r_txt).performClick();

        TransferMessageActivity transfer = next(TransferMessageActivity.class);
        assertEquals("see you at noon", ((TextView) transfer.findViewById(R.id.simple_content_tv)).getText().toString());
        transfer.findViewById(R.id.tofriend_send_bt).performClick();

        ChatMessages.ChatMessage text = carolDevice.awaitNext(ChatMessages.ChatMessage.Type.TEXT);
        assertNotNull("the shared text did not reach Carol", text);
        assertEquals("see you at noon", text.getContent().toStringUtf8());
        carolDevice.close();
    }

    /** The activity the app started last, started as Android starts it. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = SignInScreens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row of the list whose texts hold this one; null while none does. */
    public static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ReceiveJobTest.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
