package app.selmera.mine;

import static app.selmera.mine.MineDevice.next;
import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertTrue;

import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.pickview.WheelView;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.MineInfoActivity;
import app.selmera.mine.mvp.ui.activity.SelectBirthdayActivity;
import app.selmera.testing.StandInApi;
import app.selmera.testing.WheelDrag;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My birthday, edited from my profile: a year picked on the wheel is saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class BirthdayJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aBirthdayPickedOnTheWheelIsSaved() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550411");
        MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        info.findViewById(R.id.birthdaySiv).performClick();
        SelectBirthdayActivity birthday = next(SelectBirthdayActivity.class);
        WheelView years = birthday.findViewById(R.id.pickerItem1);
        WheelDrag.by(years, 100);
        String picked = ((SettingItemView) birthday.findViewById(R.id.birthdaySiv)).getContentText().getText().toString();
        assertTrue(picked, picked.matches("\\d{4}-\\d{2}-\\d{2}"));
        birthday.findViewById(R.id.toolbar_r_txt).performClick();

        until(() -> picked.equals(device.server().profile().blockingFirst().data.get("birthday").getAsString()));
    }
}
