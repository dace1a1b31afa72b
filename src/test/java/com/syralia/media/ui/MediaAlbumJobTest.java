package com.syralia.media.ui;

import static app.selmera.testing.SignInScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.StartupProviders;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.squareup.picasso.PicassoProvider;
import com.syralia.media.ui.bean.VideoAlbum;
import com.syralia.media.ui.view.activity.AlbumActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The photo album of a video album (com.syralia.media's AlbumActivity, opened as the video album
 * page opens it for a template of two pictures): a picture of the device tapped on its check is
 * selected, numbered in the grid and placed in the template's first slot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class MediaAlbumJobTest {

    @Test
    public void aPictureTappedOnItsCheckIsSelected() throws Exception {
        StartupProviders.run();
        Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        assertEquals(0, FFmpeg.execute(new String[] {"-y", "-f", "lavfi", "-i", "color=c=orange:size=320x240",
                "-frames:v", "1", Gallery.picture.getAbsolutePath()}));
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // On a device the manifest's PicassoProvider hands Picasso its context at the start.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MediaNavigator.INSTANCE.openAlbum(page, 2, null, new VideoAlbum("7", "Trip", null, null, null, null, null, 0, 2), 9, null);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The screen's clicks are throttled by the clock since boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView grid = album.findViewById(R.id.media_ui_album_rv);
        View row = until(() -> grid.getChildCount() > 0 ? grid.getChildAt(0) : null);
        tap(row.findViewById(R.id.media_ui_album_state_container));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Numbered in the grid, it fills the template's first slot, and the album can be confirmed.
        TextView number = grid.getChildAt(0).findViewById(R.id.media_ui_album_count);
        assertEquals(View.VISIBLE, number.getVisibility());
        assertEquals("1", number.getText().toString());
        assertEquals(1, album.getAlbums().size());
        assertEquals(Uri.parse("content://media/external/images/media/1"), album.getAlbums().get(0).getUri());
        assertTrue(album.findViewById(R.id.media_ui_album_tv_operate).isEnabled());
    }

    /** A finger's tap at the middle of the view, as the window hands it on. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, down + 50, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The device's media store, holding one picture. */
    public static class Gallery extends ContentProvider {
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Map<String, Object> row = new HashMap<>();
            row.put(MediaStore.MediaColumns._ID, 1L);
            row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, "beach.jpg");
            row.put(MediaStore.MediaColumns.DATA, picture.getAbsolutePath());
            row.put(MediaStore.MediaColumns.SIZE, picture.length());
            row.put(MediaStore.MediaColumns.WIDTH, 320);
            row.put(MediaStore.MediaColumns.HEIGHT, 240);
            row.put(MediaStore.MediaColumns.BUCKET_ID, "5");
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera");
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            String[] columns = projection != null ? projection : row.keySet().toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            MatrixCursor.RowBuilder values = cursor.newRow();
            for (String column : columns) {
                values.add(row.get(column));
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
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
