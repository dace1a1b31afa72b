package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.selmera.testing.SignInScreens.await;

import android.content.Intent;

import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.SwitchButton;
import app.selmera.contact.mvp.ui.activity.FriendSettingActivity;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A friend's settings: blocking the friend (confirmed in the sheet) puts the friend on my block
 * list on the server; deleting the friend (confirmed) drops the relation there and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network"})
public class FriendSettingJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    /** How many are on the block list of the account of this token on the server. */
    private static int blocked(String token) {
        try {
            return SignInScreens.call(api.server(), "GET", "v1/friends/blacklist", token, null)
                    .getAsJsonObject("data").getAsJsonArray("list").size();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Test
    public void blockingAndDeletingAFriendAreSavedOnTheServer() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject friend = signIn.account("15550101");
        String friendId = friend.get("user_id").getAsString();
        JsonObject me = signIn.signIn("15550102");
        String token = me.get("token").getAsString();
        String follow = "{\"friend_id\":\"" + friendId + "\"}";
        SignInScreens.call(api.server(), "POST", "v1/friends/relation", token, follow);
        DeviceAccount.store(me);
        User stored = new User();
        stored.setUserId(friendId);
        stored.setUserRelation(2);
        DatabaseManager.getSyncRepository().saveUser(stored);

        FriendSettingActivity page = Robolectric.buildActivity(FriendSettingActivity.class,
                new Intent().putExtra("userId", friendId)).setup().get();
        SwitchButton mask = ((SettingItemView) page.findViewById(R.id.item_mask)).getSwitchButton();
        mask.setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        await(() -> blocked(token) == 1 ? true : null);
        // the stored friend is now blocked, and the page shows it so without asking again
        await(() -> DatabaseManager.getSyncRepository().findUser(friendId).getBlocked() ? true : null);
        assertTrue(mask.isChecked());
        assertEquals(friendId, SignInScreens.call(api.server(), "GET", "v1/friends/blacklist", token, null)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("userId").getAsString());

        page.findViewById(R.id.delete_friends).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        await(() -> page.isFinishing() ? true : null);
        assertTrue(SignInScreens.call(api.server(), "POST", "v1/friends/search", token, "{}")
                .getAsJsonObject("data").getAsJsonArray("list").isEmpty());
    }
}
