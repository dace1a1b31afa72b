package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.message.mvp.ui.dialog.CallDialog;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.MainScreen;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import app.selmera.webrtc.activity.WebRtcCallActivity;
import com.google.gson.JsonObject;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import retrofit2.http.Body;
import retrofit2.http.PUT;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A voice call to a host from the chat's call sheet: the server's chat config makes the peer a host
 * with a price; with too low a balance the mall (diamond charge dialog) opens instead of the call,
 * with enough the call screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class CallBalanceJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    /** The paid-chat settings' set-up path. */
    interface SetUp {
        @PUT("/v1/chatWith/setUp/info/update")
        Observable<ResponseResult<String>> setUpPaidChat(@Body JsonObject body);
    }

    private static void tapVoiceCall(FragmentActivity chat, String hostId) {
        CallDialog sheet = new CallDialog();
        Bundle args = new Bundle();
        args.putString("userId", hostId);
        args.putInt("voicePrice", 30);
        sheet.setArguments(args);
        sheet.show(chat.getSupportFragmentManager(), "call");
        ShadowLooper.idleMainLooper();
        sheet.requireView().findViewById(app.selmera.message.R.id.voiceCallWrap).performClick();
    }

    @Test
    public void tooLowABalanceOpensTheMallAndEnoughOpensTheCall() throws Exception {
        StartupProviders.run();
        MainScreen.grantAsked();
        StandInSignIn signIn = new StandInSignIn(api.server());
        String hostId = signIn.signIn("15550101").get("user_id").getAsString();
        JsonObject price = new JsonObject();
        price.addProperty("voiceMsgCost", 30);
        price.addProperty("voiceMsgEnable", true);
        HttpClientManager.INSTANCE.createService(SetUp.class).setUpPaidChat(price).blockingFirst();
        JsonObject me = signIn.signIn("15550102");
        String myId = DeviceAccount.store(me);
        for (String id : new String[]{myId, hostId}) {
            User user = new User();
            user.setUserId(id);
            user.setGender(1);
            DatabaseManager.getSyncRepository().saveUser(user);
        }
        api.server().creditDiamonds(myId, 20);

        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tapVoiceCall(chat, hostId);
        Object mall = SignInScreens.await(() -> chat.getSupportFragmentManager().findFragmentByTag("chargeDiamond"));
        assertEquals("DiamondChargeDialogFragment", mall.getClass().getSimpleName());
        assertEquals(10, DatabaseManager.getSyncRepository().findUser(hostId).getType());
        assertNull(SignInScreens.nextStarted());

        api.server().creditDiamonds(myId, 20);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapVoiceCall(chat, hostId);
        Intent call = SignInScreens.await(SignInScreens::nextStarted);
        assertEquals(WebRtcCallActivity.class.getName(), call.getComponent().getClassName());
        assertNotNull(call);
    }
}
