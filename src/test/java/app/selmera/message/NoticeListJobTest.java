package app.selmera.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.selmera.message.mvp.ui.activity.NoticeListActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * System notices: two notices the operators sent Alice show in her notice list, opened by its
 * route; once shown they are reported read, so the server hands out no page of them again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class NoticeListJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void theSystemNoticesShowInTheNoticeList() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        JsonObject alice = new StandInSignIn(api.server()).signIn("15550601");
        String aliceId = DeviceAccount.store(alice);
        api.server().postNotice(aliceId, "Your report was handled", null, null);
        api.server().postNotice(aliceId, "A new version is out", "Update", "https://example.invalid/update");

        RouterNavigation.openNoticeList();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), started.getComponent().getClassName());
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class, started).setup().get();
        SignInScreens.await(() -> ReceiveJobTest.shows(notices.getWindow().getDecorView(), "A new version is out") ? true : null);
        assertTrue(ReceiveJobTest.shows(notices.getWindow().getDecorView(), "Your report was handled"));
        assertTrue(ReceiveJobTest.shows(notices.getWindow().getDecorView(), "Update"));

        JsonObject page = SignInScreens.call(api.server(), "POST", "v1/message/user/notice/system/page",
                alice.get("token").getAsString(), "{\"limit\":20}");
        assertEquals(page.toString(), 0, page.getAsJsonObject("data").getAsJsonArray("list").size());
    }
}
