package app.selmera.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.selmera.login.R;
import app.selmera.login.mvp.ui.activity.SignInActivity;
import app.selmera.login.mvp.ui.activity.WYLoginActivity;
import app.selmera.stubserver.StandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in screens as a user goes through them: the phone sign-in screen reached from the page
 * a new user lands on, the activity each step starts, the toasts shown; and requests to the
 * stand-in server as an account there.
 */
public final class SignInScreens {

    private SignInScreens() {
    }

    /** The sign-in page's more options, then sign in with phone. */
    public static SignInActivity openPhoneSignIn() {
        WYLoginActivity page = Robolectric.buildActivity(WYLoginActivity.class).setup().get();
        page.findViewById(R.id.moreOptionTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.login_way_phone).performClick();
        Intent next = nextStarted();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SignInActivity.class, next).setup().get();
    }

    /** Signs in on the phone sign-in screen with this number (as typed, without its country) and password. */
    public static void signInWithPassword(SignInActivity screen, String number, String password) {
        screen.findViewById(R.id.login_login_password).performClick();
        // ButterKnife takes the next click once the main looper has run
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.login_mobile_edit2).findViewById(R.id.login_mobile_edit)).setText(number);
        ((EditText) screen.findViewById(R.id.login_password_edit)).setText(password);
        screen.findViewById(R.id.login_password_login).performClick();
    }

    /** The activity that this launcher screen, opened with this intent, goes on to. */
    public static Intent routedFrom(Class<? extends Activity> launcher, Intent launch) throws InterruptedException {
        Robolectric.buildActivity(launcher, launch).setup();
        // the route waits on an Rx timer, which runs on real time
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = nextStarted();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("the launcher went nowhere");
    }

    /** A finger's tap at the middle of the view, which has a size, as its window hands it on. */
    public static void tap(View view) {
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, down + 50, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The activity started since the last look, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started activity of that class, running the main looper while it waits. */
    public static Intent started(Class<?> activity) throws InterruptedException {
        return await(() -> {
            Intent next = nextStarted();
            return next != null && activity.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }

    /** The first value that is not null, running the main looper while it waits. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            T v = value.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no result");
    }

    /** The first value that is not null, as the clock runs on (dialogs and downloads go by it). */
    public static <T> T until(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T v = value.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no result");
    }

    /** The text of the toast shown since the last look, once; null when none was shown. */
    public static String toastText() {
        // Only the app's own toasts (ToastUtils, with its toast view): the Umeng SDK shows a plain one
        // of its own, at a time of its own, when its native part is missing.
        String text = null;
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null) {
                text = ((TextView) toast.getView().findViewById(app.selmera.base.R.id.base_toast_text)).getText().toString();
            }
        }
        ShadowToast.reset();
        return text;
    }

    /** The server's answer to this request of the account with this token (body: JSON or null). */
    public static JsonObject call(StandInServer server, String method, String path, String token, String body)
            throws java.io.IOException {
        Request request = new Request.Builder().url(server.baseUrl() + path).header("X-TOKEN", token)
                .method(method, body == null ? null : RequestBody.create(body, MediaType.get("application/json")))
                .build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
