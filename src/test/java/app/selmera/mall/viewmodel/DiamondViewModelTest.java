package app.selmera.mall.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.selmera.base.manager.AppPreferences;
import app.selmera.lib.googlepay.PurchaseRecord;
import app.selmera.lib.googlepay.SPUtil;
import app.selmera.mall.bean.response.DiamondChargeOptions;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.stubserver.StandInServer;
import com.google.gson.JsonObject;
import interceptor.LoggingInterceptor;
import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Recharging diamonds from the wallet: the server creates the order, the store (no Play Billing
 * here) never pays it, and the balance stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class DiamondViewModelTest {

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

    private String signIn(String mobile) {
        HttpClientManager.INSTANCE.init(server.baseUrl(), false,
                chain -> chain.proceed(token == null ? chain.request()
                        : chain.request().newBuilder().header("X-TOKEN", token).build()),
                new LoggingInterceptor());
        SignIn api = HttpClientManager.INSTANCE.createService(SignIn.class);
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

    private static void settle(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 60 && !done[0]; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anOrderIsCreatedButNeverPaid() throws Exception {
        AppPreferences.getInstance().setNowUserId(signIn("15550004"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiamondViewModel viewModel = new DiamondViewModel();

        DiamondChargeOptions options = new DiamondChargeOptions();
        options.setPayId("diamond_60");
        viewModel.pay(activity, options, "google_pay", "wallet");
        boolean[] ordered = {false};
        for (int i = 0; i < 60 && !ordered[0]; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            ordered[0] = SPUtil.INSTANCE.queryLatestRecord(r -> true) != null;
        }
        PurchaseRecord record = SPUtil.INSTANCE.queryLatestRecord(r -> true);
        assertNotNull(record);
        assertEquals("diamond_60", record.getProductId());
        assertTrue(record.getOrderId().startsWith("o"));
        assertEquals(-1, record.getState());

        boolean[] counted = {false};
        viewModel.getDiamondCount().observeForever(count -> counted[0] = true);
        viewModel.queryDiamond();
        settle(counted);
        assertEquals(Integer.valueOf(0), viewModel.getDiamondCount().getValue());
    }
}
