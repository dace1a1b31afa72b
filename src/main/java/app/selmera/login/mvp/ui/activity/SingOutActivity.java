/*
 * Re-authenticates the account stored in the session. It shows one of three sign-in forms, picked
 * by the type saved in the account's ext JSON: SMS code (0), Facebook (1) or password (2).
 * LoginPresenter makes the requests and answers through the LoginView callbacks, which switch
 * forms, start the 60-second resend countdown, lock code entry after repeated failures, or route
 * on after success. Getting a code takes several steps: a security check (verifySecurity), then a
 * choice of verification mode, then an optional behaviour dialog, and only then sendVerifyCode.
 * initData must run first because it loads the account and creates both presenters that the click
 * handlers use.
 */
package app.selmera.login.mvp.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.selmera.base.bean.Device;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.base.manager.CountdownTimer;
import app.selmera.base.manager.SessionHelper;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.util.DeviceUtil;
import app.selmera.base.util.KeyboardHeightWatcher;
import app.selmera.base.util.PhoneUtil;
import app.selmera.base.util.ProtocolTextHelper;
import app.selmera.base.util.SoftKeyboardFixerForFullscreen;
import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.SecurityCodeView;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.User;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib_agency.RouteNavigator;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.login.R;
import app.selmera.login.bean.DownMode;
import app.selmera.login.bean.UpMode;
import app.selmera.login.bean.VerifyBehavior;
import app.selmera.login.components.PasswordEditText;
import app.selmera.login.manager.LoginPresenter;
import app.selmera.login.sdk.net.SdkAuthController;
import app.selmera.login.utils.FacebookLoginManager;
import app.selmera.login.utils.ProfileUtil;
import app.selmera.login.utils.SystemProfileUtil;
import app.selmera.login.view.BehaviorVerifyDialog;
import app.selmera.network.util.AudioDecryptor;
import app.selmera.router.RouterNavigation;
import sessionstate.SessionState;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 当前账号的重新登录页面（验证码、密码或Facebook）
 */
public class SingOutActivity extends BaseActivity implements LoginPresenter.LoginView, CountdownTimer.CountdownListener {

    @BindView(5681)
    CircleImageView mCircleImageView;
    @BindView(5690)
    TextView mNameOrNumberText;
    @BindView(5625)
    TextView mSwitchLoginText;
    @BindView(5682)
    LinearLayout mSingOutCodeLayout;
    @BindView(5689)
    SecurityCodeView mSecurityCodeView;
    @BindView(5688)
    Button mGetCodeButton;
    @BindView(5683)
    TextView mCountDownSMSText;
    @BindView(5244)
    TextView mCanNotGetCodeTv;
    @BindView(5685)
    RelativeLayout mFacebookLayout;
    @BindView(5692)
    LinearLayout mPasswordLayout;
    @BindView(5691)
    PasswordEditText mPasswordEditText;
    @BindView(5693)
    Button mPasswordLoginButton;
    @BindView(5678)
    TextView agreeHint1;
    @BindView(5679)
    TextView agreeHint2;
    @BindView(5680)
    TextView agreeHint3;

    /**
     * Created in initAccountState before any Facebook click; the SDK result only reaches it
     * because onActivityResult forwards every activity result to it.
     */
    private CallbackManager facebookCallbackManager;

    /**
     * Read from the field on each password-login click and checked to be 6 to 20 characters before
     * it is encrypted and sent.
     */
    private String password;
    /**
     * The full code taken from SecurityCodeView when input completes, then sent by
     * submitVerifyCode.
     */
    private String verifyCode;
    /**
     * Used as a lockout timer rather than for display: onCodeError starts it on the fourth failed
     * code, completed codes are refused while it runs, and its onFinish resets errorCount.
     * sendLoginCodeAfterVerify stops it before each new send.
     */
    private CountdownTimer codePresenter;
    /**
     * Subscription of the resend countdown; null or disposed means no countdown is active, which
     * clickSwitchLoginWay uses to decide whether a new code must be requested.
     */
    private Disposable countDownDisposable;
    private Account account;
    /**
     * International form of the account mobile, set only for login types 0 and 2; the Facebook
     * form shows the nickname instead.
     */
    private String maskedMobile;
    private LoginPresenter loginPresenter;
    /**
     * Set by showSecurityCheck: 3 when both up and down modes report status 3, 1 for up only, 2
     * for down only, 0 for neither. startCountDown shows the cannot-get-code link only for 3.
     */
    private int verifyStatus = 0;   //选择的校验方式
    /**
     * Ticket from the latest security check, passed on to the behaviour dialog, sendVerifyCode and
     * the send-MMS tip route.
     */
    private String verifyTicket = null;  //  单次验证
    /**
     * Failed code logins since the last send or the last lockout end; only error 31001 in
     * onLoginError increments it.
     */
    private int errorCount = 0;

