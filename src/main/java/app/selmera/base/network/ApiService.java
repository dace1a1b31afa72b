/*
 * Declares the Retrofit endpoints for session, device registration, profile, friends, tasks, push
 * status, official messages and translation on the API server, plus requests that return
 * PreUploadUrl slots for attachments. Most endpoints return RxJava Observables of QueryCode or
 * QueryResult wrappers. Methods taking an @Url string send a raw RequestBody to an absolute
 * address and return the untouched ResponseBody. FileUploader sends its progress-tracking bodies
 * through downloadRaw, and UploadClient sends files through postToUrlStreamed.
 */
package app.selmera.base.network;

import app.selmera.base.bean.PreUploadUrl;
import app.selmera.base.bean.QueryCode;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.ResponseUserInfo;
import app.selmera.base.bean.request.PreAuthorizedUploadRequest;
import app.selmera.base.bean.request.TranslateRequest;
import app.selmera.base.bean.response.CompleteSignInMissionResponse;
import app.selmera.base.bean.response.TranslateResponse;
import app.selmera.lib.push.bean.PushEvent;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit implements this interface at runtime. Methods returning Observable need an RxJava call
 * adapter on the Retrofit that creates the service. Methods taking PushEvent, TranslateRequest or
 * PreAuthorizedUploadRequest need a converter for those types.
 */
public interface ApiService {



    @POST("/v1/user/logout")
    Observable<QueryCode> logout();

    @PUT("/v1/device/slice/confirm/{pushType}")
    Observable<QueryCode> confirmDeviceSlice(@Path("pushType") int pushType);

    @PUT("/v1/user/profile")
    Observable<QueryResult<ResponseUserInfo>>  updateProfile(@Body RequestBody body);


    /**
     * The attachment endpoints from here on return upload slots; those with a {count} path value
     * return a List instead of a single slot.
     */
    @PUT("/v1/attachments/emot")
    Observable<QueryResult<PreUploadUrl>> requestEmotUpload(@Body RequestBody body);

    @PUT("/v1/attachments/file")
    Observable<QueryResult<PreUploadUrl>> requestFileUpload(@Body RequestBody body);


    /**
     * Unlike the other count variants, this one sends no body; count goes only in the path.
     */
    @PUT("/v1/moments/attachments/image/{count}")
    Observable<QueryResult<List<PreUploadUrl>>> requestMomentImageUploads(@Path("count") int count);


    @PUT("/v1/moments/attachments/video")
    Observable<QueryResult<PreUploadUrl>> requestMomentVideoUpload(@Body RequestBody body);

    @PUT("/v1/attachments/video/{count}")
    Observable<QueryResult<List<PreUploadUrl>>> requestVideoUploads(@Path("count") int count, @Body RequestBody body);

    @PUT("/v1/attachments/video")
    Observable<QueryResult<PreUploadUrl>> requestVideoUpload(@Body RequestBody body);

    @PUT("/v1/attachments/audio")
    Observable<QueryResult<PreUploadUrl>> requestAudioUpload(@Body RequestBody body);

    @PUT("/v1/attachments/image/{count}")
    Observable<QueryResult<List<PreUploadUrl>>> requestImageUploads(@Path("count") int count, @Body RequestBody body);



    @PUT("/v1/attachments/user/profile/{type}")
    Observable<QueryResult<PreUploadUrl>> requestProfileUpload(@Path("type") String type);

    @PUT("/v1/friends/register")
    Observable<QueryResult<String>> registerFriends(@Body RequestBody body);

    @PUT("/v1/friends/crony/exit")
    Observable<QueryCode> exitFriendsCrony();


    @POST("/v1/device/gcm")
    Observable<QueryCode> registerGcm(@Body RequestBody body);

    @POST("/v1/device/umen")
    Observable<QueryCode> registerUmengDevice(@Body RequestBody body);



    @PUT
    Observable<ResponseBody> downloadRaw(@Url String url, @Body RequestBody body);


    /**
     * The Call-returning methods are not wrapped in Rx, so the caller must enqueue or execute the
     * Call and close its ResponseBody.
     */
    @POST
    Call<ResponseBody> pushToUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> sendToUrl(@Url String url, @Body RequestBody body);

    @PUT
    Call<ResponseBody> postToUrl(@Url String url, @Body RequestBody body);

    @PUT
    Call<ResponseBody> postRawToUrl(@Url String url, @Body RequestBody body);

    /**
     * UploadClient sends file bodies through this PUT, using a Call it builds on its own Retrofit.
     */
    @PUT
    Call<ResponseBody> postToUrlStreamed(@Url String url, @Body RequestBody body);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Header("Referer") String referer, @Header("User-Agent") String user_agent,
                                    @Header("Content-Type") String content_type,
                                    @Url String url
                                    );

    @POST("/v1/user/push/status/report")
    Observable<QueryResult<String>> reportPushStatus(@Body PushEvent pushEvent);


    @POST("/v1/task/complete")
    Observable<QueryResult<String>> completeTask(@Body RequestBody body);

    @POST("/v1/task/complete/signin")
    Observable<QueryResult<CompleteSignInMissionResponse>> completeSignInTask(@Body RequestBody body);

    @PUT("/v1/official/message/{message_token}")
    Observable<QueryResult<String>> fetchOfficialMessage(@Path("message_token") String message_token);


    @POST("/v1/translate/text")
    Observable<QueryResult<TranslateResponse>> translateText(@Body TranslateRequest body);

    /**
     * The body comes first and the count second here, the reverse of requestImageUploads.
     */
    @PUT("/v1/attachments/user/file/{count}")
    Observable<QueryResult<List<PreUploadUrl>>> requestUserFileUploads(@Body PreAuthorizedUploadRequest body, @Path("count") int count);
}
