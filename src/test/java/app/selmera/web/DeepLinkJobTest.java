package app.selmera.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.selmera.contact.mvp.ui.activity.FriendDetailActivity;
import app.selmera.contact.mvp.ui.activity.SearchMobileActivity;
import app.selmera.database.DatabaseManager;
import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.message.mvp.ui.activity.NoticeListActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.mine.mvp.ui.activity.SecretActivity;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.MainScreen;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Links woya://… reach the launcher through its intent filter: the first opens the app on the main
 * screen, the ones that follow while it runs open a chat, the notices, a user's profile to add,
 * a screen of mine, the add-friend search and a tab of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class DeepLinkJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    private Application app;

    /** The link as the system hands it to the activity whose intent filter takes it. */
    private Intent link(String uri, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(flags);
        intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        assertEquals(FirstActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A link that comes while the app runs: the launcher is brought to the front with it. */
    private Intent follow(String uri) throws InterruptedException {
        Thread.sleep(1100); // the router takes one link a second
        Robolectric.buildActivity(FirstActivity.class, link(uri, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(uri, next);
        return next;
    }

    @Test
    public void linksOpenMainAChatTheNoticesAProfileMineAddFriendAndATab() throws Exception {
        StartupProviders.run();
        app = RuntimeEnvironment.getApplication();
        MainScreen.grantAsked();
        StandInSignIn signIn = new StandInSignIn(api.server());
        String bob = signIn.account("15550722").get("user_id").getAsString();
        DeviceAccount.store(signIn.signIn("15550721"));

        Robolectric.buildActivity(FirstActivity.class, link("woya://turn/main", 0)).setup();
        Intent main = null;
        for (int i = 0; main == null && i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Uri.parse("woya://turn/main"), main.getParcelableExtra("URI"));

        Intent chat = follow("woya://turn/message_chat?target_id=" + bob + "&target_type=1&target_name=Bob");
        assertEquals(bob, chat.getStringExtra("userId"));
        assertEquals("Bob", DatabaseManager.getSyncRepository().findUser(bob).getNickName());
        // A chat link without its target type opens the one-to-one chat as well.
        assertEquals(bob, follow("woya://turn/message_chat?target_id=" + bob).getStringExtra("userId"));
        assertEquals(NoticeListActivity.class.getName(), follow("woya://turn/notice_list").getComponent().getClassName());
        Intent profile = follow("woya://u/" + bob);
        assertEquals(FriendDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob, profile.getStringExtra("userId"));
        assertEquals(SecretActivity.class.getName(), follow("woya://turn/mine_setting_privacy").getComponent().getClassName());
        assertEquals(SearchMobileActivity.class.getName(), follow("woya://turn/add_friend").getComponent().getClassName());
        Intent tab = follow("woya://turn/discover_main");
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("LUCK", tab.getStringExtra("toTab"));
    }
}
