package app.selmera.comp.pay;

import static app.selmera.testing.StandInSignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.selmera.comp.pay.utils.PayUtil;
import app.selmera.lib.googlepay.PurchaseRecord;
import app.selmera.lib.googlepay.SPUtil;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mall.viewmodel.DiamondViewModel;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A diamond purchase: the server makes the order, Play Billing (no store here) never confirms it,
 * so the order ends unpaid, the buyer is told so, and no diamonds are granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PurchaseFlowTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("the flow did not end", done.getAsBoolean());
    }

    @Test
    public void purchaseEndsUnpaidAndGrantsNothing() throws Exception {
        StartupProviders.run();
        new StandInSignIn(server).signIn("15550031");
        PayUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class, new Intent()).setup().get();

        List<String> launched = new ArrayList<>();
        List<Integer> results = new ArrayList<>();
        PayUtil.INSTANCE.order(screen, "diamond_60", "google_pay", "test", false, false,
                sku -> { launched.add(sku); return Unit.INSTANCE; },
                code -> { results.add(code); return Unit.INSTANCE; });
        waitFor(() -> !results.isEmpty());

        assertTrue("no billing flow is launched", launched.isEmpty());
        // The product is not found without a store: the order is dropped (-4) and its record failed (7).
        assertEquals(List.of(-4), results);
        PurchaseRecord record = SPUtil.INSTANCE.queryLatestRecord(r -> "diamond_60".equals(r.getProductId()));
        assertNotNull(record);
        assertEquals(7, record.getState());
        assertNull(record.getPurchase());

        DiamondViewModel wallet = new DiamondViewModel();
        wallet.queryDiamond();
        assertEquals(Integer.valueOf(0), await(wallet.getDiamondCount(), null));
    }
}
