package app.selmera.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.comp.pay.bean.Gift;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.gift.ui.activity.GiftsListActivity;
import app.selmera.gift.ui.adapter.GiftsListAdapter;
import app.selmera.gift.ui.fragment.GiftsListFragment;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.DeviceAccount;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A user's gift history (GiftsListActivity on the user's own page, its history tab) lists each gift
 * received, newest first, with its picture and who sent it.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the pay API service keeps the client of the first server it was built with.
@Config(instrumentedPackages = "app.selmera.gift.ui.viewmodel")
public class GiftHistoryJobTest {

    /** The send path of comp/pay/network/PayApiService. */
    interface Shop {
        @POST("/v1/shop/buyAndGive")
        Observable<ResponseResult<JsonObject>> buyAndGive(@Body JsonObject body);
    }

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    /** Gives a gift as the signed-in user, through the pay API's send path. */
    static void give(String to, int productId, int quantity) {
        JsonObject gift = new JsonObject();
        gift.addProperty("productId", productId);
        gift.addProperty("receiveUserId", to);
        gift.addProperty("quantity", quantity);
        assertEquals(0, HttpClientManager.INSTANCE.createService(Shop.class).buyAndGive(gift).blockingFirst().code);
    }

    @Test
    public void theHistoryListsEachGiftReceivedWithItsSender() throws Exception {
        StandInSignIn signIn = new StandInSignIn(server);
        JsonObject me = signIn.account("15550081");
        String bob = signIn.signIn("15550082").get("user_id").getAsString();
        server.creditDiamonds(bob, 400);
        String myId = me.get("user_id").getAsString();
        give(myId, 1, 1);
        give(myId, 3, 3);

        signIn.use(me);
        DeviceAccount.store(me);
        User myself = new User();
        myself.setUserId(myId);
        DatabaseManager.getSyncRepository().saveUser(myself);
        GiftsListActivity page = Robolectric.buildActivity(GiftsListActivity.class,
                new Intent().putExtra("userId", myId).putExtra("POSITION", 1)).setup().get();
        List<Gift> shown = null;
        for (int i = 0; i < 500 && (shown == null || shown.isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                RecyclerView list = f.getView() == null ? null : f.getView().findViewById(R.id.listRv);
                if (f instanceof GiftsListFragment && !f.requireArguments().getBoolean("isWall", true) && list != null) {
                    shown = ((GiftsListAdapter) list.getAdapter()).getData();
                }
            }
            Thread.sleep(10);
        }
        assertEquals(2, shown.size());
        assertEquals(3, shown.get(0).getProductId());
        assertEquals(3, shown.get(0).getQuantity());
        assertEquals(1, shown.get(1).getProductId());
        assertEquals(Long.parseLong(bob), shown.get(0).getGiver().getGiverUserId());
        assertTrue(shown.get(0).getProductPic().endsWith("/files/gift-3"));
    }
}
