package app.selmera.testing;

import androidx.lifecycle.LiveData;

import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.stubserver.StandInServer;
import com.google.gson.JsonObject;
import interceptor.LoggingInterceptor;
import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import org.robolectric.shadows.ShadowLooper;

/**
 * Points the app's HttpClientManager at a StandInServer and signs accounts in there by the guest
 * code steps of login/network/LoginApi; once an account is signed in, every request carries its
 * token as X-TOKEN.
 */
public final class StandInSignIn {

    /** The sign-in paths of login/network/LoginApi. */
    interface SignIn {
        @POST("/v1/vcode/guest/guard/check")
        Observable<ResponseResult<JsonObject>> checkGuestGuard(@Body JsonObject body);

        @POST("/v1/vcode/guest/create")
        Observable<ResponseResult<String>> createGuestVerifyCode(@Body JsonObject body);

        @POST("/v1/login")
        Observable<ResponseResult<JsonObject>> login(@Body JsonObject body);
    }

    private final StandInServer server;
    private final SignIn api;
    private volatile String token;

    public StandInSignIn(StandInServer server) {
        this.server = server;
        HttpClientManager.INSTANCE.init(server.baseUrl(), false,
                chain -> chain.proceed(token == null ? chain.request()
                        : chain.request().newBuilder().header("X-TOKEN", token).build()),
                new LoggingInterceptor());
        api = HttpClientManager.INSTANCE.createService(SignIn.class);
    }

    /** Logs the account of this mobile in (made on first use); its login data, e.g. user_id, token. */
    public JsonObject account(String mobile) {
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

    /** As account, and the requests that follow are this account's. */
    public JsonObject signIn(String mobile) {
        JsonObject data = account(mobile);
        use(data);
        return data;
    }

    /** The requests that follow are those of this account, signed in before (a code is sent once a minute). */
    public void use(JsonObject account) {
        token = account.get("token").getAsString();
    }

    /** The first value of data other than stale, running the main looper while it waits. */
    public static <T> T await(LiveData<T> data, T stale) throws InterruptedException {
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
}
