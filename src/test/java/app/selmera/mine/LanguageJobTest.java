package app.selmera.mine;

import static app.selmera.mine.MineDevice.next;
import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.manager.LocaleManager;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.CurrencyActivity;
import app.selmera.mine.mvp.ui.activity.LanguageActivity;
import app.selmera.mine.mvp.ui.activity.SettingActivity;
import app.selmera.testing.StandInApi;

import java.util.Locale;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * General settings: a language chosen and confirmed becomes the account language.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class LanguageJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void arabicChosenInTheGeneralSettingsBecomesMyLanguage() throws Exception {
        new MineDevice(api.server(), "15550414");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.mine_currency).performClick();
        next(CurrencyActivity.class).findViewById(R.id.mine_secret_item_language).performClick();
        LanguageActivity language = next(LanguageActivity.class);
        RecyclerView rows = language.findViewById(R.id.mine_language_item_list);
        ShadowLooper.idleMainLooper();
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        assertEquals(new Locale("ar", "SA"), LocaleManager.getAccountLocale());
    }
}
