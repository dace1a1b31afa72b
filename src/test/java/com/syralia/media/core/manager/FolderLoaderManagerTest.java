package com.syralia.media.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentUris;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import com.syralia.media.core.bean.Folder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Album folders read from the folder query's rows: the bucket, its cover and count, and the uri
 * of the cover by its mime type; the "all" row has none.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderLoaderManagerTest {

    private static final String[] COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "count", MediaStore.MediaColumns.MIME_TYPE};

    @Test
    public void foldersComeFromTheQueryRows() {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        cursor.addRow(new Object[]{"-1", "-1", "/sdcard/DCIM/a.jpg", "All", 12L, "image/jpeg"});
        cursor.addRow(new Object[]{"41", "900", "/sdcard/DCIM/Camera/v.mp4", "Camera", 3L, "video/mp4"});
        cursor.addRow(new Object[]{"42", "901", "/sdcard/Pictures/p.png", "Pictures", 9L, "image/png"});

        cursor.moveToPosition(0);
        Folder all = FolderLoaderManager.Companion.fromCursor(cursor);
        assertEquals("-1", all.getId());
        assertNull(all.getUri());
        assertEquals(Long.valueOf(12), all.getCount());

        cursor.moveToPosition(1);
        Folder camera = FolderLoaderManager.Companion.fromCursor(cursor);
        assertEquals("900", camera.getFid());
        assertEquals("Camera", camera.getName());
        assertEquals("/sdcard/DCIM/Camera/v.mp4", camera.getCoverPath());
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 41), camera.getUri());

        cursor.moveToPosition(2);
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 42),
                FolderLoaderManager.Companion.fromCursor(cursor).getUri());
    }
}
