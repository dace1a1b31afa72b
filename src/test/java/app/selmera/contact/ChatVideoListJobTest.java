package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static app.selmera.testing.StandInSignIn.await;

import app.selmera.base.bean.RequestResult;
import app.selmera.contact.bean.response.ChatVideoResponse;
import app.selmera.contact.viewModel.ChatVideoViewModel;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.PaidChatHost;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInSignIn;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The LUCK tab's chat videos: the list holds the hosts whose paid-chat set-up has an introduction
 * video, each with its set-up, and ends after them.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (a config no other test class has): ContactApis keeps the client of the first
// server it was built with.
@Config(instrumentedPackages = {"app.selmera.contact.network", "app.selmera.contact.viewModel", "app.selmera.contact.utils"})
public class ChatVideoListJobTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    @Test
    public void theListShowsTheHostsWithAnIntroductionVideo() throws Exception {
        StandInSignIn signIn = new StandInSignIn(server);
        JsonObject host = signIn.signIn("15550061");
        String withVideo = host.get("user_id").getAsString();
        PaidChatHost.setUp(30, "en");
        String video = "{\"introduceVideo\":[{\"url\":\"" + server.baseUrl() + "files/intro.mp4\",\"duration\":5}]}";
        assertEquals(0, SignInScreens.call(server, "PUT", "v1/chatWith/setUp/info/update",
                host.get("token").getAsString(), video).get("code").getAsInt());
        PaidChatHost.signIn(signIn, "15550062", 30, "en");
        JsonObject viewer = signIn.signIn("15550063");
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), viewer.get("user_id").getAsString());

        ChatVideoViewModel model = new ChatVideoViewModel();
        model.queryChatVideoList(true);
        RequestResult<List<ChatVideoResponse>> page = await(model.getResult(), null);
        assertEquals(0, page.getCode());
        assertEquals(1, page.getData().size());
        assertEquals(withVideo, String.valueOf(page.getData().get(0).getUserId()));
        assertEquals(30, page.getData().get(0).getPaidChatSetting().getVideoMsgCost());
        assertEquals(server.baseUrl() + "files/intro.mp4",
                page.getData().get(0).getPaidChatSetting().getIntroduceVideo().get(0).getUrl());
        assertEquals(withVideo, DatabaseManager.getSyncRepository().findUser(withVideo).getUserId());
    }
}
