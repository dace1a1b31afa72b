package app.selmera.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.login.mvp.ui.activity.WYLoginActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.MainScreen;
import app.selmera.testing.StartupProviders;

/** The launcher: with the storage permission granted and nobody signed in, it opens sign-in, which shows its words. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class FirstActivityTest {

    @Test
    public void launchWithoutAccountOpensSignIn() throws InterruptedException {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        MainScreen.grantAsked();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class, launch).setup();
        // the route waits on an Rx timer, which runs on real time
        Intent next = null;
        for (int i = 0; next == null && i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(WYLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());

        WYLoginActivity signIn = Robolectric.buildActivity(WYLoginActivity.class, next).setup().get();
        assertEquals("Continue with Facebook", word(signIn.findViewById(R.id.facebookView)));
        assertEquals("Continue with Google", word(signIn.findViewById(R.id.googleView)));
        assertEquals("More sign-in options", ((TextView) signIn.findViewById(R.id.moreOptionTv)).getText().toString());
        // The agreement hint links its two parts.
        TextView hint = signIn.findViewById(R.id.loginAgreeHint);
        assertEquals("By signing in you agree to the User Agreement and the Privacy Policy", hint.getText().toString());
        assertEquals(2, ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class).length);
    }

    private static String word(ViewGroup button) {
        return ((TextView) button.getChildAt(0)).getText().toString();
    }
}
