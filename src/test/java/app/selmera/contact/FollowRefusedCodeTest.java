package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static app.selmera.testing.SignInScreens.await;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.bean.RequestResult;
import app.selmera.contact.mvp.ui.activity.SearchMobileActivity;
import app.selmera.contact.mvp.ui.adapter.SearchUserAdapter;
import app.selmera.contact.viewModel.ContactViewModel;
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

/**
 * Adding, from the search by mobile, someone who has blocked me: the server refuses with its own
 * code and no data, and that code, not a network failure's, is what the screen gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network"})
public class FollowRefusedCodeTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aRefusedFollowKeepsTheServersCode() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15551371");
        JsonObject bob = signIn.signIn("15551372");
        DeviceAccount.store(bob);
        SignInScreens.call(api.server(), "PUT", "v1/friends/blacklist/" + bob.get("user_id").getAsString(),
                alice.get("token").getAsString(), "{}");

        SearchMobileActivity search = Robolectric.buildActivity(SearchMobileActivity.class,
                new Intent().putExtra("searchKey", "15551371")).setup().get();
        RecyclerView list = search.findViewById(R.id.listRv);
        SearchUserAdapter adapter = (SearchUserAdapter) list.getAdapter();
        await(() -> adapter.getData().isEmpty() ? null : adapter);
        int row = adapter.getHeaderLayoutCount();
        await(() -> list.findViewHolderForAdapterPosition(row)).itemView.findViewById(R.id.relationIv).performClick();
        ContactViewModel model = new ViewModelProvider(search).get(ContactViewModel.class);
        RequestResult<?> followed = await(() -> model.getFollowResult().getValue());
        // 42020: the one to follow has blocked me
        assertEquals(42020, followed.getCode());
    }
}
