/*
 * Retrofit declarations for user-account endpoints: tags, QR-code sharing, profile statistics,
 * phone verification and binding, upload URLs, password, device language, settings sync, voice
 * settings, paid-chat settings, logout and error reports. Every method except uploadFile returns
 * an RxJava Observable wrapping QueryResult or QueryCode, so the caller chooses schedulers and
 * subscribes. uploadFile returns a Call and targets an absolute URL given at call time. Bodies are
 * prebuilt RequestBody objects, except in reportErrorLog.
 */
package app.selmera.mine.network;

import app.selmera.base.bean.PreUploadUrl;
import app.selmera.base.bean.QueryCode;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.response.ResponseOpcode;
import app.selmera.database.bean.PaidChatSetting;
import app.selmera.mine.bean.Label;
import app.selmera.mine.bean.ResponseSettings;
import app.selmera.mine.bean.request.ReportLogRequest;
import app.selmera.mine.bean.response.ProfileStatis;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

import retrofit2.Call;

public interface UserApi {

    /**
     * 获取用户的标签设置
     */
    @GET("/v1/user/tagGroup/setting")
    Observable<QueryResult<List<Label>>> getTag();

    /**
     * 获取用户的标签设置
     */
    @GET("/v1/user/tag/setting/{tagGroupId}")
    Observable<QueryResult<List<Label>>> getTagSettings(@Path("tagGroupId") String tagGroupId);

    /**
     * 获取用户的标签设置
     */
    @GET("/v1/user/tag/{userId}")
    Observable<QueryResult<List<Label>>> getUserTags(@Path("userId") String userId);

    /**
     * The caller builds the body; this interface fixes only the endpoint and that the reply is a
     * bare QueryCode.
     */
    @PUT("/v1/user/tag")
    Observable<QueryCode> updateUserTag(@Body RequestBody request);

    /**
     * Shares its path with createQrCodeData. Only the HTTP verb (GET here, PUT there) separates
     * the two calls, and both yield a String.
     */
    @GET("/v1/user/qrcode/data")
    Observable<QueryResult<String>> getQrCodeData();

    @PUT("/v1/user/qrcode/data")
    Observable<QueryResult<String>> createQrCodeData();

    /**
     * 用过用户分享的二维码获取用户ID
     */
    @GET("/v1/user/qrcode/{qr_code}")
    Observable<QueryResult<String>> getUserByQrCode(@Path("qr_code") String qrCode);

    @GET("/v1/profile/statis")
    Observable<QueryResult<ProfileStatis>> getProfileStatis();

    /**
     * 发送手机绑定验证码
     */
    @POST("/v1/vcode/send")
    Observable<QueryCode> sendVerifyCode(@Body RequestBody request);

    /**
     * 校验手机绑定验证码
     */
    @POST("/v1/user/phonenumber/verify")
    Observable<QueryResult<ResponseOpcode>> verifyPhoneNumber(@Body RequestBody request);

    /**
     * 绑定手机号
     */
    @POST("/v1/user/phonenumber/bind")
    Observable<QueryCode> bindPhoneNumber(@Body RequestBody request);

    /**
     * A PUT with only a path segment and no body. The reply is a single PreUploadUrl.
     */
    @PUT("/v1/attachments/user/profile/{type}")
    Observable<QueryResult<PreUploadUrl>> getProfileUploadUrl(@Path("type") String requestType);

    /**
     * count goes straight into the path, and the reply is a list of PreUploadUrl, so one request
     * covers several images.
     */
    @PUT("/v1/attachments/user/personalImage/{count}")
    Observable<QueryResult<List<PreUploadUrl>>> getPersonalImageUploadUrls(@Path("count") int count);

    /**
     * 更新密码
     */
    @PUT("/v1/user/password")
    Observable<QueryCode> updatePassword(@Body RequestBody request);

    /**
     * 更新设备信息 （多语言）
     */
    @PUT("/v1/device/lang")
    Observable<QueryCode> updateDeviceLang();

    /**
     * 同步个性化设置
     */
    @GET("/v1/user/settings/sync/{version}")
    Observable<QueryResult<ResponseSettings>> syncSettings(@Path("version") long version);


    @POST("/v1/user/logout")
    Observable<QueryCode> logout();

    /**
     * 删除服务器缓存的接听设置内容
     */
    @DELETE("/v1/user/settings/voice")
    Observable<QueryResult> deleteVoiceSettings();


    /**
     * 缓存server端设置信息
     */
    @PUT("/v1/user/settings/voice")
    Observable<QueryResult> updateVoiceSettings();

    /**
     * 提交修改接听设置内容
     */
    @POST("/v1/user/settings/voice/audio")
    Observable<QueryResult> updateVoiceAudio(@Body RequestBody request);

    /**
     * 上传文件
     */
    @PUT
    Call<ResponseBody> uploadFile(@Url String url, @Body RequestBody requestBody);

    /**
     * 获取收费聊天设置
     */
    @GET("/v1/chatWith/setUp/info")
    Observable<QueryResult<PaidChatSetting>> getPaidChatSetting();

    /**
     * Unlike the other POST calls, the body is a typed ReportLogRequest, so Retrofit's configured
     * converter serialises it.
     */
    @POST("/v1/user/error/report")
    Observable<QueryResult<String>> reportErrorLog(@Body ReportLogRequest request);

    /**
     * Fields in an interface are implicitly public static final, so these are shared constants
     * reachable as UserApi.AVATAR_TYPE and UserApi.PICTURE_TYPE.
     */
    String AVATAR_TYPE = "avatar";
    String PICTURE_TYPE = "picture";
}
