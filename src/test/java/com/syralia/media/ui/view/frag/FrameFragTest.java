package com.syralia.media.ui.view.frag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.util.LanguageHelper;
import app.selmera.lib.base.BaseApp;
import com.syralia.media.ui.R;
import com.syralia.media.ui.bean.Frame;
import com.syralia.utils.AppContextHolderKt;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The long-press list of the video editor's effects: lifting the finger off a frame reports it once. */
@RunWith(RobolectricTestRunner.class)
public class FrameFragTest {

    @Before
    public void setUp() {
        BaseApp.INSTANCE.init(RuntimeEnvironment.getApplication(), false);
        LanguageHelper.INSTANCE.initPrefs(RuntimeEnvironment.getApplication());
        AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
        com.syralia.media.core.AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void liftingTheFingerOffAFrameReportsItOnce() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameFrag frag = FrameFrag.FrameFactory.newInstance("1", 1);
        List<Frame> lifted = new ArrayList<>();
        frag.setOnItemTouchUp((frame, position) -> {
            lifted.add(frame);
            return null;
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        Frame frame = new Frame();
        frame.setName("stars");
        frame.setState(Frame.STATE_DOWNLOAD_SUCCESS);
        List<Frame> frames = new ArrayList<>();
        frames.add(frame);
        frag.setFrames(frames, 0);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = frag.requireView().findViewById(R.id.media_ui_frame_rv);
        View item = list.getChildAt(0).findViewById(R.id.media_ui_frame_root_view);
        long now = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0));

        assertEquals(1, lifted.size());
        assertEquals(frame, lifted.get(0));
    }
}
