package app.selmera.contact;

import static app.selmera.testing.SignInScreens.await;
import static app.selmera.testing.SignInScreens.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.adapter.ImagesAdapter;
import app.selmera.contact.mvp.ui.activity.FriendDetailActivity;
import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.MainScreen;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A user's profile opened by its link (woya://u/<id>) on a signed-in device: the launcher hands the
 * link to the main screen, which opens the profile, and the profile shows that user's name and, in
 * its photo pager, her avatar and photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class FriendProfileJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aProfileLinkOpensThatUsersProfile() throws Exception {
        StartupProviders.run();
        Application application = RuntimeEnvironment.getApplication();
        // what the launcher asks for
        MainScreen.grantAsked();
        StandInServer server = api.server();
        StandInSignIn accounts = new StandInSignIn(server);
        JsonObject nora = accounts.account("+16502530021");
        call(server, "PUT", "v1/user/profile", nora.get("token").getAsString(),
                "{\"nick_name\":\"Nora\",\"gender\":2,\"avatar\":\"nora.png\","
                        + "\"personalImage\":[\"nora-beach.png\",\"nora-park.png\"]}");
        String token = accounts.account("+16502530022").get("token").getAsString();
        call(server, "PUT", "v1/user/password", token, "{\"password\":\"Secret123\"}");
        call(server, "PUT", "v1/user/profile", token, "{\"nick_name\":\"Leo\",\"gender\":1,\"avatar\":\"leo.png\"}");
        SignInScreens.signInWithPassword(SignInScreens.openPhoneSignIn(), "650 253 0022", "Secret123");
        assertEquals(MainActivity.class.getName(), await(SignInScreens::nextStarted).getComponent().getClassName());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("woya://u/" + nora.get("user_id").getAsString()));
        Intent main = SignInScreens.routedFrom(FirstActivity.class, link);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ChatDevice.bindPushService();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        FriendDetailActivity profile = Robolectric.buildActivity(FriendDetailActivity.class,
                SignInScreens.started(FriendDetailActivity.class)).setup().get();
        TextView name = profile.findViewById(app.selmera.base.R.id.toolbar_title_tv);
        await(() -> "Nora".equals(name.getText().toString()) ? true : null);
        // her photo pager shows her avatar, then her photos
        ImagesAdapter photos = (ImagesAdapter) ((ViewPager2) profile.findViewById(R.id.personalImagesRv)).getAdapter();
        assertEquals(Arrays.asList("nora.png", "nora-beach.png", "nora-park.png"), photos.getData());
    }
}
