/*
 * Drives the login screen's network flows: sending verification codes, signing in by code, by
 * one-click token or by third-party token, a security check, and uploading a new third-party
 * user's avatar. Each public call subscribes an RxJava request on the io scheduler and delivers
 * the result on the main thread to a private handler, which reports to the attached LoginView and
 * null-checks it first. Two AtomicBoolean flags stop a second code send, or a second code or
 * one-click login, while one is in flight, and the handlers clear them. A successful login goes
 * through completeLogin, which opens that user's own database, writes the account and user rows,
 * rebuilds the HTTP client with the new token and then branches by login type.
 */
package app.selmera.login.manager;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.work.Data;

import app.selmera.base.AppConfig;
import app.selmera.base.BaseApplication;
import app.selmera.base.bean.Login;
import app.selmera.base.bean.PreUploadUrl;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.response.ResponseSecurity;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.network.RequestException;
import app.selmera.base.network.RequestHeadInterceptor;
import app.selmera.base.network.ServerEnvironment;
import app.selmera.base.util.FlagHolder;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.User;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.login.R;
import app.selmera.login.bean.VerifyBehavior;
import app.selmera.network.bean.Optional;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.umeng.lib.util.UmengAnalysisHelper;

import repository.LoginRepository;

import app.selmera.router.RouterNavigation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.syralia.media.core.MediaPreferences;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import interceptor.LoggingInterceptor;

/**
 * 登录模块的 Presenter
 */
public class LoginPresenter {
    private static final String logTag = "AccountModule";
    private LoginRepository uploadClient;
    /**
     * Holds only the most recent subscription; each public call overwrites it, so release()
     * disposes just the latest request.
     */
    private Disposable disposable;
    /**
     * Set by setView and cleared by release(); handlers null-check it before calling back, since a
     * response may arrive after release.
     */
    private LoginView view;
    private Context context;
    private Resources resources;
    /**
     * True while a code request is pending; sendCode and sendVerifyCode set it, and their result
     * and error handlers clear it.
     */
    private AtomicBoolean codeSending;
    /**
     * True while a code or one-click login is pending; loginWithToken neither checks nor sets it.
     */
    private AtomicBoolean loggingIn;

    /**
     * Uses the application-wide context for resources and for Glide image loading; both flags
     * start false, so the first request always proceeds.
     */
    public LoginPresenter() {
        this.uploadClient = new LoginRepository();
        this.context = BaseApplication.getContext();
        this.resources = context.getResources();
        this.codeSending = new AtomicBoolean(false);
        this.loggingIn = new AtomicBoolean(false);
    }

    /**
     * Login type codes passed to completeLogin, stored in the account extension's type field and
     * reported back to the view.
     */
    public static final int LOGIN_TYPE_CODE = 0;
    public static final int LOGIN_TYPE_THIRD_PARTY = 1;
    public static final int LOGIN_TYPE_ONE_CLICK = 2;

    /**
     * Each user has a separate database file, for example "42_syralia.db" for user id "42". The
     * open one is closed first, so only one user's database is open at a time.
     */
    private void openUserDatabase(String userId) {
        DatabaseManager.getInstance().close();
        DatabaseManager.getInstance().init(context, userId + "_syralia.db");
    }

    // 按手机号取出保存的用户 id，打开该用户的数据库
    private void prepareAccountSession(String phoneNumber) {
        // The phone number (or access token) is the preferences key; saveLoginCredentials writes
        // the same key after a successful login, mapping it to the user id.
        String mobile = AppPreferences.getInstance().getStringValue(phoneNumber);
        Log.e("error", mobile);
        // The stored user id names the database to open; the account saved there, if any, supplies
        // the token and device id for the HTTP client.
        openUserDatabase(mobile);
        Account account = DatabaseManager.getAccountManager().getAccount();
        // No saved account, e.g. the first login with this key, leaves the HTTP client as it was.
        if (account == null) return;
        submitDeviceInfo(account.getToken(), account.getDeviceId());
    }
    /**
     * Rebuilds the shared HTTP client with a header interceptor holding this token and device id,
     * so every later request goes through it; the second argument is true unless
     * AppConfig.appStatus is 3.
     */
    private void submitDeviceInfo(String token, String secret) {
        RequestHeadInterceptor headInterceptor = new RequestHeadInterceptor();
        headInterceptor.setDefaultToken(token);
        headInterceptor.setFallbackDeviceId(secret);
        HttpClientManager.INSTANCE.init(ServerEnvironment.INSTANCE.getApiUrl(), AppConfig.appStatus != 3, headInterceptor, new LoggingInterceptor());
    }

