package app.selmera.mediaeditor;

import static app.selmera.testing.SignInScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.mediaeditor.mvp.ui.activity.MediaCameraActivity;
import app.selmera.mediaeditor.mvp.ui.activity.PhotoEditorActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import com.syralia.ext.BitmapKtKt;
import com.syralia.media.core.camera.CameraView;
import com.syralia.media.ui.view.dialog.FrameDialogFrag;
import com.syralia.media.ui.view.frag.CameraFrag;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The camera's filters, props and stickers: each menu of the camera lists what the operators
 * published, and what is picked there is downloaded and goes on the preview; a filter stays the
 * camera's default, a prop goes on with the photo to the editor; the photo editor's frame menu
 * lists the frames published, and a frame picked there frames the photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class CameraEffectsJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    private static long filterId;
    private static long propId;
    private static long stickerId;

    @BeforeClass
    public static void publish() throws IOException {
        filterId = api.server().publishFilter("Warm", "sunset", zip("sunset.png", new byte[64]));
        propId = api.server().publishProp("Fun", 1, "stars", zip("stars.svga", new byte[64]));
        String config = "{\"fileType\":\"FacePng\",\"fileName\":\"ears.png\","
                + "\"fileInfo\":{\"info\":[{\"type\":\"faceFrame\",\"fileName\":\"ears.png\"}]}}";
        stickerId = api.server().publishProp("Fun", 1, "ears", zip("config.json", config.getBytes(StandardCharsets.UTF_8), "ears.png", new byte[64]));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        BufferedImage red = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        red.setRGB(0, 0, 8, 8, java.util.Collections.nCopies(64, 0xffff0000).stream().mapToInt(Integer::intValue).toArray(), 0, 8);
        ImageIO.write(red, "png", png);
        api.server().publishFrame("Classic", "gold", png.toByteArray());
    }

    @Test
    public void aFilterPickedOnTheCameraIsOnThePreviewAndOnTheNextCamera() throws Exception {
        signIn("15551001");
        CameraFrag camera = openCamera();
        pick(camera, R.id.media_ui_camera_filter, 0);
        String path = until(() -> camera.getCameraView().getFilterPath());
        assertTrue(path, path.endsWith("sunset.png") && new File(path).isFile());
        assertEquals(filterId, (long) camera.getPresenter().getFilterFrame().getId());

        camera.requireActivity().finish();
        assertEquals(path, openCamera().getCameraView().getFilterPath());
    }

    @Test
    public void aPropPickedOnTheCameraPlaysOnThePreviewAndGoesWithThePhotoToTheEditor() throws Exception {
        signIn("15551002");
        CameraFrag camera = openCamera();
        pick(camera, R.id.media_ui_camera_effects, 0);
        String path = until(() -> camera.getCameraView().getEffectPath());
        assertTrue(path, path.endsWith("stars.svga") && new File(path).isFile());

        camera.requireView().findViewById(R.id.media_ui_camera_shutter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(camera.requireActivity()).getNextStartedActivity();
        assertEquals(propId, editor.getLongExtra("effectsId", -1));
    }

    @Test
    public void aFaceStickerPickedOnTheCameraGoesOnTheFaces() throws Exception {
        signIn("15551003");
        CameraFrag camera = openCamera();
        pick(camera, R.id.media_ui_camera_effects, 1);
        String source = until(() -> camera.getCameraView().getStickerSource());
        assertEquals(stickerId, (long) camera.getPresenter().getStickerFrame().getId());
        assertEquals(camera.getPresenter().getStickerFrame().getSrcUrl(), source);
        assertNull(camera.getCameraView().getEffectPath());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFramePublishedIsOfferedInThePhotoEditorsFrameMenuAndFramesThePhoto() throws Exception {
        signIn("15551004");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "framed.jpg");
        assertTrue(BitmapKtKt.saveBitmapToFile(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), photo,
                Bitmap.CompressFormat.JPEG, 100));
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        RouterNavigation.openPhotoEditorFull(1, photo.getAbsolutePath(), null, null, camera, 3, true, 2, -1, -1, null);
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the toolbar's fourth tool is the photo frame
        RecyclerView tools = editor.findViewById(R.id.photo_editor_toolbar_rv);
        tools.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tools.findViewHolderForAdapterPosition(3).itemView.performClick();
        FrameDialogFrag dialog = until(() -> shown(editor, FrameDialogFrag.class));
        RecyclerView frames = until(() -> {
            View list = dialog.requireView().findViewById(R.id.media_ui_frame_rv);
            return list instanceof RecyclerView && ((RecyclerView) list).getChildCount() > 0 ? (RecyclerView) list : null;
        });
        assertEquals(1, frames.getAdapter().getItemCount());

        // The red frame downloaded lies over the photo, and the edited photo is framed in red.
        frames.getChildAt(0).findViewById(R.id.media_ui_frame_download).performClick();
        ImageView frame = editor.findViewById(com.syralia.media.ui.R.id.media_ui_frame);
        until(frame::getDrawable);
        editor.findViewById(R.id.photo_editor_finish_tv).performClick();
        Bitmap edited = BitmapFactory.decodeFile(until(() -> shadowOf(editor).getResultIntent()).getStringExtra("path"));
        int redPixels = 0;
        for (int y = 0; y < edited.getHeight(); y++) {
            for (int x = 0; x < edited.getWidth(); x++) {
                int pixel = edited.getPixel(x, y);
                redPixels += Color.red(pixel) > 200 && Color.green(pixel) < 80 && Color.blue(pixel) < 80 ? 1 : 0;
            }
        }
        assertTrue(redPixels + " of " + edited.getWidth() * edited.getHeight(), redPixels * 10 > edited.getWidth() * edited.getHeight());
    }

    private static void signIn(String mobile) {
        StartupProviders.run();
        new StandInSignIn(api.server()).signIn(mobile);
    }

    /** The camera as a chat opens it. */
    private static CameraFrag openCamera() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        RouterNavigation.openMediaCameraDefault(chat, 11);
        MediaCameraActivity activity = Robolectric.buildActivity(MediaCameraActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // The screen's clicks are throttled by the clock since boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shown(activity, CameraFrag.class);
    }

    /** Opens the menu and downloads the item at position of its list, which picks it once there. */
    private static void pick(CameraFrag camera, int menu, int position) throws InterruptedException {
        camera.requireView().findViewById(menu).performClick();
        FrameDialogFrag dialog = until(() -> shown(camera.requireActivity(), FrameDialogFrag.class));
        RecyclerView items = until(() -> {
            View list = dialog.requireView().findViewById(R.id.media_ui_frame_rv);
            return list instanceof RecyclerView && ((RecyclerView) list).getChildCount() > position ? (RecyclerView) list : null;
        });
        items.getChildAt(position).findViewById(R.id.media_ui_frame_download).performClick();
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static byte[] zip(Object... namesAndBytes) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (int i = 0; i < namesAndBytes.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) namesAndBytes[i]));
                out.write((byte[]) namesAndBytes[i + 1]);
                out.closeEntry();
            }
        }
        return zip.toByteArray();
    }
}
