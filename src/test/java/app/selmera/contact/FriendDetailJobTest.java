package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.selmera.testing.StandInSignIn.await;

import app.selmera.contact.mvvm.viewmodel.FriendDetailViewModel;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Contact;
import app.selmera.database.bean.User;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInSignIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The friend detail's unfollow: the detail model drops the relation on the server, then turns the
 * stored relation of friends both ways (2) into 3 (a fan), clears the remark name and removes the contact.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: ContactApis keeps the client of the first server it was built with.
@Config(instrumentedPackages = {"app.selmera.contact.network", "app.selmera.contact.mvvm"})
public class FriendDetailJobTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    @Test
    public void unfollowingDropsTheRelationAndTheContact() throws Exception {
        StandInSignIn signIn = new StandInSignIn(server);
        String friend = signIn.account("15550061").get("user_id").getAsString();
        JsonObject me = signIn.signIn("15550062");
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), me.get("user_id").getAsString());
        User user = new User();
        user.setUserId(friend);
        user.setUserRelation(2);
        user.setRealName("Remark");
        DatabaseManager.getSyncRepository().saveUser(user);
        DatabaseManager.getContactRepository().insertOrReplaceContact(new Contact(friend, 2, 1L, null));

        FriendDetailViewModel model = new FriendDetailViewModel();
        model.unFollowUser(friend);
        assertTrue(await(model.getUnfollowResult(), null));
        User stored = DatabaseManager.getSyncRepository().findUser(friend);
        assertEquals(3, stored.getUserRelation());
        assertEquals("", stored.getRealName());
        assertNull(DatabaseManager.getContactRepository().getContact(friend));
    }
}
