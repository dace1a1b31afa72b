package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static app.selmera.testing.StandInSignIn.await;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.bean.RequestResult;
import app.selmera.contact.bean.ResponseSearchFriend;
import app.selmera.contact.mvp.ui.activity.ContactListActivity;
import app.selmera.contact.mvp.ui.activity.SearchContactListActivity;
import app.selmera.contact.mvp.ui.adapter.FansListAdapter;
import app.selmera.contact.viewModel.ContactViewModel;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInSignIn;
import com.google.gson.JsonObject;
import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The contact list's fans page: the contact model lists the people who follow the account (a fan
 * it follows back marked as such), not those it only follows, less those blocked on this device;
 * the page after the last is empty; a search for a name as typed, brackets and all, shows the fan.
 * The list's search opens the contact search, whose typed text the user can clear.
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

    private static void follow(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("friend_id", id);
        HttpClientManager.INSTANCE.createService(Api.class).follow(body).blockingFirst();
    }

    @Test
    public void theFansPageShowsMyFollowersLessTheLocallyBlocked() throws Exception {
        StandInSignIn signIn = new StandInSignIn(server);
        JsonObject me = signIn.account("15550043");
        String myId = me.get("user_id").getAsString();
        String followedBack = signIn.signIn("15550041").get("user_id").getAsString();
        follow(myId);
        String blocked = signIn.signIn("15550042").get("user_id").getAsString();
        follow(myId);
        JsonObject dan = signIn.signIn("15550044");
        String fan = dan.get("user_id").getAsString();
        SignInScreens.call(server, "PUT", "v1/user/profile", dan.get("token").getAsString(), "{\"nick_name\":\"Dan (work)\"}");
        follow(myId);
        String followed = signIn.account("15550045").get("user_id").getAsString();
        signIn.use(me);
        follow(followedBack);
        follow(followed);
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), myId);
        User user = new User();
        user.setUserId(blocked);
        DatabaseManager.getSyncRepository().saveUser(user);
        DatabaseManager.getSyncRepository().updateBlocked(blocked, true);

        ContactViewModel model = new ContactViewModel();
        model.loadFansList(null, true);
        RequestResult<List<ResponseSearchFriend.Friend>> page = await(model.getSearchFriendResult(), null);
        assertEquals(0, page.getCode());
        assertEquals(2, page.getData().size());
        assertEquals(followedBack, page.getData().get(0).getUserId());
        assertEquals(2, page.getData().get(0).getRelation());
        assertEquals(fan, page.getData().get(1).getUserId());
        assertEquals(1, page.getData().get(1).getRelation());

        model.loadFansList(null, false);
        RequestResult<List<ResponseSearchFriend.Friend>> last = await(model.getSearchFriendResult(), page);
        assertEquals(0, last.getData().size());

        // A search typed with a bracket finds the fan and highlights the name in the row.
        model.loadFansList("Dan (", true);
        FansListAdapter adapter = new FansListAdapter();
        adapter.setKeyword("Dan (");
        adapter.setNewData(await(model.getSearchFriendResult(), last).getData());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("Dan (work)", ((TextView) list.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());
    }

    @Test
    public void clearingTheContactSearchTextKeepsTheSearchOpen() {
        JsonObject me = new StandInSignIn(server).signIn("15550046");
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), me.get("user_id").getAsString());
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        contacts.findViewById(app.selmera.base.R.id.toolbar_r_img1).performClick();
        SearchContactListActivity search = Robolectric.buildActivity(SearchContactListActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup().get();
        EditText text = search.findViewById(app.selmera.base.R.id.toolbar_search_et);
        text.setText("Mia");
        search.findViewById(app.selmera.base.R.id.toolbar_search_clear_iv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", text.getText().toString());
        assertFalse(search.isFinishing());
    }
}