    /**
     * Blocks on the Glide future until the image is available as a file loaded with override(320),
     * so it must run off the main thread; loadAvatarThenNotify subscribes it on the io scheduler,
     * and an exception from get() becomes the stream's error.
     */
    private void downloadAvatar(String avatarUrl, ObservableEmitter emitter) throws Exception {
        GlideUrl glideUrl = new GlideUrl(avatarUrl);
        emitter.onNext(Glide.with(this.context).asFile().load(glideUrl).apply(new RequestOptions().override(320)).submit().get());
    }
    /**
     * The string given here is the new user's nickname; it is threaded under different parameter
     * names through uploadAvatar, onUploadUrlResult, uploadAvatarToUrl and scheduleUserUpdate into
     * LoginWorkObserver.
     */
    private void requestAvatarUpload(String gender, File file) throws Exception {
        uploadAvatar(file, gender);
    }

    /**
     * Logs only the throwable's message, not its stack trace.
     */
    private static void logError(Throwable throwable) throws Exception {
        LogUtils.logError(throwable.getMessage());
    }

    /**
     * Code 31003 and any other non-success result both end in onCodeError; only a successful
     * result calls onCodeSent.
     */
    private void onNewVersionCodeResult(QueryResult<String> queryResult) throws Exception {
        int code = queryResult.getCode();
        LogUtils.logDebug("behavior_login-----新版本获取验证码--成功，code=" + code);
        if (code == 31003) {
            if (view != null) {
                view.onCodeError(queryResult.getCode());
            }
        } else if (queryResult.isSuccessNoHandLock()) {
            if (view != null) {
                view.onCodeSent();
            }
        } else {
            if (view != null) {
                view.onCodeError(queryResult.getCode());
            }
        }
        // Cleared in every branch, so the next sendVerifyCode can proceed.
        codeSending.set(false);
    }

    private void onNewVersionCodeError(Throwable throwable) throws Exception {
        if (view != null) view.hideLoading3();
        // Cleared before the view check, so the flag resets even after release().
        codeSending.set(false);
        // A socket timeout maps to 408 and any other failure to 400; a timeout, for example,
        // toasts the 408 message followed by "(408)".
        int code = (throwable instanceof SocketTimeoutException) ? 408 : 400;
        if (view != null) {
            String tip = ResourceUtil.getStringWithContext(BaseApplication.getContext(), RequestException.getMessageRes(code));
            ToastUtils.showText(String.format("%s(%d)", tip, code));
            view.onCodeError(code);
        }
    }

    /**
     * An empty Optional ends the attempt with no view callback; only the flag is reset.
     */
    private void onSmsLoginResult(String mobile, Optional<Login> optional) throws Exception {
        if (!optional.isEmpty()) {
            Login login = optional.get();
            UmengAnalysisHelper.profileSignIn(mobile);
            completeLogin(mobile, login, 0, null);
        }
        loggingIn.set(false);
    }

