package app.selmera.login;

import static app.selmera.testing.SignInScreens.await;
import static app.selmera.testing.SignInScreens.call;
import static app.selmera.testing.SignInScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * user in for that Facebook account, who goes on to fill a profile with the Facebook name. The same
 * account signing in again, with a new token, is the same user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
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

        Intent profile = signIn(graph.account("1000200030004", "Mia Stone"));
        assertEquals("Mia Stone", profile.getStringExtra("nickname"));
        assertTrue(profile.getBooleanExtra("extra_is_new", false));
        // the account the server signed in is kept on the device, its token live
        String signedIn = DatabaseManager.getAccountManager().getAccount().getToken();
        assertEquals(0, call(api.server(), "GET", "v1/user/profile", signedIn, null).get("code").getAsInt());
        String user = DatabaseManager.getAccountManager().getAccount().getUserId();

        // later Facebook hands the same account a new token: it signs in as the same user
        assertFalse(signIn(graph.account("1000200030004", "Mia Stone")).getBooleanExtra("extra_is_new", true));
        assertEquals(user, DatabaseManager.getAccountManager().getAccount().getUserId());
    }

    /** Taps Facebook on the sign-in page and answers its login screen with this token; the profile page it opens. */
    private static Intent signIn(String token) throws InterruptedException {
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

        return await(() -> {
            Intent next = nextStarted();
            return next != null && InviteProfileActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }
}
