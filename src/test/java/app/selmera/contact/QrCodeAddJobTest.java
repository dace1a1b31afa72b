package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static app.selmera.testing.SignInScreens.await;

import android.content.Intent;

import app.selmera.contact.mvp.ui.activity.FriendDetailActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.service.AddFriendByQRCodeService;
import app.selmera.qrcode.ScanJobTest;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Adding a friend by the QR code of the friend's card, scanned with the scanner: the add-friend service asks the server
 * whose code it is, the contact worker fetches that user, and the user's profile opens with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network"})
public class QrCodeAddJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void theCodeOfACardOpensTheProfileOfItsOwner() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject friend = signIn.account("15550091");
        String code = SignInScreens.call(api.server(), "PUT", "v1/user/qrcode/data",
                friend.get("token").getAsString(), "{}").get("data").getAsString();
        DeviceAccount.store(signIn.signIn("15550092"));

        ScanJobTest.scan(code);
        Intent service = ChatDevice.started(AddFriendByQRCodeService.class);
        Robolectric.buildService(AddFriendByQRCodeService.class, service).create().startCommand(0, 1);

        Intent profile = await(SignInScreens::nextStarted);
        assertEquals(FriendDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend.get("user_id").getAsString(), profile.getStringExtra("userId"));
    }
}
