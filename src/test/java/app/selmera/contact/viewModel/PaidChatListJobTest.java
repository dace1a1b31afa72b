package app.selmera.contact.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.LiveData;

import app.selmera.base.bean.RequestResult;
import app.selmera.contact.bean.response.MultiPaidUser;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.stubserver.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import interceptor.LoggingInterceptor;
import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The paid-chat list of the LUCK tab: the list model loads the users who offer paid chat, one
 * language at a time, and stops asking once the server has no further page.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: ContactApis keeps the client of the first server it was built with.
@Config(instrumentedPackages = "app.selmera.contact.network")
public class PaidChatListJobTest {

    interface Api {
        @POST("/v1/vcode/guest/guard/check")
        Observable<ResponseResult<JsonObject>> checkGuestGuard(@Body JsonObject body);

        @POST("/v1/vcode/guest/create")
        Observable<ResponseResult<String>> createGuestVerifyCode(@Body JsonObject body);

        @POST("/v1/login")
        Observable<ResponseResult<JsonObject>> login(@Body JsonObject body);

        @PUT("/v1/chatWith/setUp/info/update")
        Observable<ResponseResult<String>> setUpPaidChat(@Body JsonObject body);
    }

    private final StandInServer server = StandInServer.start();
    private String token;

    @After
    public void stop() {
        server.shutdown();
    }

    private JsonObject signIn(Api api, String mobile) {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("scene", "login");
        body.addProperty("ticket", api.checkGuestGuard(body).blockingFirst().data.get("ticket").getAsString());
        api.createGuestVerifyCode(body).blockingFirst();
        JsonObject login = new JsonObject();
        login.addProperty("mobile", mobile);
        login.addProperty("verify_code", server.sentCode(mobile));
        login.addProperty("device", "");
        return api.login(login).blockingFirst().data;
    }

    private static <T> T await(LiveData<T> data, T stale) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            T value = data.getValue();
            if (value != null && value != stale) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no result");
    }

    @Test
    public void thePaidChatListShowsTheHostsOfTheChosenLanguage() throws Exception {
        HttpClientManager.INSTANCE.init(server.baseUrl(), false,
                chain -> chain.proceed(token == null ? chain.request()
                        : chain.request().newBuilder().header("X-TOKEN", token).build()),
                new LoggingInterceptor());
        Api api = HttpClientManager.INSTANCE.createService(Api.class);
        JsonObject host = signIn(api, "15550021");
        token = host.get("token").getAsString();
        JsonObject setUp = new JsonObject();
        JsonArray langs = new JsonArray();
        langs.add("en");
        setUp.add("equipmentExpertLanguage", langs);
        setUp.addProperty("videoMsgCost", 10);
        api.setUpPaidChat(setUp).blockingFirst();
        JsonObject viewer = signIn(api, "15550022");
        token = viewer.get("token").getAsString();
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), viewer.get("user_id").getAsString());

        PaidChatViewModel model = new PaidChatViewModel();
        model.queryHotList(true, "en");
        RequestResult<List<MultiPaidUser>> english = await(model.getPaidUsers(), null);
        assertEquals(0, english.getCode());
        assertEquals(1, english.getData().size());
        assertEquals(host.get("user_id").getAsString(), english.getData().get(0).getData().getUserId());

        model.queryHotList(true, "zh");
        RequestResult<List<MultiPaidUser>> chinese = await(model.getPaidUsers(), english);
        assertEquals(0, chinese.getData().size());

        // The last page had no cursor, so a further page is answered empty without a request.
        model.queryHotList(false, "zh");
        RequestResult<List<MultiPaidUser>> more = await(model.getPaidUsers(), chinese);
        assertNull(more.getData());
    }
}
