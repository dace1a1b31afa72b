package app.selmera.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.SwitchButton;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.message.mvp.ui.activity.ConversationManageActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.DeviceAccount;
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
 * Do-not-disturb on a conversation: in the chat settings Alice turns it on for her chat with Bob;
 * the server keeps it, her device marks Bob, and the settings show it when opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ConversationDndJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void doNotDisturbIsSavedOnTheServer() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        StandInSignIn signIn = new StandInSignIn(api.server());
        String bobId = signIn.account("15550502").get("user_id").getAsString();
        JsonObject alice = signIn.signIn("15550501");
        DeviceAccount.store(alice);
        User bob = new User();
        bob.setUserId(bobId);
        DatabaseManager.getSyncRepository().saveUser(bob);

        Intent open = new Intent(app, ConversationManageActivity.class).putExtra("userId", bobId);
        ConversationManageActivity settings = Robolectric.buildActivity(ConversationManageActivity.class, open).setup().get();
        SwitchButton dnd = ((SettingItemView) settings.findViewById(R.id.manage_nodisturb_sb)).getSwitchButton();
        assertFalse(dnd.isChecked());
        dnd.setChecked(true);
        SignInScreens.await(() -> DatabaseManager.getSyncRepository().findUser(bobId).getDnd() ? true : null);

        String body = "{\"user_ids\":[\"" + bobId + "\"]}";
        JsonObject atServer = SignInScreens.call(api.server(), "POST", "v1/friends/settings",
                alice.get("token").getAsString(), body);
        assertTrue(atServer.toString(), atServer.getAsJsonObject("data").getAsJsonArray("users")
                .get(0).getAsJsonObject().get("dnd").getAsBoolean());

        ConversationManageActivity again = Robolectric.buildActivity(ConversationManageActivity.class, open).setup().get();
        assertTrue(((SettingItemView) again.findViewById(R.id.manage_nodisturb_sb)).getSwitchButton().isChecked());
    }
}
