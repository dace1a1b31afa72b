package app.selmera.comp.uniapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.message.mvp.ui.activity.NoticeListActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.MainScreen;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import com.google.gson.JsonObject;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A mini-program published on the server is fetched and released at the app's start; a link opens
 * it, and its script's call of the app's RouterModule opens a screen of the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class MiniProgramJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    /** A mini-program package: a zip with its manifest. */
    private static byte[] wgt(int versionCode) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(("{\"version\":{\"name\":\"1." + versionCode + "\",\"code\":" + versionCode + "}}")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Intent started(Application app, Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
            if (next == null) {
                idle();
            }
        }
        throw new AssertionError(screen + " not opened");
    }

    @Test
    public void aPublishedMiniProgramIsReleasedAtTheStartOpensFromALinkAndOpensAScreen() throws Exception {
        api.server().publishMiniProgram("__UNI__VIP", "vipDescription", 3, wgt(3));
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        MainScreen.grantAsked();
        JsonObject me = new StandInSignIn(api.server()).signIn("15550731");
        DeviceAccount.store(me);

        Robolectric.buildActivity(FirstActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        for (int i = 0; i < 100 && !DCUniMPSDK.getInstance().isExistsApp("__UNI__VIP"); i++) {
            idle();
        }
        assertEquals(3, DCUniMPSDK.getInstance().getAppVersionInfo("__UNI__VIP").getInt("code"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("woya://turn/uniMP?key=vipDescription"))
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).setClass(app, FirstActivity.class);
        Robolectric.buildActivity(FirstActivity.class, link).create();
        idle();
        DCUniMPSDK.OpenedUniMP opened = (DCUniMPSDK.OpenedUniMP) UniManager.INSTANCE.getUniMP();
        assertEquals("__UNI__VIP", opened.getAppid());
        assertEquals(me.get("token").getAsString(), opened.getArguments().getString("token"));

        RouterModule router = (RouterModule) opened.module("RouterModule");
        assertEquals(api.server().baseUrl(), router.getApiHost());
        Thread.sleep(1100); // the router takes one link a second
        router.gotoNativePage("woya://turn/notice_list");
        started(app, NoticeListActivity.class);
    }
}
