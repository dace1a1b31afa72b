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

import q4.a_2;
import q4.b_2;
import q4.f_2;
import q4.o_2;
import q4.p_2;
import q4.s;
import q4.y_2;

import retrofit2.Call;

public interface UserApi {

    /**
     * 获取用户的标签设置
     */
    @f_2("/v1/user/tagGroup/setting")
    Observable<QueryResult<List<Label>>> getTag();

    /**
     * 获取用户的标签设置
     */
    @f_2("/v1/user/tag/setting/{tagGroupId}")
    Observable<QueryResult<List<Label>>> getTagSettings(@s("tagGroupId") String tagGroupId);

    /**
     * 获取用户的标签设置
     */
    @f_2("/v1/user/tag/{userId}")
    Observable<QueryResult<List<Label>>> getUserTags(@s("userId") String userId);

    @p_2("/v1/user/tag")
    Observable<QueryCode> updateUserTag(@a_2 RequestBody request);

    /**
     * getQrCodeData and createQrCodeData share one path and differ only in their annotation.
     */
    @f_2("/v1/user/qrcode/data")
    Observable<QueryResult<String>> getQrCodeData();

    @p_2("/v1/user/qrcode/data")
    Observable<QueryResult<String>> createQrCodeData();

    /**
     * 用过用户分享的二维码获取用户ID
     */
    @f_2("/v1/user/qrcode/{qr_code}")
    Observable<QueryResult<String>> getUserByQrCode(@s("qr_code") String qrCode);

    @f_2("/v1/profile/statis")
    Observable<QueryResult<ProfileStatis>> getProfileStatis();

    /**
     * 发送手机绑定验证码
     */
    @o_2("/v1/vcode/send")
    Observable<QueryCode> sendVerifyCode(@a_2 RequestBody request);

    /**
     * 校验手机绑定验证码
     */
    @o_2("/v1/user/phonenumber/verify")
    Observable<QueryResult<ResponseOpcode>> verifyPhoneNumber(@a_2 RequestBody request);

    /**
     * 绑定手机号
     */
    @o_2("/v1/user/phonenumber/bind")
    Observable<QueryCode> bindPhoneNumber(@a_2 RequestBody request);

    /**
     * The {type} path segment is sent as the raw requestType string; no check limits it to the
     * constants below.
     */
    @p_2("/v1/attachments/user/profile/{type}")
    Observable<QueryResult<PreUploadUrl>> getProfileUploadUrl(@s("type") String requestType);

    /**
     * count goes into the path, so the server decides how many upload URLs come back in the list.
     */
    @p_2("/v1/attachments/user/personalImage/{count}")
    Observable<QueryResult<List<PreUploadUrl>>> getPersonalImageUploadUrls(@s("count") int count);

    /**
     * 更新密码
     */
    @p_2("/v1/user/password")
    Observable<QueryCode> updatePassword(@a_2 RequestBody request);

    /**
     * 更新设备信息 （多语言）
     */
    @p_2("/v1/device/lang")
    Observable<QueryCode> updateDeviceLang();

    /**
     * 同步个性化设置
     */
    @f_2("/v1/user/settings/sync/{version}")
    Observable<QueryResult<ResponseSettings>> syncSettings(@s("version") long version);


    @o_2("/v1/user/logout")
    Observable<QueryCode> logout();

    /**
     * 删除服务器缓存的接听设置内容
     */
    @b_2("/v1/user/settings/voice")
    Observable<QueryResult> deleteVoiceSettings();


    /**
     * 缓存server端设置信息
     */
    @p_2("/v1/user/settings/voice")
    Observable<QueryResult> updateVoiceSettings();

    /**
     * 提交修改接听设置内容
     */
    @o_2("/v1/user/settings/voice/audio")
    Observable<QueryResult> updateVoiceAudio(@a_2 RequestBody request);

    /**
     * 上传文件
     */
    @p_2
    Call<ResponseBody> uploadFile(@y_2 String url, @a_2 RequestBody requestBody);

    /**
     * 获取收费聊天设置
     */
    @f_2("/v1/chatWith/setUp/info")
    Observable<QueryResult<PaidChatSetting>> getPaidChatSetting();

    /**
     * This takes a ReportLogRequest object instead of a prebuilt RequestBody, so how it is
     * serialised depends on the Retrofit converter.
     */
    @o_2("/v1/user/error/report")
    Observable<QueryResult<String>> reportErrorLog(@a_2 ReportLogRequest request);

    /**
     * Interface fields are implicitly public static final.
     */
    String AVATAR_TYPE = "avatar";
    String PICTURE_TYPE = "picture";
}
