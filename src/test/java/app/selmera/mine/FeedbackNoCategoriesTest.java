package app.selmera.mine;

import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.ViewModelProvider;

import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.FeedbackActivity;
import app.selmera.mine.viewmodel.FeedbackViewModel;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Feedback while the server offers no categories: the empty list is a success, not a network error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class FeedbackNoCategoriesTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void noCategoriesAreAnEmptyListWithNoErrorShown() throws Exception {
        api.server().setQaCategories();
        new MineDevice(api.server(), "15550427");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        FeedbackViewModel options = new ViewModelProvider(feedback).get(FeedbackViewModel.class);
        until(() -> options.getOptionsData().getValue() != null);

        assertEquals(0, options.getOptionsData().getValue().getCode());
        assertNull(SignInScreens.toastText());
    }
}
