package com.syralia.media.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.selmera.lib.base.BaseApp;
import com.syralia.media.core.bean.Album;
import com.syralia.media.ui.MediaNavigator;
import com.syralia.media.ui.R;
import com.syralia.utils.AppContextHolderKt;

import app.selmera.base.util.LanguageHelper;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The pick job: the album opened for two pictures fills one slot per pick, numbers the picks in
 * order and is full once both slots hold a picture; with no pick, confirming sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickJobTest {

    @Before
    public void setUp() {
        BaseApp.INSTANCE.init(RuntimeEnvironment.getApplication(), false);
        LanguageHelper.INSTANCE.initPrefs(RuntimeEnvironment.getApplication());
        SplitCompat.install(RuntimeEnvironment.getApplication());
        AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
        com.syralia.media.core.AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
        // On a device the manifest's PicassoProvider is created at the start and hands Picasso its
        // context; Robolectric creates no providers by itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void picksFillTheSlotsInOrderUntilFull() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaNavigator.INSTANCE.openAlbum(host, 2, null, null, 7, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());

        try (ActivityController<AlbumActivity> controller =
                     Robolectric.buildActivity(AlbumActivity.class, intent).setup()) {
            AlbumActivity album = controller.get();
            assertFalse(album.isFull(false));
            // Picking none: confirming sends nothing back.
            album.findViewById(R.id.media_ui_album_tv_operate).performClick();
            assertNull(shadowOf(album).getNextStartedActivity());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(album).getResultCode());
            assertFalse(album.isFinishing());

            album.onAlbumChanged(picture(1));
            assertFalse(album.isFull(false));
            album.onAlbumChanged(picture(2));

            assertTrue(album.isFull(false));
            assertEquals(2, album.getAlbums().size());
            assertEquals("2", album.getAlbums().get(1).getNumber());
            assertEquals(Uri.parse("content://media/external/images/media/2"),
                    album.getAlbums().get(1).getUri());
        }
    }

    private static Album picture(long id) {
        Album album = new Album();
        album.setId(id);
        album.setBucketId("camera");
        album.setMimeType("image/jpeg");
        album.setUri(Uri.parse("content://media/external/images/media/" + id));
        return album;
    }
}
