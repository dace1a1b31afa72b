package app.selmera.contact.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static app.selmera.testing.StandInSignIn.await;

import app.selmera.base.bean.RequestResult;
import app.selmera.contact.bean.response.MultiPaidUser;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.PaidChatHost;
import app.selmera.testing.StandInSignIn;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The paid-chat list of the LUCK tab: the list model loads the users who offer paid chat, one
 * language at a time, and stops asking once the server has no further page.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: ContactApis keeps the client of the first server it was built with.
@Config(instrumentedPackages = "app.selmera.contact.network")
public class PaidChatListJobTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    @Test
    public void thePaidChatListShowsTheHostsOfTheChosenLanguage() throws Exception {
        StandInSignIn signIn = new StandInSignIn(server);
        String host = PaidChatHost.signIn(signIn, "15550021", 10, "en");
        JsonObject viewer = signIn.signIn("15550022");
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), viewer.get("user_id").getAsString());

        PaidChatViewModel model = new PaidChatViewModel();
        model.queryHotList(true, "en");
        RequestResult<List<MultiPaidUser>> english = await(model.getPaidUsers(), null);
        assertEquals(0, english.getCode());
        assertEquals(1, english.getData().size());
        assertEquals(host, english.getData().get(0).getData().getUserId());

        model.queryHotList(true, "zh");
        RequestResult<List<MultiPaidUser>> chinese = await(model.getPaidUsers(), english);
        assertEquals(0, chinese.getData().size());

        // The last page had no cursor, so a further page is answered empty without a request.
        model.queryHotList(false, "zh");
        RequestResult<List<MultiPaidUser>> more = await(model.getPaidUsers(), chinese);
        assertNull(more.getData());
    }
}
