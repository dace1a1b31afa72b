package app.selmera.mine.mvp.ui.dialog;

import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The luck-draw tip closes itself after five seconds also when the app went to the background meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class DrawTipClosesInBackgroundTest {

    @Test
    public void theTipClosesItselfAfterTheAppWentToTheBackground() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        DrawTipDialogFragment tip = DrawTipDialogFragment.Companion.newInstance();
        tip.show(host.get().getSupportFragmentManager(), "tip");
        ShadowLooper.idleMainLooper();
        // Home is pressed within the five seconds: the screen stops and saves its state.
        host.pause().stop().saveInstanceState(new Bundle());

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(tip.isAdded());
    }
}
