package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import app.selmera.lib.fcm.push.FCMPushService;
import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.MainScreen;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A call while the app is in the background: the push pass-through of Bob's offer reaches
 * OfflineCallManager, which shows the call notification; tapping it opens the launcher with the link
 * to Bob's chat, and the app starts on its main screen with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class BackgroundCallJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aPushedOfferShowsTheCallNotificationThatOpensTheApp() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        MainScreen.grantAsked();
        StandInSignIn signIn = new StandInSignIn(api.server());
        String bob = signIn.account("15550132").get("user_id").getAsString();
        DeviceAccount.store(signIn.signIn("15550131"));
        // The app's process runs in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));

        RemoteMessage push = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("id", "131").addData("type", "1").addData("userId", bob)
                .addData("title", "Bob").addData("msg", "Incoming voice call")
                .addData("messageToken", "call-131").addData("messageTime", String.valueOf(System.currentTimeMillis()))
                .build();
        Robolectric.buildService(FCMPushService.class).get().onMessageReceived(push);
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(Uri.parse("woya://turn/message_chat?target_id=" + bob + "&target_type=1"), tap.getData());
        tap.setComponent(app.getPackageManager().resolveActivity(tap, 0).getComponentInfo().getComponentName());
        assertEquals(FirstActivity.class.getName(), tap.getComponent().getClassName());

        Robolectric.buildActivity(FirstActivity.class, tap).setup();
        Intent main = null;
        for (int i = 0; main == null && i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(tap.getData(), main.getParcelableExtra("URI"));
    }
}
