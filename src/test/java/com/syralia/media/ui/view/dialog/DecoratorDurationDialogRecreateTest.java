package com.syralia.media.ui.view.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.selmera.base.util.LanguageHelper;
import app.selmera.lib.base.BaseApp;
import com.syralia.utils.AppContextHolderKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The duration dialog, shown when the activity is recreated (a rotation), is rebuilt by the fragment manager. */
@RunWith(RobolectricTestRunner.class)
public class DecoratorDurationDialogRecreateTest {

    @Test
    public void theShownDialogIsRebuiltOnRecreation() {
        BaseApp.INSTANCE.init(RuntimeEnvironment.getApplication(), false);
        LanguageHelper.INSTANCE.initPrefs(RuntimeEnvironment.getApplication());
        AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
        com.syralia.media.core.AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        new DecoratorDurationDialogFrag(host.get()).show(host.get().getSupportFragmentManager(), "duration");
        shadowOf(Looper.getMainLooper()).idle();

        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(host.get().getSupportFragmentManager().findFragmentByTag("duration") instanceof DecoratorDurationDialogFrag);
    }
}
