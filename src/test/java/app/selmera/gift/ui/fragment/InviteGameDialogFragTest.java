package app.selmera.gift.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.selmera.comp.pay.bean.GameMenu;
import app.selmera.gift.R;
import app.selmera.gift.ui.game.GameStatus;
import app.selmera.gift.ui.manager.GameManager;
import app.selmera.lib.message.bean.message.PhoneGameMessage;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A game invite received during a call: accepted from its dialog, then one round played. */
@RunWith(RobolectricTestRunner.class)
public class InviteGameDialogFragTest {

    @After
    public void leave() {
        GameManager.INSTANCE.exit();
    }

    @Test
    public void acceptedInviteStartsTheGameAndARoundIsDecided() {
        GameManager.INSTANCE.setMenus(Collections.singletonList(new GameMenu("RSP", null, null)));
        int[] started = {0};
        GameManager.INSTANCE.setOnStartCallback(() -> {
            started[0]++;
            return Unit.INSTANCE;
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        InviteGameDialogFrag.Companion.newInstance("t1", "RSP").show(activity.getSupportFragmentManager(), "invite");
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        InviteGameDialogFrag dialog = (InviteGameDialogFrag) activity.getSupportFragmentManager().findFragmentByTag("invite");
        // taps within half a second of the clock's start are dropped as repeats
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        dialog.requireView().findViewById(R.id.acceptBtn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, started[0]);
        assertTrue(GameManager.INSTANCE.isPlaying());
        GameStatus self = GameManager.INSTANCE.getOpponentUser();
        assertEquals(1, self.getColor());

        // stone (1) against the peer's scissors (2): this side wins the round and scores
        GameManager.INSTANCE.sendRspAction(1, self, () -> Unit.INSTANCE);
        GameManager.INSTANCE.handleGameMessage(new PhoneGameMessage(GameManager.TYPE_RESULT, "RSP", "t1",
                "{\"action\":\"RSP\",\"value\":2}"));
        assertEquals(2, self.getResult());
        assertEquals(1, GameManager.INSTANCE.getMyUser().getResult());
        assertEquals(1, self.getWinCount());

        // both ready again: a new round with no result
        GameManager.INSTANCE.ready(self);
        GameManager.INSTANCE.handleGameMessage(new PhoneGameMessage(GameManager.TYPE_RESULT, "RSP", "t1",
                "{\"action\":\"ready\"}"));
        assertTrue(GameManager.INSTANCE.bothUsersIdle());
        assertEquals(0, self.getResult());
    }
}