    /**
     * 记录当前登陆方式 0验证码，1facebook 2密码
     */
    private int loginType;

    /**
     * Passes no extras; the page reads everything it needs from SessionHelper's current account.
     */
    public static void startSingOutActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SingOutActivity.class));
    }

    /**
     * Returns the layout resource to inflate, not a numeric page type.
     */
    @Override
    public int getPageType() {
        return R.layout.login_activity_singout;
    }

    @Override
    public String getPageName() {
        return SingOutActivity.class.getSimpleName();
    }

    /**
     * Only calls ProtocolTextHelper.bindUserAgreement on the activity.
     */
    public void hideSoftKeyboard() {
        ProtocolTextHelper.bindUserAgreement(activity);
    }

    /**
     * The password login button is the single view handed back to the base class in this filter
     * list.
     */
    @Override
    public View[] getFilterViews() {
        return new View[] {mPasswordLoginButton};
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The check is strictly greater than M, so API 24 and later get a transparent status bar
        // with dark icons; earlier versions only lay the content out under the status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // All three agreement hints get the same white protocol tag; the keyboard listeners later
        // decide which hint is visible.
        ProtocolTextHelper.setProtocolTag(this, Color.parseColor("#ffffff"), agreeHint1);
        ProtocolTextHelper.setProtocolTag(this, Color.parseColor("#ffffff"), agreeHint2);
        ProtocolTextHelper.setProtocolTag(this, Color.parseColor("#ffffff"), agreeHint3);
        // Runs before the presenters exist; the forms it shows use them only on later user input,
        // so the order is valid.
        initAccountState();

        loginPresenter = new LoginPresenter();
        loginPresenter.setView(this);

        codePresenter = new CountdownTimer();
        codePresenter.setListener(this);
    }

    /**
     * 初始化显示数据
     */
    private void initAccountState() {
        // Created here, before any click, so that a Facebook result arriving through
        // onActivityResult always has a manager to go to.
        facebookCallbackManager = CallbackManager.Factory.create();
        account = SessionHelper.getAccount();
        // User row read synchronously from the local database for the avatar; a missing row would
        // fail on getAvatar.
        User user = DatabaseManager.getSyncRepository().getUser(account.getUserId());
        String ext = account.getExt();
        AccountExt accountExt = GsonUtils.fromJson(ext, AccountExt.class);
        // The saved type selects the form; a value outside 0 to 2 leaves all three form layouts as
        // the layout file set them.
        loginType = accountExt.type;
        AvatarImageLoader.loadCircleImage(this, user.getAvatar(), R.drawable.default_avatar, mCircleImageView);
        // Three separate ifs, but loginType holds a single value, so at most one branch runs.
        if (loginType == 0) {
            initMaskedMobile();
            showCodeLoginView();
        }
        if (loginType == 1) {
            showFacebookLoginView();
        }
        if (loginType == 2) {
            initMaskedMobile();
            showPasswordLoginView();
        }

    }

    /**
     * Shows only the password layout with white-themed icons and colours, and labels the switch
     * link as code login.
     */
    public void showPasswordLoginView() {
        mSingOutCodeLayout.setVisibility(View.GONE);
        mFacebookLayout.setVisibility(View.GONE);
        mPasswordLayout.setVisibility(View.VISIBLE);
        mNameOrNumberText.setText(maskedMobile);
        mSwitchLoginText.setText(R.string.login_code_login);
        mPasswordEditText.resetVisibility();
        mPasswordEditText.setTextColor(R.color.base_main_white);
        mPasswordEditText.setHintTextColor(R.color.login_3cffffff);
        mPasswordEditText.setDeleteIcono(R.drawable.icon_delete_white);
        mPasswordEditText.setShowPwdIcon(R.drawable.icon_hind_pwd_white, R.drawable.icon_show_pwd_white);
        // The button starts disabled; the watcher only checks for a non-empty field, and the 6 to
        // 20 length rule is applied on click.
        mPasswordLoginButton.setClickable(false);
        mPasswordEditText.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the button with the bright style; clearing the field
                // back to zero length disables it and restores the faded style.
                if (s.length() > 0) {
                    mPasswordLoginButton.setClickable(true);
                    mPasswordLoginButton.setTextColor(getResources().getColor(R.color.login_3cc2ff));
                    mPasswordLoginButton.setBackgroundResource(R.drawable.selector_ffffff_to_85ffffff_radius_23);
                } else {
                    mPasswordLoginButton.setClickable(false);
                    mPasswordLoginButton.setTextColor(getResources().getColor(R.color.login_ccffffff));
                    mPasswordLoginButton.setBackgroundResource(R.drawable.shape_4dffffff_radius_23);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Registers the fullscreen keyboard fixer and a height listener each time this form is
        // shown.
        SoftKeyboardFixerForFullscreen.addKeyboardFixer(this);
        // When the keyboard opens, the button is moved from the parent bottom to sit 50dp above
        // the second switch-account link. The password layout and the avatar gain top margins so
        // the form shifts to fit above the keyboard.
        KeyboardHeightWatcher.addKeyboardListener(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardOpened(int keyboardHeightInpx) {
                findViewById(R.id.login_sing_out_switch_account2).setVisibility(View.VISIBLE);
                findViewById(R.id.login_sing_out_agree_hint2).setVisibility(View.VISIBLE);
                Button button = findViewById(R.id.login_sing_out_password_login);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.login_sing_out_switch_account2);
                layoutParams.bottomMargin = ScreenUtil2.dpToPxWithContext(activity, 50);
                button.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mPasswordLayout.getLayoutParams();
                layoutParams1.topMargin = ScreenUtil2.dpToPxWithContext(activity, 32);
                mPasswordLayout.setLayoutParams(layoutParams1);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mCircleImageView.getLayoutParams();
                layoutParams2.topMargin = ScreenUtil2.dpToPxWithContext(activity, 52);
                mCircleImageView.setLayoutParams(layoutParams2);
            }

            @Override
            public void onKeyboardClosed(int keyboardHeightInpx) {
                findViewById(R.id.login_sing_out_switch_account2).setVisibility(View.GONE);
                findViewById(R.id.login_sing_out_agree_hint2).setVisibility(View.GONE);
                Button button = findViewById(R.id.login_sing_out_password_login);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
                // Closing reverses the opening steps: the ABOVE rule is removed and bottom
                // alignment restored, so the button returns to the bottom edge.
                layoutParams.removeRule(RelativeLayout.ABOVE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // This margin is 10 raw pixels, while the other margins here are converted from
                // dp.
                layoutParams.bottomMargin = 10;
                button.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mPasswordLayout.getLayoutParams();
                layoutParams1.topMargin = 0;
                mPasswordLayout.setLayoutParams(layoutParams1);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mCircleImageView.getLayoutParams();
                // A negative 10dp top margin pulls the avatar upward while the keyboard is closed.
                layoutParams2.topMargin = ScreenUtil2.dpToPxWithContext(activity, -10);
                mCircleImageView.setLayoutParams(layoutParams2);
            }
        });
    }

    /**
     * Looks the user up again for the nickname; the switch link is made invisible and unclickable,
     * so a Facebook account cannot toggle to code or password here.
     */
    public void showFacebookLoginView() {
        User user = DatabaseManager.getSyncRepository().getUser(account.getUserId());
        mSingOutCodeLayout.setVisibility(View.GONE);
        mFacebookLayout.setVisibility(View.VISIBLE);
        mPasswordLayout.setVisibility(View.GONE);
        mSwitchLoginText.setVisibility(View.INVISIBLE);
        mSwitchLoginText.setClickable(false);
        mNameOrNumberText.setText(user.getNickName());
    }

    /**
     * 展开验证码页面Layout,处理相关ui
     */
    private void showCodeLoginView() {
        // Clears earlier digits each time the code form is shown, including after a resend.
        mSecurityCodeView.clearInput();
        mSecurityCodeView.setTextViewBackground(R.drawable.base_bg_fff_4dffffff, R.drawable.base_bg_fff_ffffffff);
        mSecurityCodeView.setTextColor(R.color.login_3bc3ff);
        mSingOutCodeLayout.setVisibility(View.VISIBLE);
        mFacebookLayout.setVisibility(View.GONE);
        mPasswordLayout.setVisibility(View.GONE);
        mNameOrNumberText.setText(maskedMobile);
        mSwitchLoginText.setText(R.string.login_bt_pwdlogin);
        // The code form's listener shows the first switch-account link and agreement hint while
        // the keyboard is open, with avatar margins of 52dp when open and 22dp when closed.
        KeyboardHeightWatcher.addKeyboardListener(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardOpened(int keyboardHeightInpx) {
                findViewById(R.id.login_sing_out_switch_account).setVisibility(View.VISIBLE);
                findViewById(R.id.login_sing_out_agree_hint).setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCircleImageView.getLayoutParams();
                layoutParams.topMargin = ScreenUtil2.dpToPxWithContext(activity, 52);
                mCircleImageView.setLayoutParams(layoutParams);

            }

            @Override
            public void onKeyboardClosed(int keyboardHeightInpx) {
                findViewById(R.id.login_sing_out_switch_account).setVisibility(View.GONE);
                findViewById(R.id.login_sing_out_agree_hint).setVisibility(View.GONE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCircleImageView.getLayoutParams();
                layoutParams.topMargin = ScreenUtil2.dpToPxWithContext(activity, 22);
                mCircleImageView.setLayoutParams(layoutParams);
            }
        });
        mSecurityCodeView.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // While the lockout timer runs, a completed code is discarded with an error and
                // the input is refocused after 100 ms, so no request is made.
                if (codePresenter.isRunning()) {
                    showError(R.string.login_error_code_many);
                    mSecurityCodeView.clearInput();
                    mSecurityCodeView.focusInputDelayed(100);
                } else {
                    verifyCode = mSecurityCodeView.getEditContent();
                    submitVerifyCode();
                }
            }

            @Override
            public void onContentChanged(boolean isInputComplete) {

            }
        });
    }

    /**
     * The lockout has ended, so the count starts over and four more failures are needed to lock
     * again.
     */
    @Override
    public void onFinish() {
        errorCount = 0;
    }

    @OnClick(5684)
    public void clickFacebookLogin() {
        // On success the callback chains to requestFacebookProfile; a cancel is only logged.
        FacebookLoginManager.loginFacebook(activity,
                facebookCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        requestFacebookProfile(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.logError("facebook cancel ");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtils.logError("facebook err : " + error.getMessage());
                        // On an authorization error, an existing access token is cleared with
                        // logout before the user tries again.
                        if (error instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                FacebookLoginManager.logout();
                            }
                        }
                    }
                });
    }

    /**
     * 请求facebook用户信息
     */
    private void requestFacebookProfile(LoginResult loginResult) {
        // The id and token string are taken before the asynchronous Graph call so the callback can
        // use them later.
        final String fbId = loginResult.getAccessToken().getUserId();
        final String fbAccessToken = loginResult.getAccessToken().getToken();
        // The /me callback reads the name and a 320x320 profile picture URL, encrypts the device
        // JSON, builds the login body with fb_gender fixed at 1, shows loading and calls
        // loginWithToken. A null object does nothing.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
            try {
                if (object != null) {
                    Log.e("object", object.toString());
                    Log.e("object", response.getRawResponse());
                    String nickName = object.getString("name");
                    Profile.fetchProfileForCurrentAccessToken();
                    Profile profile = Profile.getCurrentProfile();
                    Uri uri = profile.getProfilePictureUri(320, 320);
                    String avatarUrl = uri.toString();
                    String device = AudioDecryptor.encrypt(buildDeviceJson(),
                            "YOUR_AES_KEY");
                    String json = buildFacebookLoginJson(fbId, fbAccessToken, nickName, 1, device);

                    showLoading3();
                    loginPresenter.loginWithToken(fbId, avatarUrl, json);
                }
            } catch (Exception e) {
                e.printStackTrace();
                requestFacebookProfile(loginResult);
            }
        });
        request.executeAsync();
    }

    /**
     * 设备信息
     */
    @SuppressLint("MissingPermission")
    private String buildDeviceJson() {
        // An IMEI read that throws is reduced to null, so the device JSON can still be built.
        String name = SystemProfileUtil.getSystemProfileName(this);
        String imei;
        try {
            imei = DeviceUtil.getImei(this);
        } catch (Exception e) {
            e.printStackTrace();
            imei = null;
        }
        // The device record combines system name, FCM and Umeng tokens from AppPreferences, the
        // IMEI, Build.SERIAL as uuid and fixed os, type and subtype strings, and is serialized
        // through Device.toJson.
        Device.Build deviceBuilder = new Device.Build();
        deviceBuilder.setNmae(name);
        deviceBuilder.setGcmId(AppPreferences.getInstance().getFcmToken());
        deviceBuilder.setImei(imei);
        deviceBuilder.setOs("android");
        deviceBuilder.setUuid(Build.SERIAL);
        deviceBuilder.setType("1");
        deviceBuilder.setSubtype("11");
        deviceBuilder.setUmenId(AppPreferences.getInstance().getUmengToken());
        return Device.toJson(deviceBuilder.buildDevice());
    }

    /**
     * Flat JSON body for token login; the device value is the already-encrypted device string,
     * stored as a plain string property.
     */
    private String buildFacebookLoginJson(String fbId, String fbAccessToken, String fbName, int fbGender, String device) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fb_user_id", fbId);
        jsonObject.addProperty("fb_access_token", fbAccessToken);
        jsonObject.addProperty("fb_nick_name", fbName);
        jsonObject.addProperty("fb_gender", fbGender);
        jsonObject.addProperty("device", device);
        return jsonObject.toString();
    }

    @OnClick(5688)
    public void clickGetCodeButton() {
        // Does not send a code directly: it starts the security check, and showSecurityCheck
        // decides how the code is sent.
        loginPresenter.verifySecurity(account.getMobile(), "login");
    }

    /**
     * All three switch-account controls open the sign-in page for another account; this page is
     * not finished here.
     */
    @OnClick({5686, 5694, 5695})
    public void clickSwitchAccount() {
        WYLoginActivity.startSingInActivity(this);
    }

    @OnClick(5625)
    public void clickSwitchLoginWay() {
        // From code (0) the page moves to password (2). Otherwise it moves to code: with no live
        // countdown a new security check starts, and the code form appears later through
        // onCodeSent; with a countdown still running the code form is shown at once.
        if (loginType == 0) {
            showPasswordLoginView();
            loginType = 2;
        } else {
            loginType = 0;
            if (countDownDisposable == null || countDownDisposable.isDisposed()) {
                loginPresenter.verifySecurity(account.getMobile(), "login");
            } else {
                showCodeLoginView();
            }
        }
    }


    @OnClick(5693)
    public void clickPasswordLoginButton() {
        password = mPasswordEditText.getPassword();
        // Length is checked before encryption: a 5-character password only shows a toast, while
        // lengths 6 to 20 are submitted.
        if (password.length() < 6 || password.length() > 20) {
            ToastUtils.showRes(R.string.login_password_length_err);
        } else {
            submitPasswordLogin();
        }
    }


    @OnClick(5687)
    public void clickFindPasswordButton() {
        // Opens the code-sending page with the arguments 2 and true for password recovery.
        SendCodeActivity.startSendCodeActivity(this, 2, true);
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Marks the countdown as started on this page; the tag set below is what onCodeSent checks
        // to skip the intro animation next time.
        mCountDownSMSText.setVisibility(View.VISIBLE);
        // verifyStatus 3 时显示不可接收验证码按钮
        if (verifyStatus != 0 && verifyStatus == 3) {
            mCanNotGetCodeTv.setVisibility(View.VISIBLE);
            mCanNotGetCodeTv.setOnClickListener(view -> requestVoiceCode(view));
        } else {
            mCanNotGetCodeTv.setVisibility(View.GONE);
        }
        mCountDownSMSText.setClickable(false);
        mCountDownSMSText.setTag(account.getMobile());
        mCountDownSMSText.setTextColor(getResources().getColor(R.color.login_3cffffff));
        // interval emits 0, 1, 2 and so on each second starting at once; take(61) with 60 minus n
        // yields 60, 59 down to 0, so the display runs for about 60 seconds before onComplete.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(aLong -> 60 - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // With aLong 42 the format string is filled with "42s", so the text shows
                        // the remaining seconds with a unit suffix.
                        String timeTips = String.format(
                                getResources().getString(R.string.login_remind_time),
                                aLong + "s");
                        int index = timeTips.indexOf(aLong + "s");
                        if (index >= timeTips.length()) {
                            return;
                        }
                        mCountDownSMSText.setText(timeTips);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // After the last tick the text turns white and becomes a clickable resend
                        // link.
                        mCountDownSMSText.setTextColor(getResources().getColor(R.color.base_main_white));
                        mCountDownSMSText.setText(R.string.login_resend_verify);
                        mCountDownSMSText.setClickable(true);
                        mCountDownSMSText.setOnClickListener(view -> resendCode(view));
                    }

                    // A resend goes through verifySecurity again, so each resend repeats the full
                    // security check.
                    private void resendCode(View view) {
                        loginPresenter.verifySecurity(account.getMobile(), "login");
                    }
                });
    }

    /**
     * A null tag means no countdown has run on this page yet, so the first send plays the slide-in
     * animation, which starts the countdown when it ends. Later sends restart the countdown
     * directly and focus the input after 100 ms.
     */
    @Override
    public void onCodeSent() {
        hideLoading3();
        showCodeLoginView();
        showError(R.string.login_send_code_success);
        if (mCountDownSMSText.getTag() == null) {
            mCountDownSMSText.postDelayed(() -> startCodeAnimation(), 100);
        } else {
            startCountDown();
            mCountDownSMSText.postDelayed(() -> focusSecurityCode(), 100);
        }
    }

    /**
     * Decision table on the two mode statuses. Both 3 gives verifyStatus 3 and sends. Up 3 alone
     * gives 1: a down status of 2 opens the SMS fallback dialog and a down status of 1 opens the
     * MMS tip route. Down 3 alone gives 2 and sends. Neither 3 gives 0 and the password fallback
     * dialog.
     */
    @Override
    public void showSecurityCheck(VerifyBehavior verifyBehavior, String ticket) {
        LogUtils.logDebug("behavior_login---安全性检测---成功");
        DownMode downMode = verifyBehavior.getDownMode();
        UpMode upMode = verifyBehavior.getUpMode();
        verifyTicket = verifyBehavior.getTicket();
        if (downMode.getStatus() == 3 || upMode.getStatus() == 3) {
            if (upMode.getStatus() == 3 && downMode.getStatus() == 3) {
                LogUtils.logDebug("behavior_login---上下行");
                verifyStatus = 3;
                verifyBehaviorThenSend(verifyBehavior);
            } else if (upMode.getStatus() == 3) {
                LogUtils.logDebug("behavior_login---上行");
                if (downMode.getStatus() == 2) {
                    showSmsFallbackDialog();
                } else if (downMode.getStatus() == 1) {
                    RouterNavigation.openSendMmsTip(PhoneUtil.getCountryCodePrefix(account.getMobile()), PhoneUtil.getNumberWithoutCode(account.getMobile()), verifyTicket, 1);
                }
                verifyStatus = 1;
            } else if (upMode.getStatus() != 3 && downMode.getStatus() == 3) {
                LogUtils.logDebug("behavior_login---下行");
                verifyStatus = 2;
                verifyBehaviorThenSend(verifyBehavior);
            }
        } else {
            LogUtils.logDebug("behavior_login---mode=0,没有模式");
            verifyStatus = 0;
            showPasswordFallbackDialog();
        }
    }

    /**
     * 行为校验后发送验证码
     */
    private void verifyBehaviorThenSend(VerifyBehavior verifyBehavior) {
        // When the down mode requires verification, the code is sent only from the dialog's
        // onSuccess; onFailure does nothing, so no code goes out.
        DownMode downMode = verifyBehavior.getDownMode();
        if (downMode.getVerify()) {
            //需要行为验证
            BehaviorVerifyDialog behaviorVerifyDialog =
                    new BehaviorVerifyDialog(SingOutActivity.this, verifyTicket, account.getMobile(), "login", downMode.getVerifyFrame(), new BehaviorVerifyDialog.BehaviorListener() {
                        @Override
                        public void onSuccess() {
                            sendLoginCodeAfterVerify();
                        }

                        @Override
                        public void onFailure(int statusCode) {

                        }
                    });
            behaviorVerifyDialog.show();
        } else {
            sendLoginCodeAfterVerify();
        }
    }

    /**
     * 发送登录验证码
     */
    private void sendLoginCodeAfterVerify() {
        // errorCount is reset and the lockout stopped before each send, so every new code gets
        // four fresh tries.
        showLoading3();
        errorCount = 0;
        codePresenter.stop();
        loginPresenter.sendVerifyCode(account.getMobile(), "login", verifyTicket);
    }

    /**
     * 登录成功回调
     */
    @Override
    public void onLoginSuccess(int type, boolean isComplete, String contactId, String name, int userConfirm) {
        // Cases 0 and 2 share one path. isImproveData decides whether the profile-completion page
        // opens before the main page.
        hideLoading3();
        boolean isImproveData = ProfileUtil.INSTANCE.isImproveData(isComplete, userConfirm, contactId, name);
        switch (type) {
            case 0:
            case 2:
                if (isImproveData) {
                    // For a complete profile an empty contactId is passed instead of the real one.
                    bindAndLogin(isComplete ? "" : contactId, name, userConfirm, isComplete);
                } else {
                    // A sign-in that a third-party app asked for runs the SDK auth flow, which
                    // finishes this page when it ends. Otherwise the main page opens.
                    if (SessionState.getInstance().isFromSdk()) {
                        SdkAuthController authController = new SdkAuthController(SingOutActivity.this, SingOutActivity.this);
                        authController.startAuthFlow(this::onAuthFlowEnd);
                    } else {
                        finishLoginFlow();
                    }
                }
                break;
            case 1:
                // Reads the ext again from SessionHelper's current account rather than from the
                // account field loaded at start. The checks run in order: no bound phone opens
                // code sending, no password opens password setting, and only then does the login
                // complete.
                AccountExt ext = GsonUtils.fromJson(SessionHelper.getAccount().getExt(), AccountExt.class);
                if (TextUtils.isEmpty(ext.bindPhoneNumber)) {
                    SendCodeActivity.startSendCodeActivity(SingOutActivity.this, 1, true);
                } else if (!ext.hasPassword) {
                    SettingPasswordActivity.startSettingPasswordActivity(SingOutActivity.this, 1, "", ext.bindPhoneNumber, ext.passwordOpcode, true);
                } else {
                    if (isImproveData) {
                        bindAndLogin(contactId, name, userConfirm, isComplete);
                    } else {
                        finishLoginFlow();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only code 31001 counts toward the lockout; every login error clears the code input.
     */
    @Override
    public void onLoginError(int step, int code) {
        hideLoading3();
        if (code == 31001) {
            onCodeError();
        }
        mSecurityCodeView.clearInput();
    }

    @Override
    public void onCodeError(int code) {
        hideLoading3();
        // The cannot-get-code dialog appears for error 31003 only while the code form is the
        // active login type.
        if (code == 31003 && loginType == 0) {
            new CommonDialog(this).init()
                    .setMessageRes(R.string.can_not_get_code)
                    .setConfirmButton(R.string.base_good)
                    .show();
        }
    }

    //登录失败
    public void onCodeError() {
        // The first three failures only refocus the input; the fourth and every later one calls
        // start on the lockout timer.
        errorCount++;
        if (errorCount >= 4) {
            codePresenter.start();
        }
        mSecurityCodeView.focusInputDelayed(100);
    }

    /**
     * 显示Loading
     */
    @Override
    public void showLoading3() {
        showLoading();
    }

    /**
     * 隐藏Loading
     */
    @Override
    public void hideLoading3() {
        hideLoading();
    }

    /**
     * Sets the exit transition to none after finishing.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * The forwarding is required for the Facebook callback registered in clickFacebookLogin to
     * receive its result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Disposes the countdown and stops the lockout so neither calls back into the destroyed page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        if (codePresenter != null) {
            codePresenter.stop();
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * The auth-flow result code is ignored; every end of the flow closes this page.
     */
    private void onAuthFlowEnd(int resultCode) {
        finish();
    }

    private void initMaskedMobile() {
        maskedMobile = PhoneUtil.formatInternational(account.getMobile());
    }

    /**
     * 显示密码登录回退弹框（安全性检测—mode=0）
     */
    private void showPasswordFallbackDialog() {
        // The message is the title, a blank line, then the subtext, and the span covers the last
        // subtext.length characters at 14sp. Example: with a 10-character title and a 20-character
        // subtext the message is 32 characters and the span covers 12 to 32.
        String message = ResourceUtil.getString2(R.string.str_unable_to_get_code_title) + "\n\n" +
                ResourceUtil.getString2(R.string.str_get_code_by_password);
        String subtext = ResourceUtil.getString2(R.string.str_get_code_by_password);
        SpannableString styledText = new SpannableString(message);
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        styledText.setSpan(new AbsoluteSizeSpan(textSize), message.length() - subtext.length(),
                message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        new CommonDialog(this).init()
                .setMessage(styledText)
                .setPositiveButton(R.string.login_bt_pwdlogin, view -> goPasswordLoginFromDialog(view))
                .setCancelButton(R.string.base_cancel)
                .show();
    }

    /**
     * 显示短信登录回退弹框（安全性检测—上行模式）
     */
    private void showSmsFallbackDialog() {
        // Built the same way as the password fallback, but it offers password login or sending an
        // SMS through the MMS tip route.
        String message = ResourceUtil.getString2(R.string.str_unable_to_get_code_title) + "\n\n" +
                ResourceUtil.getString2(R.string.str_get_code_by_password_or_msm);
        String subtext = ResourceUtil.getString2(R.string.str_get_code_by_password_or_msm);
        SpannableString styledText = new SpannableString(message);
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        styledText.setSpan(new AbsoluteSizeSpan(textSize), message.length() - subtext.length(),
                message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        new CommonDialog(this).init()
                .setMessage(styledText)
                .setPositiveButton(R.string.login_bt_pwdlogin, view -> goPasswordLoginFromPwdOrSmsDialog(view))
                .setNegativeButton(R.string.str_send_msm, view -> requestSmsCode(view))
                .show();
    }

    /**
     * 切换至密码登录
     */
    private void goPasswordLoginFromDialog(View view) {
        showPasswordLoginView();
        loginType = 2;
    }

    /**
     * 切换至密码登录（安全性检测弹框）
     */
    private void goPasswordLoginFromPwdOrSmsDialog(View view) {
        showPasswordLoginView();
        loginType = 2;
    }

    /**
     * Opens the send-MMS tip with the country prefix, the local number, the current ticket and 1.
     */
    private void requestSmsCode(View view) {
        RouterNavigation.openSendMmsTip(
                PhoneUtil.getCountryCodePrefix(account.getMobile()),
                PhoneUtil.getNumberWithoutCode(account.getMobile()),
                verifyTicket, 1);
    }

    /**
     * The cannot-get-code link opens the same send-MMS route as the SMS fallback dialog, with
     * identical arguments.
     */
    private void requestVoiceCode(View view) {
        RouterNavigation.openSendMmsTip(
                PhoneUtil.getCountryCodePrefix(account.getMobile()),
                PhoneUtil.getNumberWithoutCode(account.getMobile()),
                verifyTicket, 1);
    }

    /**
     * 提交验证码
     */
    private void submitVerifyCode() {
        // An exception from encryption or JSON building is only printed; loading is shown after
        // these steps, so a failure leaves no spinner.
        try {
            String device = AudioDecryptor.encrypt(buildDeviceJson(),
                    "YOUR_AES_KEY");
            String json = buildVerifyCodeJson(account.getMobile(), verifyCode, device);

            showLoading3();
            loginPresenter.loginWithCode(account.getMobile(), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交密码登录
     */
    private void submitPasswordLogin() {
        // The password and the device JSON are encrypted separately, then sent through
        // loginOneClick with the mobile number.
        try {
            String passwordEncrypted = AudioDecryptor.encrypt(password,
                    "YOUR_AES_KEY");
            String device = AudioDecryptor.encrypt(buildDeviceJson(),
                    "YOUR_AES_KEY");
            String json = buildPasswordLoginJson(account.getMobile(),
                    passwordEncrypted, device);

            showLoading3();
            loginPresenter.loginOneClick(account.getMobile(), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildVerifyCodeJson(String mobile, String verifyCode, String device) {
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile);
        json.addProperty("verify_code", verifyCode);
        json.addProperty("device", device);
        return json.toString();
    }

    private String buildPasswordLoginJson(String mobile, String passwordEncrypted, String device) {
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile);
        json.addProperty("password", passwordEncrypted);
        json.addProperty("device", device);
        return json.toString();
    }

    /**
     * Used for the first code send on this page; later sends skip the animation.
     */
    private void startCodeAnimation() {
        animateSecurityCodeIn();
    }

    private void focusSecurityCode() {
        mSecurityCodeView.focusInput();
    }

    /**
     * Slides the code view up from 500px below, overshoots to -10 and settles at 0 over 500 ms.
     * The start shows the view, hides Get Code and focuses input; the end starts the countdown.
     */
    private void animateSecurityCodeIn() {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator = ObjectAnimator.ofFloat(
                mSecurityCodeView,
                "translationY",
                500f,
                -10f,
                0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mSecurityCodeView.setVisibility(View.VISIBLE);
                mGetCodeButton.setVisibility(View.GONE);
                mSecurityCodeView.focusInput();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startCountDown();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Starts the contact work and opens the profile page with the login result, then closes this
     * page after a delay.
     */
    public void bindAndLogin(@Nullable String contactId, @Nullable String name, int userConfirm, boolean isComplete) {
        AgencyWorkerRouter.startContactWork();
        RouteNavigator.INSTANCE
                .openProfile(contactId, name, userConfirm, isComplete);
        finishAfterDelay();
    }

    /**
     * Opens the main page flagged as a fresh sign-in, stops the main work and closes this page
     * after a delay.
     */
    public void finishLoginFlow() {
        RouterNavigation.openMainWithSignIn(true);
        AgencyWorkerRouter.stopMainWork();
        finishAfterDelay();
    }
}
