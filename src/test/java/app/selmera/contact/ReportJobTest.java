package app.selmera.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static app.selmera.testing.SignInScreens.until;
import static app.selmera.testing.StandInSignIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.bean.RequestResult;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.contact.bean.RequestReport;
import app.selmera.contact.bean.ResponseReportType;
import app.selmera.contact.mvp.model.ReportViewModel;
import app.selmera.contact.mvp.ui.activity.ReportActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Report a user: the report page files a report with a picture; the report screen's model loads
 * the reasons from the server and files the report; a report against an account that does not
 * exist is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ReportJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    private final StandInServer server = api.server();

    /**
     * The report page as a friend's detail opens it (its report action: the target type 1 and the
     * user): the user taps a reason, a finer reason, writes why, adds a picture from the album and
     * reports; the report's picture is served at the URL it names.
     */
    @Test
    public void aReportWithAPictureIsFiled() throws Exception {
        StartupProviders.run();
        StandInSignIn session = new StandInSignIn(server);
        String bob = session.account("15550013").get("user_id").getAsString();
        String me = DeviceAccount.store(session.signIn("15550014"));

        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                new Intent().putExtra("reportType", 1).putExtra("extra", bob)).setup().get();
        ViewPager2 pages = report.findViewById(R.id.viewpager);
        tap(until(() -> list(report, "f0")));
        tap(until(() -> pages.getCurrentItem() == 1 ? list(report, "f1") : null));
        until(() -> pages.getCurrentItem() == 2 ? true : null);
        ((EditText) report.findViewById(R.id.reasonEt)).setText("asks for money");
        // the album answers the page's "add" tile with the picture picked
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<MediaBean> picked = new ArrayList<>();
        picked.add(new MediaBean("image/jpeg", Uri.fromFile(photo), 0));
        shadowOf(report).callOnActivityResult(ReportActivity.REQUEST_PICK_MEDIA, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("medias", picked));
        report.findViewById(R.id.reportBt).performClick();

        until(() -> server.reportedBy(me).contains(bob) ? true : null);
        List<String> pictures = server.reportPictures(me);
        assertEquals(1, pictures.size());
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(pictures.get(0)).build()).execute()) {
            assertEquals(200, served.code());
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served.body().bytes());
        }
    }

    /** The list of reasons on this page of the report page, once it has them. */
    private static RecyclerView list(ReportActivity report, String page) {
        Fragment fragment = report.getSupportFragmentManager().findFragmentByTag(page);
        RecyclerView list = fragment == null ? null : (RecyclerView) fragment.getView();
        return list != null && list.getAdapter().getItemCount() > 0 ? list : null;
    }

    /** A tap on the first reason of this list, once its row is laid out. */
    private static void tap(RecyclerView list) throws InterruptedException {
        until(() -> list.findViewHolderForAdapterPosition(0)).itemView.performClick();
    }

    @Test
    public void aUserIsReportedWithAReasonFromTheServer() throws Exception {
        StandInSignIn session = new StandInSignIn(server);
        String bob = session.account("15550011").get("user_id").getAsString();
        session.signIn("15550012");

        ReportViewModel model = new ReportViewModel();
        model.queryReportTypes();
        RequestResult<List<ResponseReportType>> types = await(model.getReportTypes(), null);
        assertEquals(0, types.getCode());
        ResponseReportType first = types.getData().get(0);
        assertNotNull(first.getSub());
        assertFalse(first.getSub().isEmpty());

        model.submitReport(new RequestReport(1, bob, "spam", first.getType(),
                first.getSub().get(0).getType(), null), false);
        RequestResult<String> filed = await(model.getSubmitResult(), null);
        assertEquals(0, filed.getCode());

        model.submitReport(new RequestReport(1, "999999999", "spam", first.getType(), null, null), false);
        RequestResult<String> refused = await(model.getSubmitResult(), filed);
        assertNotEquals(0, refused.getCode());
    }
}
