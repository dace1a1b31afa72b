package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import androidx.lifecycle.LiveData;

import app.selmera.base.bean.RequestResult;
import app.selmera.contact.bean.RequestReport;
import app.selmera.contact.bean.ResponseReportType;
import app.selmera.contact.mvp.model.ReportViewModel;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.stubserver.StandInServer;
import com.google.gson.JsonObject;
import interceptor.LoggingInterceptor;
import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Report a user: the report screen's model loads the reasons from the server and files the
 * report; a report against an account that does not exist is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    /** The sign-in paths of login/network/LoginApi. */
    interface SignIn {
        @POST("/v1/vcode/guest/guard/check")
        Observable<ResponseResult<JsonObject>> checkGuestGuard(@Body JsonObject body);

        @POST("/v1/vcode/guest/create")
        Observable<ResponseResult<String>> createGuestVerifyCode(@Body JsonObject body);

        @POST("/v1/login")
        Observable<ResponseResult<JsonObject>> login(@Body JsonObject body);
    }

    private final StandInServer server = StandInServer.start();
    private String token;

    @After
    public void stop() {
        server.shutdown();
    }

    private JsonObject signIn(SignIn api, String mobile) {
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
    public void aUserIsReportedWithAReasonFromTheServer() throws Exception {
        HttpClientManager.INSTANCE.init(server.baseUrl(), false,
                chain -> chain.proceed(token == null ? chain.request()
                        : chain.request().newBuilder().header("X-TOKEN", token).build()),
                new LoggingInterceptor());
        SignIn api = HttpClientManager.INSTANCE.createService(SignIn.class);
        String bob = signIn(api, "15550011").get("user_id").getAsString();
        token = signIn(api, "15550012").get("token").getAsString();

        ReportViewModel model = new ReportViewModel();
        model.queryReportTypes();
        RequestResult<List<ResponseReportType>> types = await(model.getReportTypes(), null);
        assertEquals(0, types.getCode());
        ResponseReportType first = types.getData().get(0);
        assertNotNull(first.getSub());
        assertFalse(first.getSub().isEmpty());

        model.submitReport(new RequestReport(1, bob, "spam", first.getType(),
                first.getSub().get(0).getType(), null), false);
        RequestResult<String> filed = await(model.getSubmitResult(), null);
        assertEquals(0, filed.getCode());

        model.submitReport(new RequestReport(1, "999999999", "spam", first.getType(), null, null), false);
        RequestResult<String> refused = await(model.getSubmitResult(), filed);
        assertNotEquals(0, refused.getCode());
    }
}
