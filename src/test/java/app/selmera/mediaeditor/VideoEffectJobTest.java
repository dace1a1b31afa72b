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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.database.DatabaseManager;
import app.selmera.mediaeditor.mvp.ui.activity.VideoEditorActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.material.tabs.TabLayout;
import com.syralia.media.core.bean.VideoEditor;
import com.syralia.media.core.db.MediaDatabaseHolder;
import com.syralia.media.core.db.entity.Effect;
import com.syralia.media.core.widget.CutVideoThumbView;
import com.syralia.media.ui.view.dialog.EmojiDialogFrag;
import com.syralia.media.ui.view.dialog.VideoEditorEffectDialogFrag;
import com.syralia.media.ui.widget.emoji.CollectEmojiFrag;
import com.syralia.media.ui.widget.emoji.SystemEmojiFrag;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ws.schild.jave.MultimediaObject;

/**
 * The video effect job: the editor's effect menu lists the props published for the video editor's
 * effects, and a prop tapped there is downloaded, unpacked and stored in the media database; a text
 * typed with the editor's text tool goes on the clip as a sticker, and the editor's finish hands back
 * the edited clip; an emoji picked, collected or the system's, goes on the clip as a picture.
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

        tool(editor, 1);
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
        File clip = clip("testsrc=size=320x240:rate=10:duration=1", 1);
        VideoEditorActivity editor = openEditor(clip);

        // The text tool (item 3): the typed text goes on the video as a sticker.
        tool(editor, 3);
        Dialog text = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((EditText) text.findViewById(R.id.media_ui_editor_text_content)).setText("Hello");
        text.findViewById(R.id.media_ui_title_tv_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup stickers = editor.findViewById(R.id.video_editor_decorator);
        assertTrue(stickers.getChildCount() > 0);

        // The finish writes the edited video and hands it back (a failed export hands back the clip).
        String edited = finish(editor, clip);
        assertEquals(0, FFmpeg.execute(new String[] {"-i", edited, "-f", "null", "-"}));
    }

    @Test
    public void aCutMadeOnTheCutBarShortensTheVideo() throws Exception {
        StartupProviders.run();
        File clip = clip("testsrc=size=320x240:rate=10:duration=4", 4);
        VideoEditorActivity editor = openEditor(clip);

        // The cut tool shows the cut bar over the whole clip; its end handle is dragged to the middle.
        tool(editor, 0);
        CutVideoThumbView bar = editor.findViewById(com.syralia.media.core.R.id.media_ui_video_thumb);
        assertTrue(bar.isShown());
        until(() -> bar.getWidth() > 0 && bar.getEndTime() > 3000 ? true : null);
        float y = bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(bar, down, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, y);
        touch(bar, down, MotionEvent.ACTION_MOVE, bar.getWidth() * 3 / 4f, y);
        touch(bar, down, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y);
        touch(bar, down, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y);

        // The video handed back is the first half of the clip.
        long length = new MultimediaObject(new File(finish(editor, clip))).getInfo().getDuration();
        assertTrue(String.valueOf(length), length > 1000 && length < 3000);
    }

    @Test
    public void anEmojiPickedGoesOnTheVideo() throws Exception {
        StartupProviders.run();
        new StandInSignIn(api.server()).signIn("15550902");
        // A red emoji that the user collected from a chat.
        File emoji = new File(RuntimeEnvironment.getApplication().getFilesDir(), "collected.png");
        assertEquals(0, FFmpeg.execute(new String[] {"-y", "-f", "lavfi", "-i", "color=c=red:size=64x64", "-frames:v", "1",
                emoji.getAbsolutePath()}));
        DatabaseManager.getMessageRepository().addCustomEmoji(emoji.getAbsolutePath(), 0);
        File clip = clip("color=c=blue:size=320x240:rate=10:duration=1", 1);
        VideoEditorActivity editor = openEditor(clip);

        // The emoji tool: the collected emoji, tapped on its tab, goes on the video.
        tool(editor, 2);
        EmojiDialogFrag dialog = until(() -> editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EmojiDialogFrag && f.getView() != null).map(f -> (EmojiDialogFrag) f).findFirst().orElse(null));
        ((TabLayout) dialog.requireView().findViewById(R.id.emoji_tab)).getTabAt(1).view.performClick();
        RecyclerView collected = until(() -> {
            for (Fragment page : editor.getSupportFragmentManager().getFragments()) {
                View list = page instanceof CollectEmojiFrag && page.getView() != null ? page.getView().findViewById(R.id.emoji_recycler_view) : null;
                if (list instanceof RecyclerView && ((RecyclerView) list).getChildCount() > 2) {
                    return (RecyclerView) list;
                }
            }
            return null;
        });
        collected.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup stickers = editor.findViewById(R.id.video_editor_decorator);
        assertEquals(1, stickers.getChildCount());

        // The edited video shows the emoji: red where the clip was all blue.
        assertTrue(pixels(finish(editor, clip), (r, g, b) -> r > 200 && g < 80 && b < 80) > 100);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSystemEmojiPickedGoesOnTheVideo() throws Exception {
        StartupProviders.run();
        File clip = clip("color=c=blue:size=320x240:rate=10:duration=1", 1);
        VideoEditorActivity editor = openEditor(clip);

        // The emoji tool opens on the system emoji; the first (a grinning face) goes on the video.
        tool(editor, 2);
        RecyclerView system = until(() -> {
            for (Fragment page : editor.getSupportFragmentManager().getFragments()) {
                View list = page instanceof SystemEmojiFrag && page.getView() != null ? page.getView().findViewById(R.id.emoji_all_view) : null;
                if (list instanceof RecyclerView && ((RecyclerView) list).getChildCount() > 1) {
                    return (RecyclerView) list;
                }
            }
            return null;
        });
        system.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.video_editor_decorator)).getChildCount());

        // The edited video shows the yellow face where the clip was all blue.
        assertTrue(pixels(finish(editor, clip), (r, g, b) -> r > 180 && g > 120 && b < 100) > 100);
    }

    /** How many pixels of the video's first frame are of the colour asked. */
    static int pixels(String video, Colour colour) throws Exception {
        File frame = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame.rgb");
        assertEquals(0, FFmpeg.execute(new String[] {"-y", "-i", video, "-frames:v", "1", "-f", "rawvideo",
                "-pix_fmt", "rgb24", frame.getAbsolutePath()}));
        byte[] rgb = Files.readAllBytes(frame.toPath());
        int count = 0;
        for (int i = 0; i + 2 < rgb.length; i += 3) {
            if (colour.is(rgb[i] & 0xff, rgb[i + 1] & 0xff, rgb[i + 2] & 0xff)) {
                count++;
            }
        }
        return count;
    }

    interface Colour {
        boolean is(int r, int g, int b);
    }

    /** A clip of the given picture with a tone, as the camera leaves it. */
    static File clip(String picture, int seconds) {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        assertEquals(0, FFmpeg.execute(new String[] {"-y", "-f", "lavfi", "-i", picture, "-f", "lavfi",
                "-i", "sine=frequency=440:duration=" + seconds, "-c:v", "mpeg4", "-c:a", "aac", "-shortest",
                clip.getAbsolutePath()}));
        return clip;
    }

    /** The video editor that a chat opens on the clip. */
    static VideoEditorActivity openEditor(File clip) {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        RouterNavigation.openVideoEditorSimple(chat, 5, clip.getAbsolutePath(), null, 0, 0, null);
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // The screen's clicks are throttled by the clock since boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return editor;
    }

    /** Taps the toolbar's item at position. */
    static void tool(VideoEditorActivity editor, int position) {
        RecyclerView tools = editor.findViewById(R.id.video_editor_toolbar_rv);
        tools.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tools.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The finish: the edited video handed back, which is not the clip. */
    static String finish(VideoEditorActivity editor, File clip) throws InterruptedException {
        editor.findViewById(R.id.media_ui_title_tv_menu).performClick();
        String edited = until(() -> shadowOf(editor).getResultIntent()).getStringExtra("path");
        assertNotEquals(clip.getAbsolutePath(), edited);
        assertTrue(edited, new File(edited).isFile());
        return edited;
    }

    private static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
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
