package app.selmera.login.network;

import app.selmera.base.bean.Login;
import app.selmera.base.bean.PreUploadUrl;
import app.selmera.base.bean.QueryCode;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.response.ResponseOpcode;
import app.selmera.login.bean.ResponseScanInfo;
import app.selmera.login.bean.SplashResponse;
import app.selmera.login.bean.VerifyBehavior;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import q4.a_2;
import q4.f_2;
import q4.o_2;
import q4.p_2;
import q4.s;
import q4.y_2;

import retrofit2.Call;

/**
 * Each method returns a deferred call, so no request is sent until the result is subscribed to,
 * and a new request is sent on every subscription.
 */
public interface LoginApi {
    @o_2("/v1/vcode/send")
    Observable<QueryCode> sendVerifyCode(
            @a_2 RequestBody requestBody);

    @o_2("/v1/password/reset")
    Observable<QueryCode> resetPassword(@a_2 RequestBody requestBody);

    @p_2("/v1/user/password")
    Observable<QueryCode> changePassword(@a_2 RequestBody requestBody);

    /**
     * The name inside the braces must match the name given to the parameter annotation, or the
     * value never reaches the path.
     */
    @p_2("/v1/vcode/create/{mobile}")
    Observable<QueryResult<String>> createMobileVerifyCode(@s("mobile") String mobile
    );

    /**
     * Both placeholders, mobile and scene, must keep the same names as their parameter
     * annotations.
     */
    @p_2("/v1/vcode/create/{mobile}/{scene}")
    Observable<QueryResult<String>> createSceneVerifyCode(@s("mobile") String mobile,
            @s("scene") String scene
    );

    @o_2("/v1/vcode/guest/create")
    Observable<QueryResult<String>> createGuestVerifyCode(@a_2 RequestBody requestBody);

    @o_2("/v1/vcode/guest/guard/check")
    Observable<QueryResult<VerifyBehavior>> checkGuestGuard(
            @a_2 RequestBody requestBody);

    @o_2("/v1/login")
    Observable<QueryResult<Login>> login(@a_2 RequestBody requestBody);

    @o_2("/v1/auth/external/login")
    Observable<QueryResult<Login>> loginExternal(
            @a_2 RequestBody requestBody);

    @o_2("/v1/facebook/login")
    Observable<QueryResult<Login>> facebookLogin(
            @a_2 RequestBody requestBody);

    @o_2("/v1/device/push/token")
    Observable<QueryResult<String>> registerPushToken(
            @a_2 RequestBody requestBody);

    @o_2("/v1/user/phonenumber/bind")
    Observable<QueryCode> bindPhoneNumber(
            @a_2 RequestBody requestBody);

    @o_2("/v1/user/qrcode/login/authorize")
    Observable<QueryResult<String>> authorizeQrLogin(
            @a_2 RequestBody requestBody);

    @o_2("/v1/user/qrcode/login/info")
    Observable<QueryResult<ResponseScanInfo>> getQrLoginInfo(
            @a_2 RequestBody requestBody);

    /**
     * Neither logout call takes a body, so they depend only on whatever session state the client
     * already sends.
     */
    @o_2("/v1/user/logout")
    Observable<QueryCode> logout();

    @o_2("/v1/user/pc/logout")
    Observable<QueryResult<String>> logoutPc();

    @p_2("/v1/attachments/user/profile/{type}")
    Observable<QueryResult<PreUploadUrl>> getProfileUploadUrl(
            @s("type") String type);

    @o_2("/v1/startup/splash")
    Observable<QueryResult<SplashResponse>> getSplashInfo(
            @a_2 RequestBody requestBody);

    /**
     * Results come back as a flat array of strings rather than typed objects.
     */
    @f_2("/v1/area/telcode")
    Observable<QueryResult<String[]>> getCountryCodes();

    @o_2("/v1/password/verify_retrieve_phone")
    Observable<QueryResult<ResponseOpcode>> verifyRetrievePhone(
            @a_2 RequestBody requestBody);

    @f_2("/v1/websocket/server")
    Observable<QueryResult<String>> getWebSocketServer();

    /**
     * This call has no fixed path and returns a Retrofit Call rather than an Observable, so
     * nothing is sent until the caller executes or enqueues it.
     */
    @p_2
    Call<ResponseBody> postToUrl(@y_2 String url,
            @a_2 RequestBody requestBody);

}
