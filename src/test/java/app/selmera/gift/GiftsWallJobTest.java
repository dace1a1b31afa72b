package app.selmera.gift;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.comp.pay.bean.Gift;
import app.selmera.gift.ui.activity.GiftsListActivity;
import app.selmera.gift.ui.adapter.GiftsListAdapter;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInSignIn;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A user's gift wall (GiftsListActivity, its wall page) shows the gifts others sent them. */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the pay API service keeps the client of the first server it was built with.
@Config(instrumentedPackages = "app.selmera.gift.ui.viewmodel")
public class GiftsWallJobTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    @Test
    public void theWallOfAUserShowsTheGiftSentToThem() throws Exception {
        StandInSignIn signIn = new StandInSignIn(server);
        String friend = signIn.account("15550062").get("user_id").getAsString();
        String me = signIn.signIn("15550061").get("user_id").getAsString();
        server.creditDiamonds(me, 200);
        GiftHistoryJobTest.give(friend, 3, 2);

        GiftsListActivity wall = Robolectric.buildActivity(GiftsListActivity.class,
                new Intent().putExtra("userId", friend)).setup().get();
        List<Gift> shown = null;
        for (int i = 0; i < 500 && (shown == null || shown.isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            RecyclerView list = wall.findViewById(R.id.listRv);
            shown = list == null ? null : ((GiftsListAdapter) list.getAdapter()).getData();
            Thread.sleep(10);
        }
        assertEquals(1, shown.size());
        assertEquals(3, shown.get(0).getProductId());
        assertEquals(2, shown.get(0).getQuantity());
    }
}
