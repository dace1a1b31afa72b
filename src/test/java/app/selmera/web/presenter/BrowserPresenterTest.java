package app.selmera.web.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import app.selmera.contract.MvpContract;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.stubserver.StandInServer;
import com.google.gson.JsonObject;
import interceptor.LoggingInterceptor;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The in-app browser asks the server to verify an address before it opens it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserPresenterTest {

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

    private void signIn() {
        HttpClientManager.INSTANCE.init(server.baseUrl(), false,
                chain -> chain.proceed(token == null ? chain.request()
                        : chain.request().newBuilder().header("X-TOKEN", token).build()),
                new LoggingInterceptor());
        SignIn api = HttpClientManager.INSTANCE.createService(SignIn.class);
        JsonObject body = new JsonObject();
        body.addProperty("mobile", "15550003");
        body.addProperty("scene", "login");
        body.addProperty("ticket", api.checkGuestGuard(body).blockingFirst().data.get("ticket").getAsString());
        api.createGuestVerifyCode(body).blockingFirst();
        JsonObject login = new JsonObject();
        login.addProperty("mobile", "15550003");
        login.addProperty("verify_code", server.sentCode("15550003"));
        login.addProperty("device", "");
        token = api.login(login).blockingFirst().data.get("token").getAsString();
    }

    private List<Object> verify(String url) throws InterruptedException {
        List<Object> outcome = new ArrayList<>();
        BrowserPresenter presenter = new BrowserPresenter(new MvpContract.MvpPresenter<BrowserPresenter>() {
            @Override
            public void attach(BrowserPresenter presenter) {
            }

            @Override
            public void onSuccess(Object obj) {
                outcome.add(obj);
            }

            @Override
            public void onError(String message) {
                outcome.add(message);
            }
        });
        presenter.showMessage(url);
        for (int i = 0; i < 50 && outcome.isEmpty(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void aVerifiedPageOpensAndAnAddressTheServerRefusesDoesNot() throws Exception {
        signIn();
        String page = server.baseUrl() + "web/start";

        assertEquals(List.of(page), verify(page));
        List<Object> refused = verify("not a url");
        assertEquals(1, refused.size());
        assertNull(refused.get(0));
    }
}
