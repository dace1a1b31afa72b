package app.selmera.mediaeditor;

import static app.selmera.testing.SignInScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.mediaeditor.mvp.ui.activity.VideoEditorActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.syralia.media.core.bean.VideoEditor;
import com.syralia.media.core.db.MediaDatabaseHolder;
import com.syralia.media.core.db.entity.Effect;
import com.syralia.media.ui.view.dialog.VideoEditorEffectDialogFrag;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The video effect job: the editor's effect menu lists the props published for the video editor's
 * effects, and a prop tapped there is downloaded, unpacked and stored in the media database; a text
 * typed with the editor's text tool goes on the clip as a sticker, and the editor's finish hands back
 * the edited clip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class VideoEffectJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aPublishedEffectIsListedDownloadedAndStored() throws Exception {
        StartupProviders.run();
        new StandInSignIn(api.server()).signIn("15550901");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("stars.svga"));
            out.write(new byte[64]);
            out.closeEntry();
        }
        long propId = api.server().publishProp("Sparkle", 2, "stars", zip.toByteArray());
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        RouterNavigation.openVideoEditor(chat, 5, null, 1, 2, -1L, -1L, new VideoEditor());
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // The screen's clicks are throttled by the clock since boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView tools = editor.findViewById(R.id.video_editor_toolbar_rv);
        tools.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tools.findViewHolderForAdapterPosition(1).itemView.performClick();
        VideoEditorEffectDialogFrag dialog = until(() -> effectDialog(editor));
        RecyclerView props = until(() -> {
            View list = dialog.requireView().findViewById(R.id.media_ui_frame_rv);
            return list instanceof RecyclerView && ((RecyclerView) list).getChildCount() > 0 ? (RecyclerView) list : null;
        });
        assertEquals("stars", ((TextView) props.getChildAt(0).findViewById(R.id.media_ui_frame_title)).getText().toString());
        props.getChildAt(0).findViewById(R.id.media_ui_frame_download).performClick();

        Effect stored = until(() -> {
            Effect e = MediaDatabaseHolder.INSTANCE.getMediaDB().effectDao().findByClassAndSource(100, propId);
            return e != null && e.getState() == 3 ? e : null;
        });
        assertEquals("stars", stored.getName());
        assertTrue(stored.getPath(), stored.getPath().endsWith("stars.svga") && new File(stored.getPath()).isFile());
    }

    @Test
    public void aTextTypedInTheVideoEditorGoesOnTheVideo() throws Exception {
        StartupProviders.run();
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        assertEquals(0, FFmpeg.execute(new String[] {"-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=1",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-c:v", "mpeg4", "-c:a", "aac", "-shortest",
                clip.getAbsolutePath()}));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        RouterNavigation.openVideoEditorSimple(chat, 5, clip.getAbsolutePath(), null, 0, 0, null);
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The text tool (item 3): the typed text goes on the video as a sticker.
        RecyclerView tools = editor.findViewById(R.id.video_editor_toolbar_rv);
        tools.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tools.findViewHolderForAdapterPosition(3).itemView.performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((EditText) text.findViewById(R.id.media_ui_editor_text_content)).setText("Hello");
        text.findViewById(R.id.media_ui_title_tv_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup stickers = editor.findViewById(R.id.video_editor_decorator);
        assertTrue(stickers.getChildCount() > 0);

        // The finish writes the edited video and hands it back (a failed export hands back the clip).
        editor.findViewById(R.id.media_ui_title_tv_menu).performClick();
        String edited = until(() -> shadowOf(editor).getResultIntent()).getStringExtra("path");
        assertNotEquals(clip.getAbsolutePath(), edited);
        assertTrue(edited, new File(edited).isFile());
        assertEquals(0, FFmpeg.execute(new String[] {"-i", edited, "-f", "null", "-"}));
    }

    private static VideoEditorEffectDialogFrag effectDialog(VideoEditorActivity editor) {
        for (Fragment shown : editor.getSupportFragmentManager().getFragments()) {
            if (shown instanceof VideoEditorEffectDialogFrag && shown.getView() != null) {
                return (VideoEditorEffectDialogFrag) shown;
            }
        }
        return null;
    }
}
