package app.selmera.login.databinding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.selmera.login.R;

/** The build's whole chain: aapt's R, the app's res in the resource APK, and a binding of the tree. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityFirstBindingTest {

    @Test
    public void splashLayoutInflatesWithTheViewsItBinds() {
        LoginActivityFirstBinding binding =
                LoginActivityFirstBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));

        assertEquals(R.id.splash_skip, binding.splashSkip.getId());
        assertEquals("Skip", binding.splashSkip.getText().toString());
        assertEquals(View.VISIBLE, binding.splashSkipParent.getVisibility());
    }
}
