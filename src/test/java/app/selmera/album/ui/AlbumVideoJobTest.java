package app.selmera.album.ui;

import static app.selmera.testing.SignInScreens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.album.R;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.mediaeditor.mvp.ui.activity.VideoEditorActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StartupProviders;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.syralia.media.ui.view.frag.VideoEditorFrag;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A video picked alone in the album (/Album/AlbumActivity) is read and checked before it goes back;
 * picked for a moment, it opens in the video editor, which reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class AlbumVideoJobTest {

    private Activity chat;

    @Before
    public void setUp() {
        StartupProviders.run();
        // A one-second clip with sound, as a camera leaves it in the device's media store.
        Gallery.clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.mp4");
        assertEquals(0, FFmpeg.execute(new String[] {"-y", "-f", "lavfi", "-i", "testsrc=size=128x112:rate=10:duration=1",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-c:v", "mpeg4", "-c:a", "aac", "-shortest",
                Gallery.clip.getAbsolutePath()}));
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        chat = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aVideoPickedAloneComesBackChecked() throws Exception {
        RouterNavigation.openAlbum(chat, 4);
        AlbumActivity album = pickTheClip();
        Intent result = until(() -> shadowOf(album).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        MediaBean picked = result.<MediaBean>getParcelableArrayListExtra("medias").get(0);
        assertEquals(128, picked.width);
        assertEquals(Gallery.clip.length(), new File(result.getStringExtra("path")).length());
    }

    @Test
    public void aVideoPickedAloneForAMomentOpensInTheEditor() throws Exception {
        Bundle moment = new Bundle();
        moment.putBoolean("isMoment", true);
        RouterNavigation.openAlbumWithOptions(chat, 4, moment);
        AlbumActivity album = pickTheClip();
        Intent opened = until(() -> shadowOf(album).getNextStartedActivity());
        assertEquals(VideoEditorActivity.class.getName(), opened.getComponent().getClassName());

        // Opened short of its window: the player's progress ticks, posted to its view, wait for the
        // window, so the ticks of a player not yet prepared (duration 0, each tick a completion that
        // plays again at once) cannot spin the main looper at one clock time.
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, opened)
                .create().start().postCreate(null).resume().get();
        VideoEditorFrag frag = (VideoEditorFrag) editor.getFragment();
        assertEquals(Gallery.clip.length(), new File(frag.getSourcePath()).length());
    }

    /** The album the chat opened, its one clip tapped and sent. */
    private AlbumActivity pickTheClip() throws InterruptedException {
        Intent intent = shadowOf(chat).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.album_grid_rv);
        until(() -> grid.findViewHolderForAdapterPosition(0)).itemView.performClick();
        album.findViewById(R.id.finish_tv).performClick();
        return album;
    }

    /** The device's media store, holding the one clip that the camera left. */
    public static class Gallery extends ContentProvider {
        static File clip;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Map<String, Object> row = new HashMap<>();
            row.put(MediaStore.MediaColumns._ID, 1L);
            row.put(MediaStore.MediaColumns.TITLE, "camera");
            row.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            row.put(MediaStore.MediaColumns.WIDTH, 128);
            row.put(MediaStore.MediaColumns.HEIGHT, 112);
            row.put(MediaStore.MediaColumns.SIZE, clip.length());
            row.put(MediaStore.MediaColumns.DURATION, 1000L);
            row.put(MediaStore.MediaColumns.BUCKET_ID, "camera");
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera");
            row.put(OpenableColumns.DISPLAY_NAME, "camera.mp4");
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder values = cursor.newRow();
            for (String column : projection) {
                values.add(row.get(column));
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(clip, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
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
