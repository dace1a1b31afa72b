package app.selmera.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.selmera.contact.fragment.DatingFrag;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.testing.MainScreen;
import app.selmera.testing.StandInApi;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The first-charge offer: an operator offers it while the user is on the MATCH tab; its entry
 * comes on the tab, and tapping it opens the offer with its diamonds and prices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class FirstChargeJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void anOfferedFirstChargeShowsOnTheMatchTabAndOpens() throws Exception {
        JsonObject login = MainScreen.signIn(api.server(), "15550811");
        MainActivity main = MainScreen.open(login);
        ((TabLayout) main.findViewById(app.selmera.messager.R.id.tab_layout)).getTabAt(1).view.performClick();
        DatingFrag match = MainScreen.until(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof DatingFrag && f.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    return (DatingFrag) f;
                }
            }
            return null;
        });

        // 60 diamonds ($1.00) with 20% more: 72 diamonds, $1.20 before the offer
        api.server().offerFirstCharge(login.get("user_id").getAsString(), "diamond_60", 20);
        View entry = MainScreen.until(() -> {
            ViewGroup tab = (ViewGroup) match.requireView();
            for (int i = 0; i < tab.getChildCount(); i++) {
                if ("true".equals(tab.getChildAt(i).getTag(R.id.login_bind_first_charge_view))) {
                    return tab.getChildAt(i);
                }
            }
            return null;
        });
        assertTrue(entry.isShown());
        assertNotNull("the entry's art", ((ImageView) entry).getDrawable());

        entry.performClick();
        DialogFragment offer = MainScreen.until(() ->
                (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FirstChargeDialogFragment"));
        View dialog = MainScreen.until(offer::getView);
        assertTrue(offer.getDialog().isShowing());
        assertEquals("+72", ((TextView) dialog.findViewById(R.id.diamond_amount_tv)).getText().toString());
        assertEquals("20%", ((TextView) dialog.findViewById(R.id.discount_tv)).getText().toString());
        assertEquals("$1.00", ((TextView) dialog.findViewById(R.id.now_price_tv)).getText().toString());
        assertEquals("$1.20", ((TextView) dialog.findViewById(R.id.last_price_tv)).getText().toString());
    }
}
