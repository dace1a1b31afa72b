package app.selmera.messager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.remote.MessageSender;
import app.selmera.remote.service.MessagePushService;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.MainScreen;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StartupProviders;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start with a signed-in session stored on the device: the launcher goes straight to the main
 * screen, which connects the chat socket of that account to the stand-in server; its tabs load
 * from the server (the DISCOVER tab's prize pool).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class StoredSessionStartTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    /** Signs the mobile in at the stand-in server as the sign-in screens do (guest code, then login). */
    private static JsonObject signIn(String mobile) throws Exception {
        String ask = "{\"mobile\":\"" + mobile + "\",\"scene\":\"login\"";
        String ticket = SignInScreens.call(api.server(), "POST", "v1/vcode/guest/guard/check", "", ask + "}")
                .getAsJsonObject("data").get("ticket").getAsString();
        SignInScreens.call(api.server(), "POST", "v1/vcode/guest/create", "", ask + ",\"ticket\":\"" + ticket + "\"}");
        return SignInScreens.call(api.server(), "POST", "v1/login", "", "{\"mobile\":\"" + mobile
                + "\",\"verify_code\":\"" + api.server().sentCode(mobile) + "\",\"device\":\"\"}").getAsJsonObject("data");
    }

    @Test
    public void storedSessionStartsOnTheMainScreenAndConnects() throws Exception {
        ShadowChoreographer.setPaused(true); // the MATCH tab's carousel animates on every frame
        StartupProviders.run();
        Application application = RuntimeEnvironment.getApplication();
        MainScreen.grantAsked();
        DeviceAccount.store(signIn("15550801"));
        // the push service of this device, bound as Android binds it
        Intent bind = new Intent(application, MessagePushService.class);
        ServiceController<MessagePushService> push = Robolectric.buildService(MessagePushService.class, bind).create();
        MessageSender socket = MessageSender.Stub.asInterface(push.get().onBind(bind));
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, MessagePushService.class), socket.asBinder());

        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(FirstActivity.class, launch).setup();
        Intent main = null;
        for (int i = 0; main == null && i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main = SignInScreens.nextStarted();
        }
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent connect = null;
        for (int i = 0; connect == null && i < 300; i++) {
            frame();
            for (Intent next = shadowOf(application).getNextStartedService(); next != null; next = shadowOf(application).getNextStartedService()) {
                if (next.getStringExtra(MessagePushService.EXTRA_ACTION_KEY) != null) {
                    connect = next;
                }
            }
        }
        assertNotNull(connect);
        push.withIntent(connect).startCommand(0, 1);
        for (int i = 0; i < 300 && !socket.isWebSocketConnected(); i++) {
            frame();
        }
        assertTrue(socket.isWebSocketConnected());

        // the DISCOVER tab shows the luck draw's prize pool that the server holds
        ((TabLayout) mainActivity.findViewById(R.id.tab_layout)).getTabAt(2).view.performClick();
        View pool = mainActivity.findViewById(app.selmera.mine.R.id.treasureChestLl);
        for (int i = 0; i < 300 && (pool == null || pool.getVisibility() != View.VISIBLE); i++) {
            frame();
            pool = mainActivity.findViewById(app.selmera.mine.R.id.treasureChestLl);
        }
        assertEquals(View.VISIBLE, pool.getVisibility());
    }

    /** A frame (the paused Choreographer gives one as the clock advances) and a moment for the server. */
    private static void frame() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        Thread.sleep(10);
    }
}
