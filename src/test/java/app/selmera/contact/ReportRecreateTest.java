package app.selmera.contact;

import static app.selmera.testing.SignInScreens.until;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.contact.mvp.ui.activity.ReportActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The report page, rebuilt by the system (as on a rotation), still lists the reasons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ReportRecreateTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void theReasonsShowAgainAfterTheScreenIsRecreated() throws Exception {
        StartupProviders.run();
        StandInSignIn session = new StandInSignIn(api.server());
        String bob = session.account("15550015").get("user_id").getAsString();
        DeviceAccount.store(session.signIn("15550016"));

        ActivityController<ReportActivity> page = Robolectric.buildActivity(ReportActivity.class,
                new Intent().putExtra("reportType", 1).putExtra("extra", bob)).setup();
        until(() -> reasons(page.get()));
        page.recreate();
        until(() -> reasons(page.get()));
    }

    /** The first page's list of reasons, once it has some. */
    private static RecyclerView reasons(ReportActivity report) {
        Fragment fragment = report.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView list = fragment == null ? null : (RecyclerView) fragment.getView();
        return list != null && list.getAdapter().getItemCount() > 0 ? list : null;
    }
}
