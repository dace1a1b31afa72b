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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

import retrofit2.Call;

/**
 * Each method returns a deferred call, so no request is sent until the result is subscribed to,
 * and a new request is sent on every subscription.
 */
public interface LoginApi {
    @POST("/v1/vcode/send")
    Observable<QueryCode> sendVerifyCode(
            @Body RequestBody requestBody);

    @POST("/v1/password/reset")
    Observable<QueryCode> resetPassword(@Body RequestBody requestBody);

    @PUT("/v1/user/password")
    Observable<QueryCode> changePassword(@Body RequestBody requestBody);

    /**
     * The name inside the braces must match the name given to the parameter annotation, or the
     * value never reaches the path.
     */
    @PUT("/v1/vcode/create/{mobile}")
    Observable<QueryResult<String>> createMobileVerifyCode(@Path("mobile") String mobile
    );

    /**
     * Both placeholders, mobile and scene, must keep the same names as their parameter
     * annotations.
     */
    @PUT("/v1/vcode/create/{mobile}/{scene}")
    Observable<QueryResult<String>> createSceneVerifyCode(@Path("mobile") String mobile,
            @Path("scene") String scene
    );

    @POST("/v1/vcode/guest/create")
    Observable<QueryResult<String>> createGuestVerifyCode(@Body RequestBody requestBody);

    @POST("/v1/vcode/guest/guard/check")
    Observable<QueryResult<VerifyBehavior>> checkGuestGuard(
            @Body RequestBody requestBody);

    @POST("/v1/login")
    Observable<QueryResult<Login>> login(@Body RequestBody requestBody);

    @POST("/v1/auth/external/login")
    Observable<QueryResult<Login>> loginExternal(
            @Body RequestBody requestBody);

    @POST("/v1/facebook/login")
    Observable<QueryResult<Login>> facebookLogin(
            @Body RequestBody requestBody);

    @POST("/v1/device/push/token")
    Observable<QueryResult<String>> registerPushToken(
            @Body RequestBody requestBody);

    @POST("/v1/user/phonenumber/bind")
    Observable<QueryCode> bindPhoneNumber(
            @Body RequestBody requestBody);

    @POST("/v1/user/qrcode/login/authorize")
    Observable<QueryResult<String>> authorizeQrLogin(
            @Body RequestBody requestBody);

    @POST("/v1/user/qrcode/login/info")
    Observable<QueryResult<ResponseScanInfo>> getQrLoginInfo(
            @Body RequestBody requestBody);

    /**
     * Neither logout call takes a body, so they depend only on whatever session state the client
     * already sends.
     */
    @POST("/v1/user/logout")
    Observable<QueryCode> logout();

    @POST("/v1/user/pc/logout")
    Observable<QueryResult<String>> logoutPc();

    @PUT("/v1/attachments/user/profile/{type}")
    Observable<QueryResult<PreUploadUrl>> getProfileUploadUrl(
            @Path("type") String type);

    @POST("/v1/startup/splash")
    Observable<QueryResult<SplashResponse>> getSplashInfo(
            @Body RequestBody requestBody);

    /**
     * Results come back as a flat array of strings rather than typed objects.
     */
    @GET("/v1/area/telcode")
    Observable<QueryResult<String[]>> getCountryCodes();

    @POST("/v1/password/verify_retrieve_phone")
    Observable<QueryResult<ResponseOpcode>> verifyRetrievePhone(
            @Body RequestBody requestBody);

    @GET("/v1/websocket/server")
    Observable<QueryResult<String>> getWebSocketServer();

    /**
     * This call has no fixed path and returns a Retrofit Call rather than an Observable, so
     * nothing is sent until the caller executes or enqueues it.
     */
    @PUT
    Call<ResponseBody> postToUrl(@Url String url,
            @Body RequestBody requestBody);

}
