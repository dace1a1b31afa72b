package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.selmera.testing.StandInSignIn.await;

import android.content.Intent;

import app.selmera.base.constant.TabKeys;
import app.selmera.contact.activity.DatingInfoActivity;
import app.selmera.contact.mvvm.viewmodel.DatingViewModel;
import app.selmera.database.DatabaseManager;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.MainScreen;
import app.selmera.testing.PaidChatHost;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import app.selmera.webrtc.bean.Caller;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The MATCH tab's video match: with a balance below the host's price the match tells the balance
 * is low; with enough, start asks the server for a mate, gets a host who charges for
 * video with a timed (RM-) call token, stores the host and, once the match shows, opens the
 * host's dating card.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (a config no other test class has): ContactApis keeps the client of the first
// server it was built with.
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = {"com.alibaba.android.arouter.utils",
        "app.selmera.contact.network", "app.selmera.contact.mvvm.viewmodel"})
public class DatingMatchJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void startOnTheMatchTabFindsAHostWhoChargesForVideo() throws Exception {
        // The tab's carousel animates while it shows: frames run only as the clock goes on.
        ShadowChoreographer.setPaused(true);
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(api.server());
        String host = PaidChatHost.signIn(signIn, "15550031", 10);
        String me = DeviceAccount.store(signIn.signIn("15550032"));
        // Below the host's price a minute, the match tells the balance is low.
        DatingViewModel model = new DatingViewModel();
        model.queryMate(0, 0);
        assertTrue(await(model.getBalanceLow(), null));
        api.server().creditDiamonds(me, 200);
        MainScreen.grantAsked();
        RouterNavigation.openMainTab(TabKeys.TAB_MATCH);
        ChatDevice.bindPushService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignInScreens.nextStarted()).setup().get();
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));

        main.findViewById(R.id.tvStartOrStop).performClick();
        Intent card;
        try {
            card = SignInScreens.until(() -> {
                Intent next = SignInScreens.nextStarted();
                return next != null && DatingInfoActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no match; the last toast: " + SignInScreens.toastText(), e);
        }
        assertEquals(host, card.getStringExtra("userId"));
        assertTrue(Caller.Companion.isDatingRM(card.getStringExtra("token")));
        assertEquals(host, DatabaseManager.getSyncRepository().findUser(host).getUserId());
    }
}
