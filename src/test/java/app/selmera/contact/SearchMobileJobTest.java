package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static app.selmera.testing.StandInSignIn.await;

import app.selmera.base.bean.RequestResult;
import app.selmera.contact.bean.ResponseSearchUser;
import app.selmera.contact.viewModel.ContactViewModel;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.Pair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Search by mobile: the contact model finds the account of a mobile number, and following it from
 * the result stores the new relation (the follow prunes the contact work through /Contact/agency_worker).
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: ContactApis keeps the client of the first server it was built with.
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network"})
public class SearchMobileJobTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    @Test
    public void aMobileFindsItsAccountWhichTheSearcherThenFollows() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(server);
        String found = signIn.account("15550051").get("user_id").getAsString();
        JsonObject me = signIn.signIn("15550052");
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), me.get("user_id").getAsString());

        ContactViewModel model = new ContactViewModel();
        model.searchUser("15550051", true);
        RequestResult<List<ResponseSearchUser.User>> result = await(model.getSearchUserResult(), null);
        assertEquals(0, result.getCode());
        assertEquals(1, result.getData().size());
        assertEquals(found, result.getData().get(0).getUserId());

        model.followUser(found, 0);
        RequestResult<Pair<Integer, Integer>> follow = await(model.getFollowResult(), null);
        assertEquals(0, follow.getCode());
        assertEquals(0, (int) follow.getData().getFirst());
        assertEquals(1, DatabaseManager.getSyncRepository().findUser(found).getUserRelation());
    }
}
