package com.syralia.media.core.widget.video;

import static org.junit.Assert.assertEquals;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Progress ticks that come while no duration is known yet (the video is still loading) do not
 * count as the end of the video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerCompletionTest {

    @Test
    public void ticksBeforeTheDurationIsKnownDoNotComplete() {
        VideoPlayerView player = new VideoPlayerView(RuntimeEnvironment.getApplication());
        int[] completions = {0};
        player.setOnCompletion(() -> {
            completions[0]++;
            return Unit.INSTANCE;
        });
        player.setOnProgress(position -> Unit.INSTANCE);

        // The tick the player core sends while the video is still loading.
        assertEquals(0L, player.getDuration());
        player.getVideoView().getOnProgress().invoke(player.getCurrentPosition());

        assertEquals(0, completions[0]);
    }
}
