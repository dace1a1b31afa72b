/*
 * Runs the social sign-in flow: a login call sends an analytics event, fetches Login data for the
 * token on an IO thread and handles the answer on the main thread. Result code 0 leads to
 * completeLogin, which opens the per-user database, saves account, user and preferences, sets up
 * the HTTP client with the new token and then reports success to the listener. Code 99999 opens a
 * dialog instead, and other failures report a stage and code. The Facebook path carries type 1
 * throughout and the Google path type 3; release disposes the pending request and drops the
 * listener.
 */
package app.selmera.login.manager;

import android.content.Context;

import app.selmera.base.BaseApplication;
import app.selmera.base.AppConfig;
import app.selmera.base.bean.Login;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.response.ResponseSecurity;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.network.RequestException;
import app.selmera.base.network.RequestHeadInterceptor;
import app.selmera.base.network.ServerEnvironment;
import app.selmera.base.util.FlagHolder;
import app.selmera.base.view.LoadingDialog;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.User;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.umeng.lib.util.UmengAnalysisHelper;

import app.selmera.router.RouterNavigation;

import repository.LoginRepository;

import interceptor.LoggingInterceptor;

import com.facebook.login.LoginManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 登录流程处理器
 */
public class LoginFlowManager {

    public interface LoginFlowListener {
        void onLoginStarted();
        void onLoginFailed();
        void onLoginFinished();

        /**
         * stage is 1 on the Facebook path and 3 on the Google path. code is the server's result
         * code, or 404 when the request itself failed with anything other than code 99999.
         */
        void onLoginError(int stage, int code);
        /**
         * type uses the same values, 1 and 3. For new users, nickName and avatarUrl are the
         * caller's values and gender is 0; otherwise all three come from the server.
         */
        void onLoginSuccess(int type, boolean isNewUser, String nickName, String avatarUrl, int gender);

    }

    /**
     * Each login call replaces this reference, so release disposes only the most recent request.
     */
    private Disposable disposable;
    private Context context;
    private LoginFlowListener listener;
    private LoginRepository rxHelper = new LoginRepository();

    public LoginFlowManager(Context context) {
        this.context = context;
    }

    public void setListener(LoginFlowListener listener) {
        this.listener = listener;
    }

    /**
     * 发起 Facebook 登录流程
     */
    public void loginWithFacebook(String mobile, String avatarUrl, String token, String nickName) {
        // The login_success event is sent before the request is made, so it is recorded even when
        // the login then fails.
        Map<String, String> map = new HashMap<>();
        map.put("type", "facebook");
        UmengAnalysisHelper.trackEventWithMap(BaseApplication.getContext(), "login_success", map);
        trackLoginEvent(mobile);
        disposable = rxHelper.fetchLoginInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(queryResult -> onLoginResult(mobile, avatarUrl, nickName, queryResult),
                        throwable -> onLoginError(throwable));
    }

