package app.selmera.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.selmera.base.manager.AppPreferences;
import app.selmera.base.util.UserPreferences;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.User;
import app.selmera.message.activity.ChatActivity;
import app.selmera.message.service.CallMessagingService;
import app.selmera.remote.MessageSender;
import app.selmera.remote.manager.PushServiceManager;
import app.selmera.remote.service.MessagePushService;
import app.selmera.stubserver.StandInServer;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * This device signed in to an account of the stand-in server as the app stores it (account, user,
 * login device header), with its chat socket connected the app's way: PushServiceManager fetches
 * the address, binds MessagePushService and asks it to connect.
 */
public final class ChatDevice {

    private ChatDevice() {
    }

    /** Runs the main looper until a service of that class is started; its intent. */
    public static Intent started(Class<?> service) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            for (Intent next = app.getNextStartedService(); next != null; next = app.getNextStartedService()) {
                if (service.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("not started: " + service.getSimpleName());
    }

    /** Runs the call signal the app hands to CallMessagingService (it goes out on the chat socket). */
    public static void sendCallSignal() throws InterruptedException {
        Robolectric.buildService(CallMessagingService.class, started(CallMessagingService.class)).create().startCommand(0, 1);
    }

    /** Runs every call signal the app has handed to CallMessagingService so far, in order. */
    public static void sendCallSignals() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        for (Intent next = app.getNextStartedService(); next != null; next = app.getNextStartedService()) {
            if (CallMessagingService.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildService(CallMessagingService.class, next).create().startCommand(0, 1);
            }
        }
    }

    /** Binds MessagePushService as Android does, so a screen that binds it (MainActivity) gets its binder. */
    public static ServiceController<MessagePushService> bindPushService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagePushService.class);
        ServiceController<MessagePushService> push = Robolectric.buildService(MessagePushService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessagePushService.class),
                push.get().onBind(bind));
        return push;
    }

    /** Stores the signed-in account and its user (of that gender) and connects; the push service. */
    public static ServiceController<MessagePushService> connect(JsonObject account, String mobile, int gender)
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String id = account.get("user_id").getAsString();
        DatabaseManager.getInstance().init(app, "device_" + id);
        DatabaseManager.getAccountManager().saveAccount(new Account(mobile,
                account.get("token").getAsString(), 0, id, "device", 0, "0", "{}"));
        AppPreferences.getInstance().setNowUserId(id);
        User me = new User();
        me.setUserId(id);
        me.setGender(gender);
        DatabaseManager.getSyncRepository().saveUser(me);
        UserPreferences.put(app, "HEADER_X_DEVICE_FOR_LOGIN", "2.9.0,en-US,11,d" + id + ",2,*");

        Intent bind = new Intent(app, MessagePushService.class);
        ServiceController<MessagePushService> push = Robolectric.buildService(MessagePushService.class, bind).create();
        MessageSender socket = MessageSender.Stub.asInterface(push.get().onBind(bind));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessagePushService.class), socket.asBinder());
        PushServiceManager.getInstance().fetchServerAddress();
        Intent connect;
        do {
            connect = started(MessagePushService.class);
        } while (connect.getStringExtra(MessagePushService.EXTRA_ACTION_KEY) == null);
        push.withIntent(connect).startCommand(0, 1);
        for (int i = 0; i < 500 && !socket.isWebSocketConnected(); i++) {
            Thread.sleep(10);
        }
        return push;
    }

    /** Two users of a chat: Alice, whose socket is a PeerSocket, and Bob, signed in on this device and connected. */
    public static final class Pair {
        public final StandInSignIn signIn;
        public final JsonObject bob;
        public final String aliceId;
        public final PeerSocket alice;

        public Pair(StandInServer server, String aliceMobile, String bobMobile) throws Exception {
            StartupProviders.run();
            signIn = new StandInSignIn(server);
            JsonObject aliceLogin = signIn.account(aliceMobile);
            aliceId = aliceLogin.get("user_id").getAsString();
            bob = signIn.signIn(bobMobile);
            connect(bob, bobMobile, 1);
            alice = new PeerSocket(signIn, aliceLogin, bob);
        }

        /** Bob's chat screen with Alice, opened. */
        public ChatActivity openChat() {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", aliceId);
            ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        }
    }
}
