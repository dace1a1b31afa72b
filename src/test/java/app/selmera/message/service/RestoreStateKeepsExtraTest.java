package app.selmera.message.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Bundle;

import agency.AgencyRouter;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.beanextra.MessageExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.message.utils.MessageHelper;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Marking whether a received text can be translated keeps what its extra already holds, such as
 * the translation shown under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class RestoreStateKeepsExtraTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void theTranslationStaysInTheExtra() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15551361");
        String aliceId = alice.get("user_id").getAsString();
        JsonObject bob = signIn.signIn("15551362");
        ChatDevice.connect(bob, "15551362", 1);
        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);
        aliceDevice.text(bob.get("user_id").getAsString(), "see you at noon");
        UserMessage text = SignInScreens.await(() -> DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(aliceId));
        MessageHelper.setTranslateResult(text.getId(), "à midi");

        Bundle state = new Bundle();
        state.putLong("ID", text.getId());
        AgencyRouter.restoreState(state);

        MessageExt ext = GsonUtils.fromJson(DatabaseManager.getProfileRepository().findById(text.getId()).getExtra(), MessageExt.class);
        assertEquals("à midi", ext.getTranslateResult());
        assertEquals(1, ext.getTranslateStatus());
        assertNotEquals(0, ext.getCanTranslate());
        aliceDevice.close();
    }
}
