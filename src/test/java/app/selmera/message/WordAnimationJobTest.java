package app.selmera.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.selmera.base.manager.StoragePaths;
import app.selmera.database.DatabaseManager;
import app.selmera.message.activity.ChatActivity;
import app.selmera.message.service.FetchWordsAnimService;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Word animations: the app fetches the word animations the operators published and unpacks them;
 * a message from Alice that holds the keyword plays the animation over Bob's chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"app.selmera.message.network", "com.alibaba.android.arouter.utils"})
public class WordAnimationJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aKeywordInAMessagePlaysItsAnimation() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15551101");
        String aliceId = alice.get("user_id").getAsString();
        JsonObject bob = signIn.signIn("15551102");
        ChatDevice.connect(bob, "15551102", 1);
        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("data.json"));
            out.write(("{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}")
                    .getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("images/"));
            out.closeEntry();
        }
        api.server().publishWordAnimation("happy birthday", false, zip.toByteArray());

        // What the app does when the server's settings name a new word-animation version.
        RouterNavigation.fetchWordsAnim();
        Robolectric.buildService(FetchWordsAnimService.class, ChatDevice.started(FetchWordsAnimService.class))
                .create().startCommand(0, 1);
        File data = new File(StoragePaths.getWordAnimDir(), "1" + File.separator + "data.json");
        SignInScreens.await(() -> data.exists() && !DatabaseManager.getSettingRepository().getAllWordAnims().isEmpty() ? true : null);

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("userId", aliceId)).setup().get();
        View animation = chat.findViewById(R.id.lottieAnimationView);
        aliceDevice.text(bob.get("user_id").getAsString(), "happy birthday, Bob!");
        SignInScreens.await(() -> ReceiveJobTest.shows(chat.findViewById(R.id.listRv), "happy birthday") ? true : null);
        SignInScreens.await(() -> animation.getVisibility() == View.VISIBLE ? true : null);
        assertEquals(1, DatabaseManager.getSettingRepository().getAllWordAnims().get(0).getResourceId());
        aliceDevice.close();
    }

}
