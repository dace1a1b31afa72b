package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import app.selmera.comp.base.util.CallState;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.message.service.CallResultInsertService;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.remote.service.MessagePushService;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.MainScreen;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import app.selmera.webrtc.activity.WebRtcCallActivity;
import app.selmera.webrtc.service.WebRtcCallService;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A call cancelled while it rings, with the app in the background: Alice's offer reaches Bob's device,
 * which shows the call notification and opens his call screen; his tap on the notification brings
 * the app back with no second call screen; Alice cancels, his screen stops ringing and his chat with
 * her holds the missed call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class CallCancelJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    /** Runs the call record the app hands to CallResultInsertService; the content of the record of that call. */
    static String record(String token) throws InterruptedException {
        Robolectric.buildService(CallResultInsertService.class, ChatDevice.started(CallResultInsertService.class))
                .create().startCommand(0, 1);
        UserMessage record = SignInScreens.await(() -> DatabaseManager.getProfileRepository().findByUuid(token));
        return record.getContent();
    }

    @Test
    public void aCallCancelledWhileItRingsStopsTheScreenAndIsMissed() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        MainScreen.grantAsked();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15550141");
        JsonObject bob = signIn.signIn("15550142");
        ServiceController<MessagePushService> push = ChatDevice.connect(bob, "15550142", 1);
        // Bob's app runs in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));

        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);
        aliceDevice.offer(bob.get("user_id").getAsString(), false, "call-141", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
        Intent ring = SignInScreens.await(SignInScreens::nextStarted);
        assertEquals(WebRtcCallActivity.class.getName(), ring.getComponent().getClassName());
        Intent tap = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().stream().map(shown -> shadowOf(shown.contentIntent).getSavedIntent())
                .filter(link -> link.getData() != null).findFirst().orElseThrow();
        ActivityController<WebRtcCallActivity> screen = Robolectric.buildActivity(WebRtcCallActivity.class, ring).setup();
        ServiceController<WebRtcCallService> engine = Robolectric.buildService(WebRtcCallService.class,
                ChatDevice.started(WebRtcCallService.class)).create().startCommand(0, 1);

        // Bob leaves the ringing screen and taps the call notification: the app opens, and no second call screen.
        screen.pause().stop();
        tap.setComponent(app.getPackageManager().resolveActivity(tap, 0).getComponentInfo().getComponentName());
        Robolectric.buildActivity(FirstActivity.class, tap).setup();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        IncomingCallJobTest.assertNoSecondScreen();

        // Alice cancels: Bob's screen stops ringing, and his chat with her holds the missed call.
        aliceDevice.cancel(bob.get("user_id").getAsString(), false, "call-141");
        engine.withIntent(OutgoingCallJobTest.engineIntent("REMOTE_HANGUP")).startCommand(0, 2);
        assertTrue(WebRtcCallService.isCallIdle());
        assertFalse(CallState.isRinging);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(screen.get().isFinishing());
        String missed = record("call-141");
        assertTrue(missed, missed.contains(screen.get().getString(R.string.webrtc_miss_call)));
        aliceDevice.close();
        push.destroy();
    }
}
