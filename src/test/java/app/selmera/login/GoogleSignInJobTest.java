package app.selmera.login;

import static app.selmera.testing.SignInScreens.await;
import static app.selmera.testing.SignInScreens.call;
import static app.selmera.testing.SignInScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.Intent;
import android.util.Base64;

import app.selmera.database.DatabaseManager;
import app.selmera.login.mvp.ui.activity.InviteProfileActivity;
import app.selmera.login.mvp.ui.activity.WYLoginActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StartupProviders;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.nio.charset.StandardCharsets;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signing in with Google from the sign-in page's other ways: Google's own screen (play-services-auth) does not run
 * here, so the test answers for it with the account the user picked; the server signs a new user
 * in for that Google account, who goes on to fill a profile with the Google name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class GoogleSignInJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aNewGoogleAccountSignsInAndGoesOnToItsProfile() throws Exception {
        StartupProviders.run();
        StandInServer server = api.server();
        WYLoginActivity page = Robolectric.buildActivity(WYLoginActivity.class).setup().get();
        // through the sign-in page's other ways: the sheet shows its Google entry with its word
        page.findViewById(R.id.moreOptionTv).performClick();
        Dialog ways = ShadowDialog.getLatestDialog();
        ViewGroup googleEntry = ways.findViewById(R.id.googleView);
        assertEquals("Continue with Google", ((TextView) googleEntry.getChildAt(0)).getText().toString());
        await(() -> googleEntry.getHeight() > 0 && googleEntry.getWidth() > 0 ? true : null);
        assertEquals("Cancel", ((TextView) ways.findViewById(R.id.cancelTv)).getText().toString());
        googleEntry.performClick();
        ShadowActivity.IntentForResult google = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(google);

        // the user picks the account on Google's screen, which answers with it and its ID token
        String claims = "{\"sub\":\"g-1001\",\"name\":\"Lena Gray\"}";
        String idToken = "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".c2ln";
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-1001\",\"tokenId\":\"" + idToken
                + "\",\"displayName\":\"Lena Gray\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                + "\",\"obfuscatedIdentifier\":\"g-1001\",\"grantedScopes\":[]}");
        shadowOf(page).receiveResult(google.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));

        Intent profile = await(() -> {
            Intent next = nextStarted();
            return next != null && InviteProfileActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        assertEquals("Lena Gray", profile.getStringExtra("nickname"));
        assertTrue(profile.getBooleanExtra("extra_is_new", false));
        // the account the server signed in is kept on the device, its token live
        String token = DatabaseManager.getAccountManager().getAccount().getToken();
        assertEquals(0, call(server, "GET", "v1/user/profile", token, null).get("code").getAsInt());
    }
}
