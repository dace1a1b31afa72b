package app.selmera.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.remote.MessageSender;
import app.selmera.remote.service.MessagePushService;
import app.selmera.stubserver.StandInServer;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The app opened by its launcher with this account's session stored on the device (as
 * StoredSessionStartTest starts it): the main screen, with its chat socket connected. The MATCH
 * tab's carousel animates on every frame, so Choreographer is paused and frames run as the clock
 * is advanced.
 */
public final class MainScreen {

    private MainScreen() {
    }

    /** Signs the mobile in at the server as the sign-in screens do (guest code, then login); its login data. */
    public static JsonObject signIn(StandInServer server, String mobile) throws Exception {
        String ask = "{\"mobile\":\"" + mobile + "\",\"scene\":\"login\"";
        String ticket = SignInScreens.call(server, "POST", "v1/vcode/guest/guard/check", "", ask + "}")
                .getAsJsonObject("data").get("ticket").getAsString();
        SignInScreens.call(server, "POST", "v1/vcode/guest/create", "", ask + ",\"ticket\":\"" + ticket + "\"}");
        return SignInScreens.call(server, "POST", "v1/login", "", "{\"mobile\":\"" + mobile
                + "\",\"verify_code\":\"" + server.sentCode(mobile) + "\",\"device\":\"\"}").getAsJsonObject("data");
    }

    /** Grants what the manifest asks for, as the user answers the app's requests (as Start does). */
    public static void grantAsked() {
        Application application = RuntimeEnvironment.getApplication();
        try {
            shadowOf(application).grantPermissions(application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the login on the device, opens the launcher and follows it to the connected main screen. */
    public static MainActivity open(JsonObject login) throws Exception {
        ShadowChoreographer.setPaused(true);
        StartupProviders.run();
        Application application = RuntimeEnvironment.getApplication();
        grantAsked();
        DeviceAccount.store(login);
        Intent bind = new Intent(application, MessagePushService.class);
        ServiceController<MessagePushService> push = Robolectric.buildService(MessagePushService.class, bind).create();
        MessageSender socket = MessageSender.Stub.asInterface(push.get().onBind(bind));
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, MessagePushService.class), socket.asBinder());

        Robolectric.buildActivity(FirstActivity.class,
                application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())).setup();
        Intent main = until(() -> {
            Intent next = SignInScreens.nextStarted();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent connect = until(() -> {
            for (Intent next = shadowOf(application).getNextStartedService(); next != null; next = shadowOf(application).getNextStartedService()) {
                if (next.getStringExtra(MessagePushService.EXTRA_ACTION_KEY) != null) {
                    return next;
                }
            }
            return null;
        });
        push.withIntent(connect).startCommand(0, 1);
        until(() -> {
            try {
                return socket.isWebSocketConnected() ? true : null;
            } catch (android.os.RemoteException e) {
                throw new AssertionError(e);
            }
        });
        return mainActivity;
    }

    /** The first value that is not null, a frame (16 ms of the clock) at a time, with a moment for the server. */
    public static <T> T until(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            T v = value.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no result");
    }
}
