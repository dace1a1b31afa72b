package app.selmera.web.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Contact;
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
 * A page's follow or unfollow of an official account through OfficialJSBridge: an id the server
 * refuses (a user who is no official account) is reported as not done, and the contact stays.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: ApiHolder keeps the client of the first server it was built with.
@Config(instrumentedPackages = "app.selmera.web.network")
public class OfficialFollowRefusedTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    @Test
    public void aRefusedFollowOrUnfollowIsNoSuccess() throws Exception {
        StandInSignIn signIn = new StandInSignIn(server);
        String official = signIn.account("15550671").get("user_id").getAsString();
        server.setUserType(official, 100);
        String friend = signIn.account("15550672").get("user_id").getAsString();
        JsonObject me = signIn.signIn("15550673");
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), me.get("user_id").getAsString());
        DatabaseManager.getContactRepository().insertOrReplaceContact(new Contact(friend, 2, 1L, null));

        OfficialJSBridge bridge = new OfficialJSBridge();
        assertTrue(bridge.setOfficialFollowState(official, true));
        assertFalse(bridge.setOfficialFollowState(friend, true));
        assertFalse(bridge.setOfficialFollowState(friend, false));
        assertNotNull(DatabaseManager.getContactRepository().getContact(friend));
    }
}
