package app.selmera.mediaeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.mediaeditor.mvp.ui.activity.PhotoEditorActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StartupProviders;

import com.syralia.ext.BitmapKtKt;
import com.syralia.media.ui.view.dialog.EmojiDialogFrag;
import com.syralia.media.ui.widget.emoji.EmojiView;

import java.io.File;
import java.time.Duration;

import me.kareluo.imaging.view.IMGStickerView;
import me.kareluo.imaging.view.IMGView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The photo editing job: the photo the camera hands over shows the stickers dialog, is turned in
 * the crop panel, gets a text sticker typed in the text dialog, and the edited picture is written
 * and returned to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PhotoEditJobTest {

    @Test
    public void aCroppedPhotoIsSavedAndReturned() throws Exception {
        StartupProviders.run();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "taken.jpg");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        assertTrue(BitmapKtKt.saveBitmapToFile(picture, photo, Bitmap.CompressFormat.JPEG, 100));

        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        RouterNavigation.openPhotoEditorFull(1, photo.getAbsolutePath(), null, null, camera, 3, true, 2, -1, -1, null);
        Intent opened = shadowOf(camera).getNextStartedActivity();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, opened).setup().get();
        // The screen's clicks are throttled by the clock since boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView tools = editor.findViewById(R.id.photo_editor_toolbar_rv);
        // The stickers open in their dialog, which a tap beside them closes.
        tools.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tools.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EmojiDialogFrag stickers = (EmojiDialogFrag) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EmojiDialogFrag).findFirst().get();
        assertTrue(stickers.requireView().findViewById(com.syralia.media.ui.R.id.media_ui_emoji) instanceof EmojiView);
        stickers.requireView().findViewById(com.syralia.media.ui.R.id.media_ui_emoji_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(stickers.isAdded());

        tools.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tools.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.photo_editor_clip).getVisibility());
        editor.findViewById(R.id.photo_editor_rotate_left_iv).performClick();
        editor.findViewById(R.id.photo_editor_confirm_iv).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.photo_editor_toolbar).getVisibility());

        // The text tool: the dialog's field takes the typing, and its finish adds a text sticker.
        tools.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tools.findViewHolderForAdapterPosition(7).itemView.performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        EditText field = text.findViewById(com.syralia.media.ui.R.id.media_ui_editor_text_content);
        assertTrue(field.isShown() && field.hasFocus());
        field.setText("Hello");
        text.findViewById(com.syralia.media.ui.R.id.media_ui_title_tv_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(text.isShowing());
        IMGView image = editor.findViewById(com.syralia.media.ui.R.id.media_ui_photo_editor);
        assertTrue(image.getChildAt(image.getChildCount() - 1) instanceof IMGStickerView);

        editor.findViewById(R.id.photo_editor_finish_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        File edited = new File(shadowOf(editor).getResultIntent().getStringExtra("path"));
        assertTrue(edited.length() > 0);
        assertTrue(editor.isFinishing());
    }
}
