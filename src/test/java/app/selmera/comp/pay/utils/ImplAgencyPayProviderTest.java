package app.selmera.comp.pay.utils;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.stubserver.StandInServer;
import com.google.gson.JsonObject;
import interceptor.LoggingInterceptor;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A gift bought for a friend leaves the sender's diamonds; too low a balance is refused. */
@RunWith(RobolectricTestRunner.class)
public class ImplAgencyPayProviderTest {

    /** The sign-in paths of login/network/LoginApi and the wallet of MallApi. */
    interface Api {
        @POST("/v1/vcode/guest/guard/check")
        Observable<ResponseResult<JsonObject>> checkGuestGuard(@Body JsonObject body);

        @POST("/v1/vcode/guest/create")
        Observable<ResponseResult<String>> createGuestVerifyCode(@Body JsonObject body);

        @POST("/v1/login")
        Observable<ResponseResult<JsonObject>> login(@Body JsonObject body);

        @GET("/v1/profile/statis")
        Observable<ResponseResult<JsonObject>> statis();
    }

    private final StandInServer server = StandInServer.start();
    private String token;
    private Api api;

    @After
    public void stop() {
        server.shutdown();
    }

    private String signIn(String mobile) {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("scene", "login");
        body.addProperty("ticket", api.checkGuestGuard(body).blockingFirst().data.get("ticket").getAsString());
        api.createGuestVerifyCode(body).blockingFirst();
        JsonObject login = new JsonObject();
        login.addProperty("mobile", mobile);
        login.addProperty("verify_code", server.sentCode(mobile));
        login.addProperty("device", "");
        JsonObject user = api.login(login).blockingFirst().data;
        token = user.get("token").getAsString();
        return user.get("user_id").getAsString();
    }

    private static Integer send(FragmentActivity activity, String toUserId, int quantity) throws InterruptedException {
        List<Integer> results = new ArrayList<>();
        String gift = "{\"productId\":2,\"price\":10,\"toUserId\":\"" + toUserId + "\",\"quantity\":" + quantity + "}";
        new ImplAgencyPayProvider().purchaseGift(activity, gift, code -> results.add(code));
        for (int i = 0; i < 60 && results.isEmpty(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return results.isEmpty() ? null : results.get(0);
    }

    @Test
    public void aGiftIsPaidFromTheBalanceAndTooLowABalanceIsRefused() throws Exception {
        HttpClientManager.INSTANCE.init(server.baseUrl(), false,
                chain -> chain.proceed(token == null ? chain.request()
                        : chain.request().newBuilder().header("X-TOKEN", token).build()),
                new LoggingInterceptor());
        api = HttpClientManager.INSTANCE.createService(Api.class);
        String bob = signIn("15550005");
        String alice = signIn("15550006");
        server.creditDiamonds(alice, 25);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        assertEquals(Integer.valueOf(0), send(activity, bob, 2));
        assertEquals(5, api.statis().blockingFirst().data.get("diamonds").getAsInt());
        assertEquals(Integer.valueOf(900001), send(activity, bob, 1));
        assertEquals(5, api.statis().blockingFirst().data.get("diamonds").getAsInt());
    }
}
