package app.selmera.messager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.selmera.database.DatabaseManager;
import app.selmera.login.mvp.ui.activity.TokenInvalidDialogActivity;
import app.selmera.mine.mvp.ui.activity.SettingActivity;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The account signs in on another device while this one is connected: the server tells this
 * device over its chat socket, which signs out and says where the account went; the dialog's button
 * goes back to sign-in, and the pages left open close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class SignedInElsewhereJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aSignInElsewhereSignsThisDeviceOut() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(api.server());
        ChatDevice.connect(signIn.signIn("15550811"), "15550811", 1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        api.server().passTime(61_000); // one code a minute
        signIn.account("15550811");
        Intent dialog = SignInScreens.await(SignInScreens::nextStarted);
        assertEquals(TokenInvalidDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(2, dialog.getIntExtra("TYPE", -1));
        SignInScreens.await(() -> DatabaseManager.getAccountManager().getAccount().getToken() == null ? true : null);

        TokenInvalidDialogActivity shown = Robolectric.buildActivity(TokenInvalidDialogActivity.class, dialog).setup().get();
        TextView button = shown.findViewById(app.selmera.login.R.id.tip_sure);
        assertTrue(button.getText().length() > 0);
        button.performClick();
        assertTrue(shown.isFinishing());
        assertTrue(SignInScreens.await(SignInScreens::nextStarted).getComponent().getClassName().contains(".First"));
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isFinishing()); // no page of the signed-out account stays open
    }
}
