package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.contact.mvp.ui.activity.SelectLocalContactActivity;
import app.selmera.contact.mvp.ui.activity.SelectLocalRecentActivity;
import app.selmera.message.ShareIntoChatJobTest;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.messager.mvp.ui.activity.ShareActivity;
import app.selmera.testing.ChatDevice;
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
 * Picking a friend to share with: Carol follows Bob and Bob follows her back from the search, so
 * they are friends both ways; a text shared into the app goes to the recent chats, whose new-chat
 * entry opens the pick page of contacts, which lists Carol.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network"})
public class SharePickJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aFriendBothWaysIsListedToShareWith() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject carol = signIn.account("15550121");
        String carolToken = carol.get("token").getAsString();
        SignInScreens.call(api.server(), "PUT", "v1/user/profile", carolToken, "{\"nick_name\":\"Carol\"}");
        JsonObject bob = signIn.signIn("15550122");
        ChatDevice.connect(bob, "15550122", 1);
        SignInScreens.call(api.server(), "POST", "v1/friends/relation", carolToken,
                "{\"friend_id\":\"" + bob.get("user_id").getAsString() + "\"}");
        FriendRequestJobTest.searchAndAdd("15550121");

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "see you");
        send.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0)
                .getComponentInfo().getComponentName());
        Robolectric.buildActivity(ShareActivity.class, send).setup().get().findViewById(R.id.forward_btn).performClick();
        ShareIntoChatJobTest.next(MainActivity.class);
        ShareIntoChatJobTest.next(SelectLocalRecentActivity.class).findViewById(R.id.create_new_tv).performClick();

        RecyclerView list = ShareIntoChatJobTest.next(SelectLocalContactActivity.class).findViewById(R.id.listRv);
        View carolRow = SignInScreens.await(() -> ShareIntoChatJobTest.rowShowing(list, "Carol"));
        // the list fills the width; a row leaves room for several on the screen
        assertEquals(list.getRootView().getWidth(), list.getWidth());
        assertTrue(carolRow.getHeight() * 3 < list.getRootView().getHeight());
    }
}
