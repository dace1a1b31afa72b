package app.selmera.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.message.bean.notice.RewardsNotice;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.testing.MainScreen;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.Subscribe;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The DISCOVER tab's slot machine on screen: its prize pool is the server's, and the draw that
 * brings the pool to the jackpot wins it (the reward notice 1002 and the pool told anew).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class SlotMachinePoolJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void theTabShowsTheServersPoolAndTheJackpotDrawWinsIt() throws Exception {
        // another user's two draws (20 diamonds each) fill the pool to 40
        JsonObject other = MainScreen.signIn(api.server(), "15550822");
        api.server().creditDiamonds(other.get("user_id").getAsString(), 40);
        for (int i = 0; i < 2; i++) {
            SignInScreens.call(api.server(), "GET", "v1/privateAlbum/lottery", other.get("token").getAsString(), null);
        }
        JsonObject login = MainScreen.signIn(api.server(), "15550821");
        api.server().creditDiamonds(login.get("user_id").getAsString(), 20);
        MainActivity main = MainScreen.open(login);

        ((TabLayout) main.findViewById(app.selmera.messager.R.id.tab_layout)).getTabAt(2).view.performClick();
        TextView pool = MainScreen.until(() -> {
            TextView text = main.findViewById(R.id.prizePoolTv);
            return text != null && text.isShown() && "40".contentEquals(text.getText()) ? text : null;
        });

        // my draw brings the pool to 60, the jackpot: it is mine, and the pool shown is empty again
        Prizes prizes = new Prizes();
        EventBusHelper.register(prizes);
        main.findViewById(R.id.go_btn).performClick();
        MainScreen.until(() -> "0".contentEquals(pool.getText()) ? true : null);
        assertEquals(60, SignInScreens.call(api.server(), "GET", "v1/profile/statis", login.get("token").getAsString(), null)
                .getAsJsonObject("data").get("diamonds").getAsInt());
        // the reward notice (1002) reached the app as its prize event; the prize dialog it fills waits
        // for the reels to stop (UnlockGameAnimView's stop sequence)
        RewardsNotice notice = MainScreen.until(() -> prizes.notice);
        assertEquals("You won 60 diamonds", notice.getMessage());
        assertEquals(3, notice.getDuration());
    }

    /** Hears the app's prize event (110), which the reward notice 1002 becomes. */
    public static final class Prizes {
        volatile RewardsNotice notice;

        @Subscribe
        public void onEvent(EventBusHelper.EventMessage message) {
            if (message.key == 110) {
                notice = (RewardsNotice) message.obj;
            }
        }
    }
}
