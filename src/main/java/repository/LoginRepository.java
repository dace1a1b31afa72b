/*
 * Thin wrappers over the user API for verification codes, login, password changes, push-token
 * registration, profile upload and phone retrieval. Most methods wrap a JSON string in a request
 * body and return the API's Observable unchanged, which leaves schedulers and error handling to
 * the caller. fetchLoginByToken and fetchOpcode instead pass the result through
 * ResultTransformers, which yields an Optional. uploadAvatar returns a Retrofit Call that does
 * nothing until the caller executes or enqueues it.
 */
package repository;

import app.selmera.base.bean.Login;
import app.selmera.base.bean.PreUploadUrl;
import app.selmera.base.bean.QueryCode;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.response.ResponseOpcode;
import app.selmera.base.network.RequestBodies;
import app.selmera.base.network.ResultTransformers;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.login.bean.VerifyBehavior;
import app.selmera.login.network.LoginServiceLocator;
import app.selmera.network.bean.Optional;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * 登录model
 */

public class LoginRepository extends MvpContracts.BaseModel {

    /**
     * 发送验证码
     */
    public Observable<QueryResult<String>> sendCodeWithTicket(String mobile, String scene, String ticket) {

        // The body is built here from mobile, scene and ticket, so callers pass raw values rather
        // than JSON.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("scene", scene);
        jsonObject.addProperty("ticket", ticket);

        return LoginServiceLocator.getUserApi().createGuestVerifyCode(RequestBodies.jsonBody(jsonObject.toString()));
    }

    /**
     * 登录
     */
    public Observable<Optional<Login>> fetchLoginByToken(String requestJson) {
        // Calls the same login endpoint as fetchLogin, but the QueryResult is converted by
        // ResultTransformers into an Optional<Login>.
        return LoginServiceLocator.getUserApi().login(RequestBodies.jsonBody(requestJson)).compose(ResultTransformers.transformerWithError(true));
    }

    public Observable<QueryResult<Login>> fetchLogin(String requestJson) {
        return LoginServiceLocator.getUserApi().login(RequestBodies.jsonBody(requestJson));
    }

    public Observable<QueryResult<Login>> fetchLoginInfo(String requestJson) {
        // Same body form as fetchLogin, but it is sent to the external-login endpoint.
        return LoginServiceLocator.getUserApi().loginExternal(RequestBodies.jsonBody(requestJson));
    }

    public Observable<QueryCode> fetchQueryCode(String requestJson) {
        // Posts to the password-reset endpoint; the response is a bare QueryCode, not a
        // QueryResult.
        return LoginServiceLocator.getUserApi().resetPassword(RequestBodies.jsonBody(requestJson));
    }

    public Observable<QueryResult<VerifyBehavior>> fetchVerifyBehavior(String mobile, String scene) {
        // The guard-check body carries only mobile and scene, and the API answers with a
        // VerifyBehavior.
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile);
        json.addProperty("scene", scene);
        return LoginServiceLocator.getUserApi().checkGuestGuard(RequestBodies.jsonBody(json.toString()));
    }

    public Observable<QueryResult<String>> fetchTokenInfo(String requestJson) {
        // The JSON string is passed straight to the API without a RequestBodies wrapper, unlike
        // most methods here.
        return LoginServiceLocator.getUserApi().createMobileVerifyCode(requestJson);
    }

    public Observable<QueryResult<String>> fetchBindResult(String openId, String unionId) {
        // openId and unionId are passed to the API as two separate arguments, not as a JSON body.
        return LoginServiceLocator.getUserApi().createSceneVerifyCode(openId, unionId);
    }

    public Observable<QueryCode> fetchQueryCodeByPhone(String requestJson) {
        return LoginServiceLocator.getUserApi().fetchQueryCodeByPhone(RequestBodies.jsonBody(requestJson));
    }

    public Observable<QueryCode> fetchQueryCodeAlt(String body) {
        // Sends the body to the change-password endpoint.
        return LoginServiceLocator.getUserApi().changePassword(RequestBodies.jsonBody(body));
    }

    public Observable<QueryResult<String>> fetchQueryString(String requestJson) {
        // Sends the body to the push-token registration endpoint.
        return LoginServiceLocator.getUserApi().registerPushToken(RequestBodies.jsonBody(requestJson));
    }

    public Observable<QueryResult<PreUploadUrl>> fetchUploadUrl(String json) {
        // The string is passed as is; the result carries a pre-upload URL, which uploadAvatar can
        // post to.
        return LoginServiceLocator.getUserApi().getProfileUploadUrl(json);
    }

    public Call<ResponseBody> uploadAvatar(String url, File file) {
        // The file is sent as an octet-stream body to the given URL.
        return LoginServiceLocator.getUserApi().postToUrl(url, RequestBodies.octetStreamBody(file));
    }

    public Observable<QueryCode> fetchQueryCodeByMail(String json) {
        // Sends the JSON to the verification-code endpoint and returns a bare QueryCode.
        return LoginServiceLocator.getUserApi().sendVerifyCode(RequestBodies.jsonBody(json));
    }

    public Observable<Optional<ResponseOpcode>> fetchOpcode(String token) {
        // Posts the token to the retrieve-phone verification endpoint and unwraps the result into
        // an Optional.
        return LoginServiceLocator.getUserApi().verifyRetrievePhone(RequestBodies.jsonBody(token)).compose(ResultTransformers.transformer());
    }
}
