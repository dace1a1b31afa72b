package app.selmera.mine;

import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.FeedbackActivity;
import app.selmera.testing.StandInApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Feedback: the categories come from the server, and a description sent in the first one is accepted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class FeedbackJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void feedbackIsSentInTheFirstCategory() throws Exception {
        new MineDevice(api.server(), "15550407");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView categories = feedback.findViewById(R.id.tagListRv);
        until(() -> categories.getAdapter().getItemCount() > 0);
        ((EditText) feedback.findViewById(R.id.contentEt)).setText("The call dropped twice.");
        feedback.findViewById(R.id.submitBt).performClick();

        until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(feedback.isFinishing());
    }
}
