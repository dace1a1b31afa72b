package app.selmera.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import app.selmera.comp.qrcode.ui.activity.BaseCaptureActivity;
import app.selmera.login.R;
import app.selmera.login.mvp.ui.activity.pc.SecondaryPcActivity;
import app.selmera.login.service.PcLoginService;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.qrcode.ui.activity.CaptureActivity;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.MainScreen;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Scanning the QR code that the PC's login page shows: the scanner reads it from the camera, the
 * server says it is a login on the PC, and confirming it signs the PC in as me.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ScanJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    private static <T> T await(Supplier<T> next) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = next.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not reached");
    }

    /** One camera preview frame (NV21) that shows this QR code on white. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        int side = Math.min(width, height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    frame[y * width + x] = 0;
                }
            }
        }
        return frame;
    }

    /** Opens the scanner as a user does and holds this code before its camera. */
    public static CaptureActivity scan(String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainScreen.grantAsked();
        RouterNavigation.openCaptureActivity();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The preview's surface comes up and the scanner opens the camera on it.
        SurfaceView preview = (SurfaceView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Field field = BaseCaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        assertNotNull(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameShowing(text, size.width, size.height));
        return scanner;
    }

    @Test
    public void scanningThePcLoginCodeAndConfirmingSignsThePcIn() throws Exception {
        StartupProviders.run();
        String me = DeviceAccount.store(new StandInSignIn(api.server()).signIn("15550711"));
        Application app = RuntimeEnvironment.getApplication();
        String code = api.server().pcLoginCode();

        CaptureActivity scanner = scan(code);
        Intent service = await(() -> shadowOf(app).getNextStartedService());
        assertEquals(PcLoginService.class.getName(), service.getComponent().getClassName());
        assertTrue(scanner.isFinishing());
        Robolectric.buildService(PcLoginService.class, service).create().startCommand(0, 1);
        Intent confirm = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(SecondaryPcActivity.class.getName(), confirm.getComponent().getClassName());

        SecondaryPcActivity page = Robolectric.buildActivity(SecondaryPcActivity.class, confirm).setup().get();
        page.findViewById(R.id.multi_function_tv).performClick();
        Intent main = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(me, api.server().pcLoginUser(code));
    }
}
