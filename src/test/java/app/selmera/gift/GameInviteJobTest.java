package app.selmera.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import app.selmera.gift.ui.fragment.InviteGameDialogFrag;
import app.selmera.gift.ui.game.GameStatus;
import app.selmera.gift.ui.manager.GameManager;
import app.selmera.lib.message.bean.message.PhoneGameMessage;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInSignIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game invite of a call: accepting it in the invite dialog starts the game, the server rolls
 * this side's dice, and the peer's roll decides the round.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the pay API service keeps the client of the first server it was built with.
@Config(instrumentedPackages = {"app.selmera.comp.pay.network", "app.selmera.gift.ui.manager"})
public class GameInviteJobTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        GameManager.INSTANCE.exit();
        server.shutdown();
    }

    @Test
    public void anAcceptedDiceGameIsRolledByTheServerAndDecidedByBothRolls() throws Exception {
        new StandInSignIn(server).signIn("15550041");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InviteGameDialogFrag invite = InviteGameDialogFrag.Companion.newInstance("round-1", "dice");
        invite.show(host.getSupportFragmentManager(), null);
        // A tap counts only half a second after the last one (the clock starts near zero).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        invite.requireView().findViewById(R.id.acceptBtn).performClick();
        ShadowLooper.idleMainLooper();

        GameManager game = GameManager.INSTANCE;
        assertTrue(game.isPlaying());
        GameStatus self = game.getSelfUser();
        assertEquals(1, self.getColor());

        List<Boolean> rolled = new ArrayList<>();
        game.sendDiceAction(self, ok -> {
            rolled.add(ok);
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 500 && rolled.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(List.of(true), rolled);
        int mine = self.getOperateResult();
        assertTrue(mine >= 1 && mine <= 6);

        // The peer rolls a six, which this side can at best draw (3); otherwise it loses (1).
        game.handleGameMessage(new PhoneGameMessage(GameManager.TYPE_RESULT, "dice", "round-1",
                "{\"action\":\"dice\",\"value\":6}"));
        assertEquals(mine == 6 ? 3 : 1, self.getResult());
        assertEquals(mine == 6 ? 0 : 1, game.getMyUser().getWinCount());
    }
}
