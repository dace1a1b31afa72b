package app.selmera.messager.mvp.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A main-screen tab shows its unread count, capped at 99, or else a small dot. */
@RunWith(RobolectricTestRunner.class)
public class TabCustomViewTest {

    @Test
    public void countHidesTheSmallDotAndIsCapped() {
        TabCustomView tab = new TabCustomView(RuntimeEnvironment.getApplication());

        tab.setSmallRedDotVisibility(true);
        assertEquals(View.VISIBLE, tab.getBinding().smallRedDot.getVisibility());

        tab.setRedDotNumber(150);
        assertEquals("...", tab.getBinding().redDotCount.getText().toString());
        assertEquals(View.VISIBLE, tab.getBinding().redDotCount.getVisibility());
        assertEquals(View.INVISIBLE, tab.getBinding().smallRedDot.getVisibility());

        tab.setSmallRedDotVisibility(true);
        assertEquals(View.GONE, tab.getBinding().smallRedDot.getVisibility());

        tab.setRedDotNumber(0);
        assertEquals(View.INVISIBLE, tab.getBinding().redDotCount.getVisibility());
        tab.setSmallRedDotVisibility(true);
        assertEquals(View.VISIBLE, tab.getBinding().smallRedDot.getVisibility());
    }
}
