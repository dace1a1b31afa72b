package app.selmera.login;

import static app.selmera.testing.SignInScreens.await;
import static app.selmera.testing.SignInScreens.call;
import static app.selmera.testing.SignInScreens.nextStarted;
import static app.selmera.testing.SignInScreens.routedFrom;
import static app.selmera.testing.SignInScreens.signInWithPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.login.mvp.ui.activity.SignInActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.MainScreen;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import app.selmera.web.ui.activity.BrowserActivity;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        MainScreen.grantAsked();
        StandInServer server = api.server();
        JsonObject account = new StandInSignIn(server).account("+16502530003");
        String token = account.get("token").getAsString();
        call(server, "PUT", "v1/user/password", token, "{\"password\":\"Secret123\"}");
        call(server, "PUT", "v1/user/profile", token, "{\"nick_name\":\"Noa\",\"gender\":1,\"avatar\":\"noa.png\"}");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("SDK_EXTRA_IS_FROM_SDK", true).putExtra("SDK_EXTRA_CLIENT_ID", "client-7")
                .putExtra("SDK_EXTRA_LANGUAGE", "en").putExtra("SDK_EXTRA_STATE", "s42");
        Intent next = routedFrom(FirstActivity.class, launch);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());

        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        signInWithPassword(screen, "650 253 0003", "Secret123");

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
