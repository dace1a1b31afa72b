package app.selmera.mine;

import static app.selmera.mine.MineDevice.next;
import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.selmera.base.constant.TabKeys;
import app.selmera.base.view.SettingItemView;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.mine.mvp.ui.activity.SettingActivity;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StandInApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The MINE tab on the main screen: my name and my diamond balance as the server counts it; its
 * invitation rewards row opens my wallet page, its settings row opens the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class MineTabJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void theMineTabShowsMyBalanceAndOpensMySettings() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550401");
        api.server().creditDiamonds(device.userId, 120);
        RouterNavigation.openMainTab(TabKeys.TAB_MINE);
        MainActivity main = next(MainActivity.class);
        SettingItemView wallet = main.findViewById(R.id.walletSiv);
        until(() -> "120".contentEquals(wallet.getContentText().getText()));
        assertEquals("Mia", ((TextView) main.findViewById(R.id.nameTv)).getText().toString());

        // the invitation rewards row opens the server's wallet page of mine
        main.findViewById(R.id.awardSiv).performClick();
        Intent[] browser = new Intent[1];
        until(() -> (browser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        String url = browser[0].getStringExtra("URL");
        assertTrue(url, url.endsWith("/web/myWallet?userid=" + device.userId));

        main.findViewById(R.id.settingSiv).performClick();
        next(SettingActivity.class);
    }
}
