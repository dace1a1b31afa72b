package app.selmera.contact;

import static org.junit.Assert.assertTrue;
import static app.selmera.testing.SignInScreens.await;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import app.selmera.contact.mvp.ui.activity.RecommendCallActivity;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.mall.mvp.ui.fragment.DiamondChargeDialogFragment;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.PaidChatHost;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * Answering a recommended call of a host whose video minute costs more than my balance: the call
 * gate asks the server for the host's chat config and, the host being a paid host (type 10),
 * opens the diamond recharge instead of the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network"})
public class RecommendCallJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void answeringAHostAboveMyBalanceOpensTheRecharge() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject host = signIn.signIn("15550141");
        String hostId = host.get("user_id").getAsString();
        PaidChatHost.setUp(30);
        api.server().setUserType(hostId, 10);
        String me = DeviceAccount.store(signIn.signIn("15550142"));
        api.server().creditDiamonds(me, 20);
        for (String id : new String[]{me, hostId}) {
            User user = new User();
            user.setUserId(id);
            DatabaseManager.getSyncRepository().saveUser(user);
        }

        RecommendCallActivity ring = Robolectric.buildActivity(RecommendCallActivity.class,
                new Intent().putExtra("userId", hostId).putExtra("type", 0)).setup().get();
        // The answer button takes a click once half a second has passed since the last one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ring.findViewById(app.selmera.webrtc.R.id.answerCallBtn).performClick();
        await(() -> ring.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DiamondChargeDialogFragment) ? true : null);
        assertTrue(DatabaseManager.getSyncRepository().findUser(hostId).getType() == 10);
    }
}
