package app.selmera.login;

import static app.selmera.testing.SignInScreens.await;
import static app.selmera.testing.SignInScreens.call;
import static app.selmera.testing.SignInScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.login.mvp.ui.activity.SignInActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import app.selmera.web.ui.activity.BrowserActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A third-party app asks for an authorization: the app starts, the user signs in, and the
 * authorization page that the server made for that app's request opens in the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class SdkAuthJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aThirdPartyAppsRequestOpensItsAuthorizationPageOnceSignedIn() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandInServer server = api.server();
        JsonObject account = new StandInSignIn(server).account("+16502530003");
        String token = account.get("token").getAsString();
        call(server, "PUT", "v1/user/password", token, "{\"password\":\"Secret123\"}");
        call(server, "PUT", "v1/user/profile", token, "{\"nick_name\":\"Noa\",\"gender\":1,\"avatar\":\"noa.png\"}");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("SDK_EXTRA_IS_FROM_SDK", true).putExtra("SDK_EXTRA_CLIENT_ID", "client-7")
                .putExtra("SDK_EXTRA_LANGUAGE", "en").putExtra("SDK_EXTRA_STATE", "s42");
        Robolectric.buildActivity(FirstActivity.class, launch).setup();
        Intent next = null;
        // the route waits on an Rx timer, which runs on real time
        for (int i = 0; next == null && i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = nextStarted();
        }
        assertNotNull(next);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());

        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        screen.findViewById(R.id.login_login_password).performClick();
        // ButterKnife takes the next click once the main looper has run
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.login_mobile_edit2).findViewById(R.id.login_mobile_edit)).setText("650 253 0003");
        ((EditText) screen.findViewById(R.id.login_password_edit)).setText("Secret123");
        screen.findViewById(R.id.login_password_login).performClick();

        Intent browser = await(() -> nextStarted());
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        String url = browser.getStringExtra("URL");
        assertTrue(url, url.startsWith(server.baseUrl() + "web/authorize?"));
        // the server holds the request of that app for this user, with its language and state
        Map<String, Object> request = server.authRequest(Uri.parse(url).getQueryParameter("code"));
        assertNotNull(request);
        assertEquals(account.get("user_id").getAsString(), request.get("user"));
        assertEquals("client-7", request.get("clientId"));
        assertEquals("en", request.get("lang"));
        assertEquals("s42", request.get("state"));
    }
}