    /**
     * 发起 Google 注册/登录流程
     */
    public void loginWithGoogle(String mobile, String avatarUrl, String token, String nickName) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "google");
        UmengAnalysisHelper.trackEventWithMap(BaseApplication.getContext(), "login_success", map);
        trackLoginEvent(mobile);
        // Makes the same request as the Facebook path, but results go to the register handlers,
        // which use type 3 and call onLoginFinished after an error.
        disposable = rxHelper.fetchLoginInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(queryResult -> onRegisterResult(mobile, avatarUrl, nickName, queryResult),
                        throwable -> onRegisterError(throwable));
    }

    private void trackLoginEvent(String mobile) {
    }

    // --- Private handlers ---

    private void onLoginResult(String userId, String userName, String nickName, QueryResult<Login> queryResult) throws Exception {
        // Arguments arrive in call order, so userId holds the mobile and userName holds the
        // avatarUrl given to loginWithFacebook. A null login gives a forbid end time of 0.
        Login login = queryResult.getData();
        if (queryResult.getCode() == 0) {
            UmengAnalysisHelper.profileSignIn(userId);
            completeLogin(userId, login, 1, userName, nickName);
        } else {
            // After either failure branch, code 99999 or any other non-zero code, the Facebook SDK
            // session is logged out.
            if (queryResult.getCode() == 99999) {
                LoadingDialog.dismissLoading();
                RouterNavigation.openTokenInvalidDialog(1, "h", 99999, login != null ? login.getForbidEndTime() : 0);
            } else if (listener != null) {
                listener.onLoginError(1, queryResult.getCode());
            }
            //失败时退出 Facebook 登录
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Handles a failed request. For a RequestException with code 99999, its data string is parsed
     * as Login to get the forbid end time, or 0 if parsing gives null. Any other error reports
     * stage 1 with code 404. The Facebook logOut at the end runs on every path.
     */
    private void onLoginError(Throwable throwable) throws Exception {
        if (throwable instanceof RequestException) {
            int code = ((RequestException) throwable).getCode();
            if (code == 99999) {
                LoadingDialog.dismissLoading();
                String data = ((RequestException) throwable).getData();
                Login login = GsonUtils.fromJson(data, Login.class);
                RouterNavigation.openTokenInvalidDialog(1, "h", 99999, login != null ? login.getForbidEndTime() : 0);
            } else if (listener != null) {
                listener.onLoginError(1, 404);
            }
        } else if (listener != null) {
            listener.onLoginError(1, 404);
        }
        LoginManager.getInstance().logOut();
    }

    /**
     * Mirrors onLoginResult with type 3, but it does not log out of Facebook and it calls
     * onLoginFinished after an error code. The 99999 branch calls no listener method.
     */
    private void onRegisterResult(String userId, String userName, String nickName, QueryResult<Login> queryResult) throws Exception {
        Login login = queryResult.getData();
        if (queryResult.getCode() == 0) {
            UmengAnalysisHelper.profileSignIn(userId);
            completeLogin(userId, login, 3, userName, nickName);
        } else if (queryResult.getCode() == 99999) {
            LoadingDialog.dismissLoading();
            RouterNavigation.openTokenInvalidDialog(1, "h", 99999, login != null ? login.getForbidEndTime() : 0);
        } else if (listener != null) {
            listener.onLoginError(3, queryResult.getCode());
            listener.onLoginFinished();

        }
    }

    /**
     * Splits errors the same way as onLoginError, but with stage 3. Non-99999 errors report code
     * 404 and then onLoginFinished, and nothing logs out of Facebook.
     */
    private void onRegisterError(Throwable throwable) throws Exception {
        if (throwable instanceof RequestException) {
            int code = ((RequestException) throwable).getCode();
            if (code == 99999) {
                LoadingDialog.dismissLoading();
                String data = ((RequestException) throwable).getData();
                Login login = GsonUtils.fromJson(data, Login.class);
                RouterNavigation.openTokenInvalidDialog(1, "h", 99999, login != null ? login.getForbidEndTime() : 0);
            } else if (listener != null) {
                listener.onLoginError(3, 404);
                listener.onLoginFinished();
            }
        } else if (listener != null) {
            listener.onLoginError(3, 404);
            listener.onLoginFinished();
        }
    }

    /**
     * Later steps read and write the database opened for login.getUserId(), so the switch has to
     * come first. The listener is told only after the account, user, preferences, token store and
     * HTTP client are all set.
     */
    private void completeLogin(String mobile, Login login, int type, String userName, String nickName) {
        //登录成功先切换数据库
        switchAccountDatabase(login.getUserId());
        // isNew is true when the database opened for this user holds no account yet; it later
        // decides between setFirstLogin and syncAccountLanguage.
        Account account = DatabaseManager.getAccountManager().getAccount();
        boolean isNew = false;
        if (account == null) {
            account = new Account();
            isNew = true;
        }
        account.setDeviceId(login.getDeviceId());
        account.setToken(login.getToken());
        account.setMobile(mobile);
        account.setUserId(login.getUserId());
        // ext is stored as JSON. If it parses to null, as for a new account, defaults are used:
        // the device language tag, font size 16, all four notification flags on, and the current
        // type.
        AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
        if (accountExt == null) {
            accountExt = new AccountExt(LocaleManager.getDeviceLanguageTag(), 16, new AccountExt.Notification(true, true, true, true), type, 0L, 0L);
        }
        accountExt.type = type;
        // A stored fontSize of 0 is raised to 16, the same as the default.
        if (accountExt.fontSize == 0) {
            accountExt.fontSize = 16;
        }
        account.setExt(GsonUtils.toJson(accountExt));
        DatabaseManager.getAccountManager().saveAccount(account);

        //用户保存
        User user = DatabaseManager.getSyncRepository().findUser(login.getUserId());
        // An existing User is updated in place, and only the fields copied from login change.
        if (user == null) {
            user = new User();
        }
        //更新用户信息
        copyUserFields(login, user);
        DatabaseManager.getSyncRepository().saveUser(user);

        //保存这一次登录的手机号码，用户id和个人信息头像
        AppPreferences.getInstance().setNowUserId(login.getUserId());
        AppPreferences.getInstance().setMobilePhone(mobile);
        AppPreferences.getInstance().setMineAvatar(user.getAvatar());

        saveCredentials(mobile, login.getUserId());


        //判断是否是第一次创建用户
        if (isNew) {
            AppPreferences.getInstance().setFirstLogin(true);
            //老用户登录
        } else {
            LocaleManager.syncAccountLanguage();
        }
        //【安全设置-是否设置好手机号】
        ResponseSecurity security = login.getSecurity();
        if (security != null) {
            // Re-reads the ext JSON saved above so type and fontSize are kept, then overlays the
            // server's phone-binding and password fields and writes the account again.
            AccountExt exts = GsonUtils.fromJson(account.getExt(), AccountExt.class);
            if (exts != null) {
                exts.bindPhoneNumber = security.bindingPhoneNumber;
                exts.hasPassword = security.hasPassword;
                exts.passwordOpcode = security.passwordOpcode;
                account.setExt(GsonUtils.toJson(exts));
                DatabaseManager.getAccountManager().updateAccount(account);
            }
        }

        MmkvStore.INSTANCE.put("token", login.getToken());
        reportDevice(login.getToken(), login.getDeviceId());
        FlagHolder.INSTANCE.setFlag(login.isNew());

        // Only types 1 and 3 reach the listener; any other type saves the session without
        // reporting it.
        if (type == 3) {
            handleRegister(login, userName, nickName);
        } else if (type == 1) {
            handleLogin(login, userName, nickName);
        }
    }
    public static void copyUserFields(Login login, User user) {
        user.setUserId(login.getUserId());
        user.setUserName(login.getUserName());
        user.setAvatar(login.getAvatar());
        user.setGender(login.getGender());
        user.setNickName(login.getNickName());
        user.setBirthday(login.getBirthday());
        user.setExpertLangs(login.getExpertLangs());
        user.setEquipmentExpertLanguage(login.getEquipmentExpertLanguage());
        user.setType(login.getType());
        user.setFlags(login.getFlags());
    }

    private void handleRegister(Login login, String userName, String nickName) {
        notifyListener(3, login, userName, nickName);
    }

    private void handleLogin(Login login, String userName, String nickName) {
        notifyListener(1, login, userName, nickName);
    }

    /**
     * Records login.isNew() in preferences first. New users get the caller's nickName and, through
     * the userName parameter, the caller's avatar URL, with gender 0. Returning users get
     * nickname, avatar and gender from the server.
     */
    private void notifyListener(int type, Login login, String userName, String nickName) {
        AppPreferences.getInstance().setFirstNewUserFlag(login.isNew());
        String showName;
        String avatar;
        int gender = 0;
        if (login.isNew()) {
            showName = nickName;
            avatar = userName;
        } else {
            showName = login.getNickName();
            avatar = login.getAvatar();
            gender = login.getGender();
        }
        if (listener != null) {
            listener.onLoginSuccess(type, login.isNew(), showName, avatar, gender);
        }
    }

    private void switchAccountDatabase(String userId) {
        DatabaseManager.getInstance().close();
        // Each user gets a separate file, e.g. userId "42" opens "42_syralia.db". The current
        // database is closed before the new one opens.
        DatabaseManager.getInstance().init(context, userId + "_syralia.db");
    }

    /**
     * Initialises HttpClientManager with a header interceptor that holds the new token and device
     * ID, so later requests carry this account's credentials.
     */
    private void reportDevice(String token, String deviceId) {
        RequestHeadInterceptor requestHeadInterceptor = new RequestHeadInterceptor();
        requestHeadInterceptor.setDefaultToken(token);
        requestHeadInterceptor.setFallbackDeviceId(deviceId);
        HttpClientManager.INSTANCE.init(ServerEnvironment.INSTANCE.getApiUrl(), AppConfig.environment != 3, requestHeadInterceptor, new LoggingInterceptor());
    }

    private void saveCredentials(String mobile, String userId) {
        AppPreferences.getInstance().setStringValue(mobile, userId);
    }

    /**
     * After dispose, no pending result is delivered. With listener set to null, any handler that
     * still runs skips its callbacks until setListener is called again.
     */
    public void release() {
        if (disposable != null) {
            disposable.dispose();
        }
        listener = null;
    }
}
