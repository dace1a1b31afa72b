package com.syralia.media.ui.widget.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syralia.media.ui.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A collected emoji held down shows its preview; lifting the finger then sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class CollectEmojiFragTest {

    @Test
    public void aLongPressPreviewsTheEmojiWithoutSendingIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EmojiData emoji = new EmojiData();
        emoji.setId(7);
        EmojiData group = new EmojiData();
        group.setId(EmojiData.EMOJI_TYPE_COLLECT);
        group.setData(new ArrayList<>(Collections.singletonList(emoji)));
        List<EmojiData> sent = new ArrayList<>();
        CollectEmojiFrag page = CollectEmojiFrag.Companion.newInstance(group, null, null, e -> {
            sent.add(e);
            return Unit.INSTANCE;
        }, null, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View cell = ((RecyclerView) page.requireView().findViewById(R.id.emoji_recycler_view)).getChildAt(0);

        long down = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cell.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.isEmpty());

        // A plain tap still sends it.
        cell.performClick();
        assertEquals(Collections.singletonList(emoji), sent);
    }
}
