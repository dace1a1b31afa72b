package app.selmera.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import app.selmera.album.R;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.lib.base.BaseApp;

import java.util.ArrayList;

import app.selmera.base.util.LanguageHelper;
import com.google.android.play.core.splitcompat.SplitCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The preview job: picked pictures are paged through and deleted one by one; deleting the last
 * page steps back a page, and deleting the last picture returns the emptied list.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewJobTest {

    @Before
    public void setUp() {
        BaseApp.INSTANCE.init(RuntimeEnvironment.getApplication(), false);
        LanguageHelper.INSTANCE.initPrefs(RuntimeEnvironment.getApplication());
        SplitCompat.install(RuntimeEnvironment.getApplication());
    }

    @Test
    public void deletingPicturesRenumbersAndReturnsTheEmptiedList() {
        ArrayList<MediaBean> medias = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            MediaBean bean = new MediaBean();
            bean.path = "/sdcard/DCIM/p" + i + ".jpg";
            medias.add(bean);
        }
        Bundle param = new Bundle();
        param.putParcelableArrayList("medias", medias);
        param.putInt("index", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putExtra("param", param);

        try (ActivityController<ImagePreviewActivity> controller =
                     Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup()) {
            ImagePreviewActivity activity = controller.get();
            TextView title = activity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title_tv);
            assertEquals("3/3", title.getText().toString());

            deleteShownPicture(activity);
            assertEquals("2/2", title.getText().toString());

            deleteShownPicture(activity);
            deleteShownPicture(activity);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(shadowOf(activity).getResultIntent()
                    .getParcelableArrayListExtra("medias").isEmpty());
            assertTrue(activity.isFinishing());
        }
    }

    private static void deleteShownPicture(Activity activity) {
        activity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_r_img1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
