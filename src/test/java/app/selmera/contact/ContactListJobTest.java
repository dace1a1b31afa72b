package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static app.selmera.testing.StandInSignIn.await;

import app.selmera.base.bean.RequestResult;
import app.selmera.contact.bean.ResponseSearchFriend;
import app.selmera.contact.viewModel.ContactViewModel;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInSignIn;
import com.google.gson.JsonObject;
import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The contact list's fans and followings page: the contact model lists the people the account
 * follows, less those blocked on this device.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (a config no other test class has): ContactApis keeps the client of the first
// server it was built with.
@Config(instrumentedPackages = {"app.selmera.contact.network", "app.selmera.contact.viewModel"})
public class ContactListJobTest {

    interface Api {
        @POST("/v1/friends/relation")
        Observable<ResponseResult<JsonObject>> follow(@Body JsonObject body);
    }

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    @Test
    public void theListShowsTheFollowedUsersLessTheLocallyBlocked() throws Exception {
        StandInSignIn signIn = new StandInSignIn(server);
        String kept = signIn.account("15550041").get("user_id").getAsString();
        String blocked = signIn.account("15550042").get("user_id").getAsString();
        JsonObject me = signIn.signIn("15550043");
        Api api = HttpClientManager.INSTANCE.createService(Api.class);
        for (String id : new String[]{kept, blocked}) {
            JsonObject body = new JsonObject();
            body.addProperty("friend_id", id);
            api.follow(body).blockingFirst();
        }
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), me.get("user_id").getAsString());
        User user = new User();
        user.setUserId(blocked);
        DatabaseManager.getSyncRepository().saveUser(user);
        DatabaseManager.getSyncRepository().updateFlagA(blocked, true);

        ContactViewModel model = new ContactViewModel();
        model.loadFansList(null, true);
        RequestResult<List<ResponseSearchFriend.Friend>> page = await(model.getSearchFriendResult(), null);
        assertEquals(0, page.getCode());
        assertEquals(1, page.getData().size());
        assertEquals(kept, page.getData().get(0).getUserId());
    }
}
