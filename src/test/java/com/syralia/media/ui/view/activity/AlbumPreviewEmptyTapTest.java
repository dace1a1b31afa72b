package com.syralia.media.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.selmera.lib.base.BaseApp;
import com.syralia.media.core.bean.Album;
import com.syralia.media.ui.MediaNavigator;
import com.syralia.media.ui.R;
import com.syralia.utils.AppContextHolderKt;

import app.selmera.base.util.LanguageHelper;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A preview opened on an album with no pictures: tapping the select mark selects nothing and the
 * screen stays up; confirming hands back an empty selection.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewEmptyTapTest {

    @Before
    public void setUp() {
        BaseApp.INSTANCE.init(RuntimeEnvironment.getApplication(), false);
        LanguageHelper.INSTANCE.initPrefs(RuntimeEnvironment.getApplication());
        SplitCompat.install(RuntimeEnvironment.getApplication());
        AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
        com.syralia.media.core.AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void tapOnAnEmptyPreview2SelectsNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaNavigator.INSTANCE.openAlbumPreview2(host, null, 0, "empty", 0, 9, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        try (ActivityController<AlbumPreview2Activity> controller =
                     Robolectric.buildActivity(AlbumPreview2Activity.class, intent).setup()) {
            assertEmptySelectionAfterTap(controller.get());
        }
    }

    @Test
    public void tapOnAnEmptyPreviewSelectsNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaNavigator.INSTANCE.openAlbumPreview(host, null, 0, "empty", 0, 9, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        try (ActivityController<AlbumPreviewActivity> controller =
                     Robolectric.buildActivity(AlbumPreviewActivity.class, intent).setup()) {
            assertEmptySelectionAfterTap(controller.get());
        }
    }

    private static void assertEmptySelectionAfterTap(Activity preview) {
        // Clicks closer than 500 ms to the clock's start are dropped as repeats.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        preview.findViewById(R.id.media_ui_album_state_container).performClick();
        preview.findViewById(R.id.media_ui_album_confirm).performClick();

        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        ArrayList<Album> back = shadowOf(preview).getResultIntent()
                .getParcelableArrayListExtra("callback_select_data");
        assertTrue(back.isEmpty());
    }
}
