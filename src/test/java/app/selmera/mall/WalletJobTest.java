package app.selmera.mall;

import static app.selmera.testing.StandInSignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.selmera.base.bean.RequestResult;
import app.selmera.mall.bean.response.DiamondChargeProduct;
import app.selmera.mall.bean.response.DiamondRecord;
import app.selmera.mall.viewmodel.DiamondViewModel;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInSignIn;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet: its model shows the diamond balance, the records behind it (once) and what can be bought. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    @Test
    public void theWalletShowsTheBalanceItsRecordsAndTheRechargeProducts() throws Exception {
        String me = new StandInSignIn(server).signIn("15550021").get("user_id").getAsString();
        server.creditDiamonds(me, 120);

        DiamondViewModel wallet = new DiamondViewModel();
        wallet.queryDiamond();
        assertEquals(Integer.valueOf(120), await(wallet.getDiamondCount(), null));

        wallet.queryDiamondRecords();
        RequestResult<List<DiamondRecord>> records = await(wallet.getRecordResults(), null);
        assertEquals(0, records.getCode());
        assertEquals("120", records.getData().get(0).getAmount());
        // the page after the last record is empty (the list ends; no record comes twice)
        wallet.queryDiamondRecords();
        assertTrue(await(wallet.getRecordResults(), records).getData().isEmpty());

        wallet.queryProducts();
        RequestResult<List<DiamondChargeProduct>> products = await(wallet.getProductResults(), null);
        assertEquals(0, products.getCode());
        assertFalse(products.getData().get(0).getPrices().isEmpty());
    }
}
