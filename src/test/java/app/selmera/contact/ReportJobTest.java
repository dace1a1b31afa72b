package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static app.selmera.testing.StandInSignIn.await;

import app.selmera.base.bean.RequestResult;
import app.selmera.contact.bean.RequestReport;
import app.selmera.contact.bean.ResponseReportType;
import app.selmera.contact.mvp.model.ReportViewModel;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInSignIn;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Report a user: the report screen's model loads the reasons from the server and files the
 * report; a report against an account that does not exist is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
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
