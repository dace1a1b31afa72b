package app.selmera.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.message.mvp.ui.activity.OfficialEventListActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.testing.MainScreen;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Official events: an event the operators published is listed under the MESSAGE tab's official
 * events, and tapping it, while it runs, opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class OfficialEventJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aPublishedEventIsListedAndOpens() throws Exception {
        Bitmap cover = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
        cover.eraseColor(0xFFFF9800);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cover.compress(Bitmap.CompressFormat.PNG, 100, png);
        api.server().publishOfficialEvent("Summer party", "Gifts for every guest", png.toByteArray(),
                "https://example.invalid/events/summer", "Join us all week", 0);
        JsonObject login = MainScreen.signIn(api.server(), "15550831");
        MainActivity main = MainScreen.open(login);
        ((TabLayout) main.findViewById(app.selmera.messager.R.id.tab_layout)).getTabAt(3).view.performClick();
        MainScreen.until(() -> (View) main.findViewById(R.id.eventTv)).performClick();
        Intent started = MainScreen.until(() -> {
            Intent next = SignInScreens.nextStarted();
            return next != null && OfficialEventListActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        OfficialEventListActivity events = Robolectric.buildActivity(OfficialEventListActivity.class, started).setup().get();
        MainScreen.until(() -> ReceiveJobTest.shows(events.getWindow().getDecorView(), "Summer party") ? true : null);
        assertEquals(true, ReceiveJobTest.shows(events.getWindow().getDecorView(), "Gifts for every guest"));

        RecyclerView list = events.findViewById(R.id.listRv);
        View row = MainScreen.until(() -> list.getChildCount() > 0 ? list.getChildAt(0) : null);
        row.performClick();
        Intent page = MainScreen.until(() -> {
            Intent next = SignInScreens.nextStarted();
            return next != null && next.hasExtra("URL") ? next : null;
        });
        assertEquals("https://example.invalid/events/summer", page.getStringExtra("URL"));
    }
}