    private void onSmsLoginError(Throwable throwable) throws Exception {
        LogUtils.logException("短信验证码登陆发生错误: ", throwable);
        if (throwable instanceof RequestException) {
            RequestException exception = (RequestException) throwable;
            // For 99999 the error data carries Login JSON whose forbid end time goes to the
            // token-invalid dialog; if it parses to null, 0 is passed.
            if (exception.getCode() == 99999) {
                Login data3 = GsonUtils.fromJson(exception.getData(), Login.class);
                RouterNavigation.openTokenInvalidDialog(1, "h", 99999, data3 != null ? data3.getForbidEndTime() : 0L);
            } else {
                ToastUtils.showRes(RequestException.getMessageRes(exception.getCode()));
            }
            if (view != null) view.onLoginError(LOGIN_TYPE_CODE, exception.getCode());
        } else {
            // Errors that are not RequestException get the same 408/400 mapping as a failed code
            // send.
            int code = (throwable instanceof SocketTimeoutException) ? 408 : 400;
            if (view != null) {
                String tip = ResourceUtil.getStringWithContext(BaseApplication.getContext(), RequestException.getMessageRes(code));
                ToastUtils.showText(String.format("%s(%d)", tip, code));
                view.onLoginError(LOGIN_TYPE_CODE, code);
            }
        }
        loggingIn.set(false);
    }

