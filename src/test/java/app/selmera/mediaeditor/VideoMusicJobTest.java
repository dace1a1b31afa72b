package app.selmera.mediaeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.mediaeditor.mvp.ui.activity.VideoEditorActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StartupProviders;

import com.syralia.media.core.bean.Media;
import com.syralia.media.core.bean.VideoEditor;
import com.syralia.media.ui.view.activity.MediaActivity;
import com.syralia.media.ui.view.frag.VideoEditorFrag;
import com.syralia.media.ui.widget.IndicatorView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The video music job: the editor's audio menu opens the music dialog, choosing music there opens
 * the media page, and the cut music that page hands back becomes the video's music, named in the
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class VideoMusicJobTest {

    @Test
    public void theCutMusicFromTheMediaPageBecomesTheVideosMusic() {
        StartupProviders.run();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        VideoEditor data = new VideoEditor();
        RouterNavigation.openVideoEditor(chat, 5, null, 1, 2, -1L, -1L, data);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, opened).setup().get();
        // The screen's clicks are throttled by the clock since boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView tools = editor.findViewById(R.id.video_editor_toolbar_rv);
        tools.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tools.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = musicDialog(editor);
        dialog.requireView().findViewById(R.id.media_ui_audio_editor_music).performClick();
        Intent mediaPage = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), mediaPage.getComponent().getClassName());
        // The media page opens on its two tabs.
        MediaActivity page = Robolectric.buildActivity(MediaActivity.class, mediaPage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        IndicatorView tabs = page.findViewById(com.syralia.media.ui.R.id.media_ui_media_type);
        assertEquals(2, tabs.getData().size());

        Media music = new Media();
        music.setTitle("song");
        music.setPath("/music/song.wav");
        music.setCutPath("/music/Cuts/1.aac");
        shadowOf(editor).receiveResult(mediaPage, Activity.RESULT_OK, new Intent().putExtra("callback_media", music));
        VideoEditorFrag frag = (VideoEditorFrag) editor.getFragment();
        assertEquals("/music/Cuts/1.aac", frag.getPresenter().getCurrentMedia().getSourcePath());

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tools.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView named = musicDialog(editor).requireView().findViewById(R.id.media_ui_audio_editor_music);
        assertEquals("song", named.getText().toString());
    }

    private static DialogFragment musicDialog(VideoEditorActivity editor) {
        for (Fragment shown : editor.getSupportFragmentManager().getFragments()) {
            if (shown instanceof DialogFragment && shown.getView() != null) {
                return (DialogFragment) shown;
            }
        }
        throw new AssertionError("no music dialog");
    }
}
