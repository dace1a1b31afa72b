package com.syralia.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.StartupProviders;

import com.syralia.media.core.bean.Media;
import com.syralia.media.ui.view.activity.CutAudioActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The cut audio job: a song from the music list opens in the cut screen, the user moves the start
 * to two seconds, and the piece from there to the end comes back to the list as an AAC file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class CutAudioJobTest {

    private static final int RATE = 8000;

    @Test
    public void thePieceFromTheChosenStartIsCutAndReturned() throws Exception {
        StartupProviders.run();
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.wav");
        writeTone(song, 6);
        Media media = new Media();
        media.setTitle("song");
        media.setPath(song.getAbsolutePath());
        media.setDuration(6000);

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        MediaNavigator.INSTANCE.openCutAudio(list, 7, media);
        Intent opened = shadowOf(list).getNextStartedActivity();
        CutAudioActivity cut = Robolectric.buildActivity(CutAudioActivity.class, opened).setup().get();
        // The screen's clicks are throttled by the clock since boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        SeekBar start = cut.findViewById(R.id.media_ui_cut_audio_seek);
        assertEquals(4000, start.getMax());
        start.setProgress(2000);
        assertEquals("00:02", ((TextView) cut.findViewById(R.id.media_ui_cut_audio_start)).getText().toString());
        cut.findViewById(R.id.media_ui_cut_audio_confirm).performClick();
        long until = System.currentTimeMillis() + 60_000;
        while (!cut.isFinishing() && System.currentTimeMillis() < until) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        Media piece = shadowOf(cut).getResultIntent().getParcelableExtra("callback_media");
        byte[] aac = Files.readAllBytes(new File(piece.getCutPath()).toPath());
        // ADTS frames of 1024 samples at 44100 Hz: four of the six seconds are left.
        int frames = 0;
        for (int at = 0; at < aac.length; frames++) {
            assertEquals(0xFFF, ((aac[at] & 0xff) << 4) | ((aac[at + 1] & 0xf0) >> 4));
            at += ((aac[at + 3] & 3) << 11) | ((aac[at + 4] & 0xff) << 3) | ((aac[at + 5] & 0xe0) >> 5);
        }
        assertEquals(4.0, frames * 1024 / 44100.0, 0.2);
        assertTrue(cut.isFinishing());
    }

    /** A mono 16-bit WAV file of a 440 Hz tone. */
    private static void writeTone(File file, int seconds) throws Exception {
        int samples = RATE * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        }
        Files.write(file.toPath(), wav.array());
    }
}
