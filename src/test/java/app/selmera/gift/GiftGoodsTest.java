package app.selmera.gift;

import static app.selmera.testing.StandInSignIn.await;
import static org.junit.Assert.assertEquals;

import app.selmera.base.bean.RequestResult;
import app.selmera.comp.pay.bean.Goods;
import app.selmera.gift.ui.viewmodel.GiftViewModel;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInSignIn;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The goods the gift dialogs offer come from the server; the in-call request keeps only those
 * priced at most its limit. (Buying one waits for the message part's /Message route group.)
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the pay API service keeps the client of the first server it was built with.
@Config(instrumentedPackages = "app.selmera.comp.pay.network")
public class GiftGoodsTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    @Test
    public void theGiftTabShowsEveryGoodAndTheRequestTabOnlyThoseWithinItsPrice() throws Exception {
        new StandInSignIn(server).signIn("15550031");

        GiftViewModel all = new GiftViewModel();
        all.queryGiftsProduct(-1);
        assertEquals(4, await(all.getGiftsProductResult(), null).getData().size());

        // 1 and 10 stay, 99 and 520 go.
        GiftViewModel upTo10 = new GiftViewModel();
        upTo10.queryGiftsProduct(10);
        RequestResult<List<Goods>> goods = await(upTo10.getGiftsProductResult(), null);
        assertEquals(2, goods.getData().size());
        assertEquals(10, goods.getData().get(1).getPrice());
    }
}
