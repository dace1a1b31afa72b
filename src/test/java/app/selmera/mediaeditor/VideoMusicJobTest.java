package app.selmera.mediaeditor;

import static app.selmera.testing.SignInScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.mediaeditor.mvp.ui.activity.VideoEditorActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.syralia.media.core.bean.Media;
import com.syralia.media.ui.view.activity.MediaActivity;
import com.syralia.media.ui.view.adapter.MediaAdapter;
import com.syralia.media.ui.view.frag.MediaLocalFrag;
import com.syralia.media.ui.view.frag.MediaRecommendFrag;
import com.syralia.media.ui.view.frag.VideoEditorFrag;
import com.syralia.media.ui.widget.IndicatorView;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ws.schild.jave.MultimediaObject;

/**
 * The video music job: the editor's audio menu opens the music dialog, choosing music there opens
 * the media page, which lists the music published (recommended) and the device's songs (local);
 * the song used there becomes the video's music, named in the dialog, and the editor's finish
 * mixes it into the video's sound at the dialog's music volume; the video keeps its length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class VideoMusicJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theSongUsedOnTheMediaPageBecomesTheVideosMusic() throws Exception {
        StartupProviders.run();
        new StandInSignIn(api.server()).signIn("15550911");
        Songs.song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.wav");
        assertEquals(0, FFmpeg.execute(new String[] {"-y", "-f", "lavfi", "-i", "sine=frequency=660:duration=6",
                Songs.song.getAbsolutePath()}));
        api.server().publishMusic("Pop", "Sunny", 6000, "audio/wav", Files.readAllBytes(Songs.song.toPath()));
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        // A clip recorded with a 440 Hz tone.
        File clip = VideoEffectJobTest.clip("color=c=blue:size=320x240:rate=10:duration=3", 3);
        VideoEditorActivity editor = VideoEffectJobTest.openEditor(clip);

        VideoEffectJobTest.tool(editor, 4);
        DialogFragment dialog = musicDialog(editor);
        dialog.requireView().findViewById(R.id.media_ui_audio_editor_music).performClick();
        Intent mediaPage = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), mediaPage.getComponent().getClassName());
        // The media page opens on its two tabs: the music published and the device's songs.
        MediaActivity page = Robolectric.buildActivity(MediaActivity.class, mediaPage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        IndicatorView tabs = page.findViewById(com.syralia.media.ui.R.id.media_ui_media_type);
        assertEquals(2, tabs.getData().size());
        FragmentManager pages = page.getSupportFragmentManager();
        assertEquals(List.of("Sunny"), until(() -> titles(pages, MediaRecommendFrag.class)));
        assertEquals(List.of("song.wav"), until(() -> titles(pages, MediaLocalFrag.class)));
        // Both tabs lay out their rows with a size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (View row : List.of(firstRow(pages, MediaRecommendFrag.class), firstRow(pages, MediaLocalFrag.class))) {
            assertTrue(row.getWidth() + "x" + row.getHeight(), row.getWidth() > 0 && row.getHeight() > 0);
        }

        // The device's song, tapped, offers "use", which hands it back to the editor's open dialog.
        firstRow(pages, MediaLocalFrag.class).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View use = firstRow(pages, MediaLocalFrag.class).findViewById(com.syralia.media.ui.R.id.media_ui_media_use);
        assertTrue(use.getWidth() + "x" + use.getHeight(), use.isShown() && use.getWidth() > 0 && use.getHeight() > 0);
        use.performClick();
        Intent used = until(() -> shadowOf(page).getResultIntent());
        shadowOf(editor).receiveResult(mediaPage, Activity.RESULT_OK, used);
        TextView named = dialog.requireView().findViewById(R.id.media_ui_audio_editor_music);
        assertEquals("song.wav", named.getText().toString());
        dialog.dismiss();

        // The song is heard beside the clip's own tone, over the three seconds of the video.
        String edited = VideoEffectJobTest.finish(editor, clip);
        long length = new MultimediaObject(new File(edited)).getInfo().getDuration();
        assertTrue(String.valueOf(length), length > 2500 && length < 3500);
        assertTrue(tone(edited, 660) > tone(edited, 440) / 10);

        // The same song with the dialog's music bar at 0 is not heard.
        editor = VideoEffectJobTest.openEditor(clip);
        VideoEffectJobTest.tool(editor, 4);
        dialog = musicDialog(editor);
        dialog.requireView().findViewById(R.id.media_ui_audio_editor_music).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, used);
        ((SeekBar) dialog.requireView().findViewById(R.id.media_ui_audio_editor_audio_seek)).setProgress(0);
        dialog.dismiss();
        edited = VideoEffectJobTest.finish(editor, clip);
        assertTrue(tone(edited, 660) < tone(edited, 440) / 100);
    }

    /** The power of a tone of hz in the video's sound (Goertzel over its samples, mono at 8 kHz). */
    private static double tone(String video, int hz) throws Exception {
        File pcm = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sound.pcm");
        assertEquals(0, FFmpeg.execute(new String[] {"-y", "-i", video, "-vn", "-ac", "1", "-ar", "8000", "-f", "s16le",
                pcm.getAbsolutePath()}));
        ShortBuffer samples = ByteBuffer.wrap(Files.readAllBytes(pcm.toPath())).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        double k = 2 * Math.cos(2 * Math.PI * hz / 8000), s1 = 0, s2 = 0;
        while (samples.hasRemaining()) {
            double s = samples.get() + k * s1 - s2;
            s2 = s1;
            s1 = s;
        }
        return s1 * s1 + s2 * s2 - k * s1 * s2;
    }

    /** The first song's row on a tab of the media page. */
    private static View firstRow(FragmentManager fragments, Class<? extends Fragment> tab) {
        for (Fragment shown : fragments.getFragments()) {
            if (tab.isInstance(shown)) {
                RecyclerView list = shown.requireView().findViewById(com.syralia.media.ui.R.id.media_ui_media_rv);
                return list.findViewHolderForAdapterPosition(((MediaAdapter) list.getAdapter()).getHeaderLayoutCount()).itemView;
            }
            View inner = firstRow(shown.getChildFragmentManager(), tab);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The titles that a tab of the media page lists, once it lists some. */
    private static List<String> titles(FragmentManager fragments, Class<? extends Fragment> tab) {
        for (Fragment shown : fragments.getFragments()) {
            if (tab.isInstance(shown) && shown.getView() != null) {
                RecyclerView list = shown.requireView().findViewById(com.syralia.media.ui.R.id.media_ui_media_rv);
                List<Media> data = ((MediaAdapter) list.getAdapter()).getData();
                return data.isEmpty() ? null : data.stream().map(Media::getTitle).collect(Collectors.toList());
            }
            List<String> inner = titles(shown.getChildFragmentManager(), tab);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static DialogFragment musicDialog(VideoEditorActivity editor) {
        for (Fragment shown : editor.getSupportFragmentManager().getFragments()) {
            if (shown instanceof DialogFragment && shown.getView() != null) {
                return (DialogFragment) shown;
            }
        }
        throw new AssertionError("no music dialog");
    }

    /** The device's media store, holding one song, answering each query by its selection. */
    public static class Songs extends ContentProvider {
        static File song;
        private SQLiteDatabase files;

        @Override
        public boolean onCreate() {
            files = SQLiteDatabase.create(null);
            files.execSQL("create table files (_id integer, mime_type text, _display_name text, _data text, _size integer,"
                    + " width integer, height integer, bucket_id text, media_type integer, duration integer, artist text,"
                    + " album_id integer, datetaken integer)");
            files.execSQL("insert into files values (1, 'audio/x-wav', 'song.wav', ?, ?, 0, 0, '9', ?, 6000, 'Me', -1, 0)",
                    new Object[] {song.getAbsolutePath(), song.length(), MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO});
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPath().contains("/albums/")) {
                return new MatrixCursor(projection);
            }
            return files.query("files", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(song, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "audio/x-wav";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