    /**
     * Unlike the code and one-click handlers, this one leaves loggingIn untouched.
     */
    private void onThirdPartyLoginResult(String accessToken, String avatarUrl, QueryResult<Login> result) throws Exception {
        Login login = result.getData();
        if (result.isSuccessNoHandLock()) {
            // The access token is both the analytics sign-in id and the key that completeLogin
            // stores.
            UmengAnalysisHelper.profileSignIn(accessToken);
            completeLogin(accessToken, login, LOGIN_TYPE_THIRD_PARTY, avatarUrl);
        } else {
            if (view != null) view.onLoginError(LOGIN_TYPE_THIRD_PARTY, result.getCode());
            // The third-party SDK session is logged out on a failed result as well as on a request
            // error.
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Every error here is reported as 404, whatever its cause.
     */
    private void onThirdPartyLoginError(Throwable throwable) throws Exception {
        if (view != null) {
            ToastUtils.showRes(RequestException.getMessageRes(404));
            view.onLoginError(LOGIN_TYPE_THIRD_PARTY, 404);
        }
        LoginManager.getInstance().logOut();
    }

    /**
     * An empty Optional gives no view callback; only the flag is reset.
     */
    private void onOneClickLoginResult(String phoneNumber, Optional<Login> optional) throws Exception {
        if (!optional.isEmpty()) {
            Login login = optional.get();
            UmengAnalysisHelper.profileSignIn(phoneNumber);
            completeLogin(phoneNumber, login, LOGIN_TYPE_ONE_CLICK, null);
        }
        loggingIn.set(false);
    }

    private void onOneClickLoginError(Throwable throwable) throws Exception {
        // A RequestException is handled as in SMS login; any other error is reported as 404 rather
        // than mapped to 408/400.
        if (throwable instanceof RequestException) {
            RequestException exception = (RequestException) throwable;
            if (exception.getCode() == 99999) {
                Login data4 = GsonUtils.fromJson(exception.getData(), Login.class);
                RouterNavigation.openTokenInvalidDialog(1, "h", 99999, data4 != null ? data4.getForbidEndTime() : 0L);
            } else {
                ToastUtils.showRes(RequestException.getMessageRes(exception.getCode()));
            }
            if (view != null) view.onLoginError(LOGIN_TYPE_ONE_CLICK, exception.getCode());
        } else {
            if (view != null) {
                ToastUtils.showRes(RequestException.getMessageRes(404));
                view.onLoginError(LOGIN_TYPE_ONE_CLICK, 404);
            }
        }
        loggingIn.set(false);
    }

    /**
     * Uses isSuccessNoHint rather than the isSuccessNoHandLock used by the code and login
     * handlers; on success the view receives the challenge data together with the mobile, passed
     * as the token.
     */
    private void onSecurityCheckResult(String token, QueryResult<VerifyBehavior> result) throws Exception {
        if (view != null) view.hideLoading3();
        if (result.isSuccessNoHint()) {
            if (view != null) view.showSecurityCheck(result.getData(), token);
        } else {
            LogUtils.logDebug("behavior_login---安全性检测----失败");
            ToastUtils.showRes(R.string.operation_failed);
        }
    }

    private void onSecurityCheckError(Throwable throwable) throws Exception {
        LogUtils.logDebug("behavior_login---安全性检测----失败-throwable");
        if (view != null) view.hideLoading3();
        ToastUtils.showRes(R.string.operation_failed);
    }

    /**
     * Same outcome rules as onNewVersionCodeResult: 31003 and other failures call onCodeError,
     * success calls onCodeSent, and the flag is always cleared.
     */
    private void onSendCodeResult(QueryResult<String> queryResult) throws Exception {
        if (queryResult.getCode() == 31003) {
            if (view != null) {
                view.onCodeError(queryResult.getCode());
            }
        } else if (queryResult.isSuccessNoHandLock()) {
            if (view != null) {
                view.onCodeSent();
            }
        } else {
            if (view != null) {
                view.onCodeError(queryResult.getCode());
            }
        }
        codeSending.set(false);
    }

    private void onSendCodeError(Throwable throwable) throws Exception {
        LogUtils.logException("sendCode: ", throwable);
        codeSending.set(false);
        int code = (throwable instanceof SocketTimeoutException) ? 408 : 400;
        if (view != null) {
            String tip = ResourceUtil.getStringWithContext(BaseApplication.getContext(), RequestException.getMessageRes(code));
            ToastUtils.showText(String.format("%s(%d)", tip, code));
            view.onCodeError(code);
        }
    }

    /**
     * A failed pre-upload query is reported like a failed third-party login, as 404; on success
     * the file goes to the returned URL.
     */
    private void onUploadUrlResult(File avatar, String userId, QueryResult<PreUploadUrl> queryResult) throws Exception {
        PreUploadUrl data = queryResult.getData();
        if (queryResult.isSuccess()) {
            uploadAvatarToUrl(data, avatar, userId);
        } else {
            if (view != null) {
                ToastUtils.showRes(RequestException.getMessageRes(404));
                view.onLoginError(LOGIN_TYPE_THIRD_PARTY, 404);
            }
        }
    }

    private void onUploadUrlError(Throwable throwable) throws Exception {
        if (view != null) {
            ToastUtils.showRes(RequestException.getMessageRes(404));
            view.onLoginError(LOGIN_TYPE_THIRD_PARTY, 404);
        }
    }

    /**
     * The success flag is tested first, then the failed flag; if neither is set, nothing is
     * reported. The user JSON supplies the avatar and gender, and isNewUser is always reported as
     * true here.
     */
    private void onAvatarWorkerResult(String nickName, Data data) {
        if (data.getBoolean("worker_out_is_success", false)) {
            if (view != null) {
                User userOut = GsonUtils.fromJson(data.getString("worker_out_user"), User.class);
                view.onLoginSuccess(LOGIN_TYPE_THIRD_PARTY, true, nickName, userOut.getAvatar(), userOut.getGender());
            }
        } else if (data.getBoolean("worker_out_is_failed", false)) {
            ToastUtils.showRes(RequestException.getMessageRes(404));
            if (view != null) {
                view.onLoginError(LOGIN_TYPE_THIRD_PARTY, 404);
            }
        }
    }

    /**
     * Maps the login key (phone number or access token) to the user id; prepareAccountSession
     * reads this mapping to reopen that user's database before the next request.
     */
    private void saveLoginCredentials(String mobile, String userId) {
        AppPreferences.getInstance().setStringValue(mobile, userId);
    }

    private void completeLogin(String phoneNumber, Login login, int loginMethod, String avatarUrl) {
        // Switches to the database of the user who just logged in; every account and user read or
        // write below happens there.
        openUserDatabase(login.getUserId());
        Account account = DatabaseManager.getAccountManager().getAccount();
        // No account row yet for this user: builds one with a default extension (device language
        // tag, font size 16, a Notification of four true values, the login type and two zero
        // values), saves it with a new user row and marks this as a first login.
        if (account == null) {
            account = new Account();
            account.setDeviceId(login.getDeviceId());
            account.setToken(login.getToken());
            account.setMobile(phoneNumber);
            account.setUserId(login.getUserId());
            updateCurrentUser(login);
            AppPreferences.getInstance().setNowUserId(login.getUserId());
            account.setExt(GsonUtils.toJson(new AccountExt(LocaleManager.getDeviceLanguageTag(), 16, new AccountExt.Notification(true, true, true, true), loginMethod, 0L, 0L)));
            DatabaseManager.getAccountManager().saveAccount(account);
            User user = new User();
            LoginFlowManager.copyUserFields(login, user);
            DatabaseManager.getSyncRepository().insertUser(user);
            AppPreferences.getInstance().setFirstLogin(true);
        } else {
            account.setDeviceId(login.getDeviceId());
            account.setToken(login.getToken());
            account.setUserId(login.getUserId());
            account.setMobile(phoneNumber);
            AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
            if (accountExt != null){
                accountExt.type = loginMethod;
                if (accountExt.fontSize == 0){
                    accountExt.fontSize = 16;
                }
            }
            account.setExt(GsonUtils.toJson(accountExt));
            DatabaseManager.getAccountManager().updateAccount(account);
            // Copies the fresh server fields onto the stored user row and saves it, then caches
            // its avatar and syncs the app language with the account.
            User user = DatabaseManager.getSyncRepository().findUser(login.getUserId());
            LoginFlowManager.copyUserFields(login, user);
            DatabaseManager.getSyncRepository().updateUser(user);
            AppPreferences.getInstance().setMineAvatar(user.getAvatar());
            LocaleManager.syncAccountLanguage();
        }
        // Security flags are merged after the branch so they apply to new and existing accounts
        // alike; the extension is re-read from the account just saved.
        ResponseSecurity security = login.getSecurity();
        if (security != null){
            AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
            if (accountExt != null){
                accountExt.bindPhoneNumber = security.bindingPhoneNumber;
                accountExt.hasPassword = security.hasPassword;
                accountExt.passwordOpcode = security.passwordOpcode;
                account.setExt(GsonUtils.toJson(accountExt));
                DatabaseManager.getAccountManager().updateAccount(account);
            }
        }
        // The HTTP client is rebuilt with the new token before any follow-up request, such as the
        // avatar upload for a new third-party user.
        submitDeviceInfo(login.getToken(), login.getDeviceId());
        // Records the key-to-user mapping that prepareAccountSession relies on for the next login
        // with the same key.
        saveLoginCredentials(phoneNumber, login.getUserId());
        updateCurrentUser(login);
        AppPreferences.getInstance().setNowUserId(login.getUserId());
        Log.e("mobile", phoneNumber);
        AppPreferences.getInstance().setMobilePhone(phoneNumber);
        FlagHolder.INSTANCE.setFlag(login.isNew());
        // Dispatch by login type: code and one-click report success directly, while third-party
        // may first upload the avatar. A loginMethod of 1, for example, goes to
        // handleThirdPartyLoginSuccess; any value other than 0, 1 or 2 gives no view callback.
        if (loginMethod != LOGIN_TYPE_CODE) {
            if (loginMethod != LOGIN_TYPE_THIRD_PARTY) {
                if (loginMethod == LOGIN_TYPE_ONE_CLICK) {
                    handleOneClickLoginSuccess(login);
                }
            } else {
                handleThirdPartyLoginSuccess(login, avatarUrl);
            }
        } else {
            handleCodeLoginSuccess(login);
        }
        Log.e("error", "facebook");
    }

    //上传头像
    private void uploadAvatarToUrl(PreUploadUrl preUrl, File avatar, String nickName) {
        // Uploads the file to the URL from the pre-upload query; Retrofit on Android delivers both
        // callbacks on the main thread.
        this.uploadClient.uploadAvatar(preUrl.putUrl, avatar).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // A transport failure is reported as a 404 third-party login error.
                if (LoginPresenter.this.view != null) {
                    ToastUtils.showRes(RequestException.getMessageRes(404));
                    LoginPresenter.this.view.onLoginError(LOGIN_TYPE_THIRD_PARTY, 404);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 counts as success; a 201 or 204, for example, is reported as a 404
                // login error without a toast.
                if (response.code() != 200) {
                    if (LoginPresenter.this.view != null) {
                        LoginPresenter.this.view.onLoginError(LOGIN_TYPE_THIRD_PARTY, 404);
                    }
                    return;
                }
                // After the upload the server only needs the uploaded file's id, sent as the
                // avatar field of a user update that runs as a background worker job.
                JsonObject json = new JsonObject();
                json.addProperty("avatar", preUrl.id);
                LoginPresenter.this.scheduleUserUpdate(json.toString(), nickName);
            }
        });
    }


