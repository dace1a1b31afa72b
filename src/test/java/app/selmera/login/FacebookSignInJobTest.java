package app.selmera.login;

import static app.selmera.testing.SignInScreens.await;
import static app.selmera.testing.SignInScreens.call;
import static app.selmera.testing.SignInScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.selmera.database.DatabaseManager;
import app.selmera.login.mvp.ui.activity.InviteProfileActivity;
import app.selmera.login.mvp.ui.activity.WYLoginActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.stubserver.FacebookGraph;
import app.selmera.testing.ShadowGraphRequestCompanion;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StartupProviders;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Signing in with Facebook on the sign-in page: Facebook's own login screen (the SDK's
 * FacebookActivity) does not run here, so the test answers for it with the account's access token;
 * the app reads the account's name from the Graph API (its stand-in), and the server signs a new
 * user in for that Facebook account, who goes on to fill a profile with the Facebook name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRouteScan.class, ShadowGraphRequestCompanion.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.facebook.GraphRequest"})
public class FacebookSignInJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    private final FacebookGraph graph = FacebookGraph.start();

    @After
    public void stop() {
        graph.shutdown();
    }

    @Test
    public void aNewFacebookAccountSignsInAndGoesOnToItsProfile() throws Exception {
        graph.use();
        StartupProviders.run();
        // as at a device's start, the SDK's provider sets the SDK up from the manifest
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".FacebookInitProvider").close();
        // the SDK's Graph requests then run one after another, so that their answers come in the order asked
        FacebookSdk.setExecutor(Runnable::run);
        String token = graph.account("1000200030004", "Mia Stone");

        WYLoginActivity page = Robolectric.buildActivity(WYLoginActivity.class).setup().get();
        page.findViewById(R.id.facebookView).performClick();
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

        // the user signs in on Facebook's screen, which answers with the account's access token
        LoginClient.Request request = login.intent.getBundleExtra(LoginFragment.REQUEST_KEY)
                .getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "1000200030004",
                request.getPermissions(), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken)));

        Intent profile = await(() -> {
            Intent next = nextStarted();
            return next != null && InviteProfileActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        assertEquals("Mia Stone", profile.getStringExtra("nickname"));
        assertTrue(profile.getBooleanExtra("extra_is_new", false));
        // the account the server signed in is kept on the device, its token live
        String signedIn = DatabaseManager.getAccountManager().getAccount().getToken();
        assertEquals(0, call(api.server(), "GET", "v1/user/profile", signedIn, null).get("code").getAsInt());
    }
}
