package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static app.selmera.testing.SignInScreens.await;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.bean.RequestResult;
import app.selmera.contact.bean.ResponseSearchFriend;
import app.selmera.contact.mvp.ui.activity.SearchMobileActivity;
import app.selmera.contact.mvp.ui.adapter.SearchUserAdapter;
import app.selmera.contact.viewModel.ContactViewModel;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A friend request from the search by mobile: I find the other user and tap the add button of
 * the row; the other user, finding me the same way, adds me back, which makes us friends; the
 * friend list of each of us shows the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network"})
public class FriendRequestJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    /** Searches this mobile on the search screen as the account of the device, and taps add on the row found. */
    static void searchAndAdd(String mobile) throws Exception {
        // The app sends one search a second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SearchMobileActivity search = Robolectric.buildActivity(SearchMobileActivity.class,
                new Intent().putExtra("searchKey", mobile)).setup().get();
        RecyclerView list = search.findViewById(R.id.listRv);
        SearchUserAdapter adapter = (SearchUserAdapter) list.getAdapter();
        await(() -> adapter.getData().isEmpty() ? null : adapter);
        int row = adapter.getHeaderLayoutCount();
        await(() -> list.findViewHolderForAdapterPosition(row)).itemView.findViewById(R.id.relationIv).performClick();
        ContactViewModel model = new ViewModelProvider(search).get(ContactViewModel.class);
        await(() -> model.getFollowResult().getValue());
    }

    /** The relation of the only one in the fans page of the account of the device to it. */
    private static int onlyFriend(String userId) throws Exception {
        ContactViewModel model = new ContactViewModel();
        model.loadFansList(null, true);
        RequestResult<List<ResponseSearchFriend.Friend>> page = StandInSignIn.await(model.getSearchFriendResult(), null);
        assertEquals(1, page.getData().size());
        assertEquals(userId, page.getData().get(0).getUserId());
        return page.getData().get(0).getRelation();
    }

    @Test
    public void aRequestAcceptedMakesBothFriends() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject peer = signIn.account("15550081");
        JsonObject me = signIn.signIn("15550082");
        DeviceAccount.store(me);
        searchAndAdd("15550081");

        signIn.use(peer);
        DeviceAccount.store(peer);
        searchAndAdd("15550082");
        // the fans page marks a fan followed back with 2
        assertEquals(2, onlyFriend(me.get("user_id").getAsString()));

        signIn.use(me);
        DeviceAccount.store(me);
        assertEquals(2, onlyFriend(peer.get("user_id").getAsString()));
    }
}