    /**
     * Expects getLastAppUserId to be non-null. When the user changes, it records the new id and
     * writes null as that user's camera setting.
     */
    private void updateCurrentUser(Login user) {
        if (!AppPreferences.getInstance().getLastAppUserId().equals(user.getUserId())) {
            AppPreferences.getInstance().setLastAppUserId(user.getUserId());
            MediaPreferences.INSTANCE.setCameraSetting(user.getUserId(), null);
        }
    }

    /**
     * The download runs on io and the upload-URL request starts on the main thread; the nickname
     * rides along to the final view callback.
     */
    private void loadAvatarThenNotify(String avatarUrl, String nickName) {
        // A download or upload-request error is logged and reported to the view as 404.
        Observable.<File>create(emitter -> downloadAvatar(avatarUrl, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> requestAvatarUpload(nickName, file), throwable -> { logError(throwable); onUploadUrlError(throwable); });
    }

    /**
     * Records whether the account is new and passes the server's profile fields to the view.
     */
    private void handleCodeLoginSuccess(Login login) {
        AppPreferences.getInstance().setFirstNewUserFlag(login.isNew());
        if (view != null)
            view.onLoginSuccess(LOGIN_TYPE_CODE, login.isNew(), login.getNickName(), login.getAvatar(), login.getGender());
    }

    /**
     * New users have the third-party avatar downloaded and uploaded, and the view hears of success
     * only through onAvatarWorkerResult; returning users get success at once, with the given
     * avatar URL.
     */
    private void handleThirdPartyLoginSuccess(Login login, String avatarUrl) {
        if (login.isNew()) {
            AppPreferences.getInstance().setFirstNewUserFlag(true);
            loadAvatarThenNotify(avatarUrl, login.getNickName());
        } else {
            AppPreferences.getInstance().setFirstNewUserFlag(false);
            if (view != null)
                view.onLoginSuccess(LOGIN_TYPE_THIRD_PARTY, false, login.getNickName(), avatarUrl, login.getGender());
        }
    }

    private void handleOneClickLoginSuccess(Login login) {
        AppPreferences.getInstance().setFirstNewUserFlag(login.isNew());
        if (view != null)
            view.onLoginSuccess(LOGIN_TYPE_CODE, login.isNew(), login.getNickName(), login.getAvatar(), login.getGender());
    }

    /**
     * Ignored while another code or one-click login is pending; get and set are separate steps, so
     * the guard assumes calls come from one thread.
     */
    public void loginWithCode(String phoneNumber, String code) {
        if (!this.loggingIn.get()) {
            loggingIn.set(true);
            // Reopens the database last linked to this phone number, so the request goes out
            // through the client rebuilt from that account's stored token when one exists.
            prepareAccountSession(phoneNumber);
            this.disposable = this.uploadClient.fetchLoginByToken(code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(optional -> { onSmsLoginResult(phoneNumber, optional); }, throwable -> { onSmsLoginError(throwable); });
        }
    }
    /**
     * Not guarded by loggingIn; the access token serves as the preferences key for
     * prepareAccountSession and later as the account's mobile value.
     */
    public void loginWithToken(String accessToken, String countryCode, String avatar) {
        prepareAccountSession(accessToken);
        this.disposable = this.uploadClient.fetchLogin(avatar).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> { onThirdPartyLoginResult(accessToken, countryCode, result); }, throwable -> { onThirdPartyLoginError(throwable); });
    }
    /**
     * Same guard and session steps as loginWithCode, with the one-click result and error handlers.
     */
    public void loginOneClick(String phoneNumber, String code) {
        if (!this.loggingIn.get()) {
            loggingIn.set(true);
            prepareAccountSession(phoneNumber);
            this.disposable = this.uploadClient.fetchLoginByToken(code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(optional -> {onOneClickLoginResult(phoneNumber, optional);}, throwable -> { onOneClickLoginError(throwable); });
        }
    }
    /**
     * Requires an attached view, since showLoading3 is called without a null check; both handlers
     * hide the loading again.
     */
    public void verifySecurity(String mobile, String code) {
        LogUtils.logDebug("behavior_login---安全性检测");
        view.showLoading3();
        this.disposable = this.uploadClient.fetchVerifyBehavior(mobile, code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(apiResult -> { onSecurityCheckResult(mobile, apiResult); }, throwable -> { onSecurityCheckError(throwable); });
    }
    /**
     * The session is prepared from the first argument before the guard, so that runs even while a
     * send is pending.
     */
    public void sendCode(String code, String phoneNumber) {
        prepareAccountSession(code);
        if (!this.codeSending.get()) {
            this.codeSending.set(true);
            this.disposable = this.uploadClient.fetchBindResult(code, phoneNumber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(queryResult -> { onSendCodeResult(queryResult); }, throwable -> { onSendCodeError(throwable); });
        }
    }
    /**
     * Disposes only the latest subscription; dropping the view makes any later handler skip its
     * callbacks.
     */
    public void release() {
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        this.view = null;
    }
    /**
     * Starts the avatar chain: asks for an upload URL of kind "avatar", then uploads the file and
     * schedules the user update.
     */
    public void uploadAvatar(File avatar, String avatarUrl) {
        this.disposable = this.uploadClient.fetchUploadUrl("avatar").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(queryResult -> { onUploadUrlResult(avatar, avatarUrl, queryResult); }, throwable -> { onUploadUrlError(throwable); });
    }

    /**
     * Enqueues a background user-update job with the JSON params; LoginWorkObserver receives this
     * presenter and the string passed as gender.
     */
    public void scheduleUserUpdate(String updateParams, String gender) {
        AgencyWorkerRouter.enqueueContactWorkWithTags(new LoginWorkObserver(this, gender), "update", "worker_param_update_user", "worker_param_update_user_json", updateParams);
    }
    public void setView(LoginView loginView) {
        this.view = loginView;
    }

    /**
     * Ticket-based variant of sendCode: it requires an attached view for showLoading3 and, unlike
     * sendCode, does not prepare the account session.
     */
    public void sendVerifyCode(String phoneNumber, String text, String ticket) {
        LogUtils.logDebug("behavior_login-----新版本获取验证码");
        if (!codeSending.get()) {
            codeSending.set(true);
            view.showLoading3();
            this.disposable = this.uploadClient.sendCodeWithTicket(phoneNumber, text, ticket).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(queryResult -> { onNewVersionCodeResult(queryResult); }, throwable -> { onNewVersionCodeError(throwable); });
        }
    }

    /**
     * Static entry that hands worker output to onAvatarWorkerResult, passing the string as its
     * nickname.
     */
    public static void onAvatarWorkerOutput(LoginPresenter loginPresenter, String gender, Data data) {
        loginPresenter.onAvatarWorkerResult(gender, data);
    }

    /**
     * Implementers must provide onLoginSuccess and onLoginError; each other callback defaults to a
     * LoginViewDefaults method.
     */
    public interface LoginView {
        default void onCodeSent() {
            LoginViewDefaults.handleCodeSent(this);
        }
        void onLoginSuccess(int loginType, boolean isNewUser, String nickname, String avatar, int gender);
        void onLoginError(int loginType, int errorCode);
        default void onCodeError(int code) {
            LoginViewDefaults.handleLoginError(this, code);
        }
        default void hideLoading3() {
            LoginViewDefaults.handleLoadingHidden(this);
        }
        default void showLoading3() {
            LoginViewDefaults.handleLoadingShown(this);
        }
        default void showSecurityCheck(VerifyBehavior verifyBehavior, String token) {
            LoginViewDefaults.handleSecurityCheck(this, verifyBehavior, token);
        }
    }
}
