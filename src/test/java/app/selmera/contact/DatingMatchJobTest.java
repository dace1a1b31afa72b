package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.selmera.testing.StandInSignIn.await;

import app.selmera.contact.bean.MateUser;
import app.selmera.contact.mvvm.viewmodel.DatingViewModel;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.PaidChatHost;
import app.selmera.testing.StandInSignIn;
import app.selmera.webrtc.bean.Caller;
import com.google.gson.JsonObject;
import common.AppHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The MATCH tab's video match: the dating model asks the server for a mate; with a balance below
 * the host's price it is told the balance is low, with enough it gets a host who charges for
 * video with a timed (RM-) call token, and stores the host for the call screen.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (a config no other test class has): ContactApis keeps the client of the first
// server it was built with.
@Config(instrumentedPackages = {"app.selmera.contact.network", "app.selmera.contact.mvvm.viewmodel"})
public class DatingMatchJobTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    @Test
    public void theMatchFindsAHostWhoChargesForVideo() throws Exception {
        StandInSignIn signIn = new StandInSignIn(server);
        String host = PaidChatHost.signIn(signIn, "15550031", 10);
        JsonObject viewer = signIn.signIn("15550032");
        AppHolder.init(RuntimeEnvironment.getApplication(), null);
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), viewer.get("user_id").getAsString());

        // Below the host's price a minute, the match tells the balance is low.
        DatingViewModel model = new DatingViewModel();
        model.queryMate(0, 0);
        assertTrue(await(model.getBalanceLow(), null));

        server.creditDiamonds(viewer.get("user_id").getAsString(), 10);
        model.queryMate(0, 0);
        MateUser mate = await(model.getMateUser(), null);
        assertEquals(host, mate.getUserId());
        assertTrue(mate.isAnchor());
        assertTrue(Caller.Companion.isDatingRM(mate.getToken()));
        assertEquals(host, DatabaseManager.getSyncRepository().findUser(host).getUserId());
    }
}
