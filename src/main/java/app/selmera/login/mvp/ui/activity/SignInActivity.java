/*
 * Runs a phone-number sign-in screen with two paths: a one-time SMS code and a password. On "get
 * code", the number is normalized and checked with libphonenumber, and
 * LoginPresenter.verifySecurity starts a security check. Its result, showSecurityCheck, chooses
 * between behavior verification, an SMS-tip screen, or dialogs that offer password login. Once a
 * code is sent, the code-entry layout and a 60-second resend countdown appear. Both paths build a
 * JSON body with an encrypted device description for the presenter, whose callbacks route to
 * profile completion, SDK authorization or the main screen; shared fields carry the number and
 * ticket between these steps.
 */
package app.selmera.login.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.Device;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.CountdownTimer;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.manager.SessionHelper;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.util.DeviceUtil;
import app.selmera.base.util.KeyboardHeightWatcher;
import app.selmera.base.util.SoftKeyboardFixerForFullscreen;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.SecurityCodeView;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.lib_agency.RouteNavigator;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.login.R;
import app.selmera.login.R2;
import app.selmera.login.bean.DownMode;
import app.selmera.login.bean.UpMode;
import app.selmera.login.bean.VerifyBehavior;
import app.selmera.login.components.MobileEditText;
import app.selmera.login.components.MobileEditText2;
import app.selmera.login.components.PasswordEditText;
import app.selmera.login.manager.LoginPresenter;
import app.selmera.login.sdk.net.SdkAuthController;
import app.selmera.login.utils.ProfileUtil;
import app.selmera.login.utils.SystemProfileUtil;
import app.selmera.login.view.BehaviorVerifyDialog;
import app.selmera.network.util.AudioDecryptor;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.CallbackManager;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.selmera.router.RouterNavigation;
import sessionstate.SessionState;

/**
 * 登录页 新注册登录
 */
public class SignInActivity extends BaseActivity implements LoginPresenter.LoginView, CountdownTimer.CountdownListener {

    /**
     * Intent extra key for the open type. Both isSwipeBackEnabled and initView read it, and both
     * default to OPEN_TYPE_DEFAULT when it is missing.
     */
    public static final String EXTRA_OPEN_TYPE = "open_type";

    /**
     * Phone field of the SMS-code layout. clickGetCode reads the number and dial code from it, and
     * showPasswordLayout copies them into the password layout.
     */
    @BindView(R2.id.tvLoginInputPhoneLayoutMobile)
    MobileEditText mMobileEditText;
    /**
     * Phone field of the password layout. The login button becomes clickable only once both this
     * field and mPasswordEditText hold text.
     */
    @BindView(R2.id.edtLoginPassword)
    MobileEditText2 mMobileEditText2;
    /**
     * In the code-entry layout, shows the dial code, a space and the typed number the code was
     * requested for.
     */
    @BindView(R2.id.tvLoginInputCodeLayoutCountryCode)
    TextView mShowMobileText;
    @BindView(R2.id.edtLoginPasswordPassword)
    PasswordEditText mPasswordEditText;
    /**
     * Code entry. A complete input calls verifyCodeLogin unless the lockout timer in
     * behaviorHelper is running.
     */
    @BindView(R2.id.edtLoginCode)
    SecurityCodeView mSecurityCodeView;
    @BindView(R2.id.btnLoginGetCode)
    Button mGetCodeButton;
    /**
     * Countdown text. Its tag holds the full number, for example "+85512345678", that the running
     * countdown belongs to, and clickGetCode compares against that tag.
     */
    @BindView(R2.id.tvLoginInputCodeLayoutCountDown)
    TextView mCountDownSMSText;
    @BindView(R2.id.llLoginInputCodeLayout)
    LinearLayout mInputCodeLayout;
    @BindView(R2.id.llLoginInputPhoneLayout)
    LinearLayout mInputMobileLayout;
    @BindView(R2.id.llLoginPassword)
    LinearLayout mPasswordSingInLayout;
    /**
     * Link shown only when behaviorMode is 3. It reopens the SMS tip screen with the current
     * ticket.
     */
    @BindView(R2.id.tvLoginInputCodeLayoutCanNotGetCode)
    TextView mCanNotGetCodeTv;
    @BindView(R2.id.btnLoginPasswordLogin)
    Button mLoginButton;
    /**
     * Made visible while the soft keyboard is open and hidden when it closes.
     */
    @BindView(R2.id.tvLoginPasswordAgreeHint)
    TextView mPasswordAgreeHint;
    private LoginPresenter loginPresenter;
    /**
     * Subscription of the resend countdown. It is disposed before a new countdown starts and in
     * onDestroy.
     */
    private Disposable countDownDisposable;
    /**
     * Facebook callback manager. onActivityResult forwards every activity result to it, whatever
     * the request code.
     */
    private CallbackManager callbackManager;
    /**
     * Consecutive wrong codes reported by the server. It is reset to 0 when the lockout finishes,
     * when the user changes the number, and before a new code is sent.
     */
    private int wrongCodeCount = 0;
    /**
     * Lockout timer. onWrongCode starts it from the fourth wrong code, and while it runs,
     * completed code input is rejected.
     */
    private CountdownTimer behaviorHelper;

    private String password;
    /**
     * Number with spaces removed and, for +855, without a leading 0. countryCode + phoneNumber
     * forms the mobile string for every server call.
     */
    private String phoneNumber;
    /**
     * Dial code including the "+", for example "+855". It is set from the active phone field or
     * from the country picker result.
     */
    private String countryCode;
    private String verifyCode;
    public static final int OPEN_TYPE_DEFAULT = 1;
    public static final int OPEN_TYPE_PASSWORD = 2;
    /**
     * Either OPEN_TYPE_DEFAULT or OPEN_TYPE_PASSWORD. With the password type the top button closes
     * the screen and swipe-back is enabled.
     */
    private int openType = OPEN_TYPE_DEFAULT;//登录界面打开类型
    private static final int REQUEST_COUNTRY_CODE = 101;//选择国家代码请求code

    /**
     * Ticket from the latest security check. It is passed to behavior verification, to
     * sendVerifyCode and to the SMS tip screen.
     */
    private String ticket = null;
    /**
     * Set by showSecurityCheck to 3 when both modes report status 3, 1 for up only, 2 for down
     * only, and 0 for neither. Only the value 3 changes the UI, in showCodeInputLayout.
     */
    private int behaviorMode = 0;
    /**
     * Code type passed to the SMS tip screen by sendBehaviorCode. The two dialog handlers pass the
     * same value as a literal 1.
     */
    private static final int CODE_TYPE_SMS = 1;
    private static final int CODE_TYPE_PASSWORD = 2;

    /**
     * Starts at 1 and becomes 2 once showMobileInputLayout or showPasswordLayout runs. onCodeError
     * picks which 31003 dialog to show from it.
     */
    private int inputStage = 1;


    /**
     * Launches the screen with the given open type and no SDK flag.
     */
    public static void startSingInActivity(Activity activity, final int openType) {
        Intent intent = new Intent();
        intent.setClass(activity, SignInActivity.class);
        intent.putExtra(EXTRA_OPEN_TYPE, openType);
        activity.startActivity(intent);
    }

    /**
     * Launches the default screen with the SDK flag set. initView copies the flag into
     * SessionState, and onLoginSuccess then runs SdkAuthController for login types 0 and 2 when no
     * profile completion is needed.
     */
    public static void startSingInActivityFromSdk(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SignInActivity.class);
        intent.putExtra(EXTRA_OPEN_TYPE, OPEN_TYPE_DEFAULT);
        intent.putExtra("SDK_EXTRA_IS_FROM_SDK", true);
        activity.startActivity(intent);
    }

    /**
     * Completion callback given to SdkAuthController.startAuthFlow. It ends this screen whatever
     * result value it receives.
     */
    private void closeSelf(int loginResult) {
        this.finish();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // Reads the extra directly instead of using the field, so the answer holds whether or not
        // initView has run.
        openType = getIntent().getIntExtra(SignInActivity.EXTRA_OPEN_TYPE, SignInActivity.OPEN_TYPE_DEFAULT);
        return openType == SignInActivity.OPEN_TYPE_PASSWORD;
    }


    @Override
    public int getLayoutId() {
        return R.layout.login_activity_singin;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Drops any stored CONFIG_WEBSOCKET_SERVER value each time the screen is built.
        MmkvStore.INSTANCE.remove("CONFIG_WEBSOCKET_SERVER", null);
        boolean isFromSdk = getIntent().getBooleanExtra("SDK_EXTRA_IS_FROM_SDK", false);
        SessionState.getInstance().setFromSdk(isFromSdk);//标识是否来自开平
        // Above API 23 (N and later), the status bar becomes transparent with dark icons and
        // content drawn beneath it. On M and below, only the layout-fullscreen flag is set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        } else {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
        SoftKeyboardFixerForFullscreen.addKeyboardFixer(this);
        // Repositions controls around the keyboard. When it opens, the get-code button gets a
        // 311dp bottom margin, the login button 51dp, and the password phone field a 49dp top
        // margin. When it closes, both bottom margins return to 10 raw pixels and the top margin
        // to 29dp.
        KeyboardHeightWatcher.addKeyboardListener(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardOpened(int keyboardHeight) {
                mPasswordAgreeHint.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams getCodeParams = (RelativeLayout.LayoutParams) mGetCodeButton.getLayoutParams();
                getCodeParams.bottomMargin = ScreenUtil2.dpToPxWithContext(activity, 311);
                mGetCodeButton.setLayoutParams(getCodeParams);
                RelativeLayout.LayoutParams loginParams = (RelativeLayout.LayoutParams) mLoginButton.getLayoutParams();
                loginParams.bottomMargin = ScreenUtil2.dpToPxWithContext(activity, 51);
                mLoginButton.setLayoutParams(loginParams);
                LinearLayout.LayoutParams mobileParams = (LinearLayout.LayoutParams) mMobileEditText2.getLayoutParams();
                mobileParams.topMargin = ScreenUtil2.dpToPxWithContext(activity, 49);
                mMobileEditText2.setLayoutParams(mobileParams);

            }

            @Override
            public void onKeyboardClosed(int keyboardHeightBeforeClosed) {
                mPasswordAgreeHint.setVisibility(View.GONE);
                RelativeLayout.LayoutParams getCodeParams = (RelativeLayout.LayoutParams) mGetCodeButton.getLayoutParams();
                getCodeParams.bottomMargin = 10;
                mGetCodeButton.setLayoutParams(getCodeParams);
                RelativeLayout.LayoutParams loginParams = (RelativeLayout.LayoutParams) mLoginButton.getLayoutParams();
                loginParams.bottomMargin = 10;
                mLoginButton.setLayoutParams(loginParams);
                LinearLayout.LayoutParams mobileParams = (LinearLayout.LayoutParams) mMobileEditText2.getLayoutParams();
                mobileParams.topMargin = ScreenUtil2.dpToPxWithContext(activity, 29);
                mMobileEditText2.setLayoutParams(mobileParams);

            }
        });

        // Both phone fields open the same country picker. They start with the dial code of the
        // device locale, for example "+855" when the default country is KH.
        mMobileEditText.setCodeOnClickListener(this::openCountryPickerMobile);
        mMobileEditText.setMobileCode(getCountryCodeForLocale());
        mMobileEditText2.setCodeOnClickListener(this::openCountryPickerPassword);
        mMobileEditText2.setMobileCode(getCountryCodeForLocale());
        // The code layout stays hidden until onCodeSent or a still-running countdown shows it.
        mInputCodeLayout.setVisibility(View.GONE);
        callbackManager = CallbackManager.Factory.create();

        mSecurityCodeView.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {

            @Override
            public void inputComplete() {
                // While the lockout runs, the error is shown and the input is cleared at once and
                // again after 100 ms, so no login request is sent.
                if (behaviorHelper != null && behaviorHelper.isRunning()) {
                    showError(R.string.login_error_code_many);
                    mSecurityCodeView.clearInput();
                    mSecurityCodeView.clearInputDelayed(100);
                } else {
                    // Stores the entered code in the field that verifyCodeLogin reads.
                    verifyCode = mSecurityCodeView.getEditContent();
                    verifyCodeLogin();
                }
            }

            @Override
            public void onContentChanged(boolean isComplete) {
            }

        });
        // The login button starts unclickable. Only the two watchers below change that.
        mLoginButton.setClickable(false);
        // Enables the login button when this field has text and the password is non-empty. It
        // disables the button as soon as this field becomes empty, regardless of the password.
        mMobileEditText2.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    String password = mPasswordEditText.getPassword();
                    if (!TextUtils.isEmpty(password)) {
                        mLoginButton.setBackgroundResource(R.drawable.selector_3bc3ff_to_009de2_radius_23);
                        mLoginButton.setClickable(true);
                    }
                } else {
                    mLoginButton.setBackgroundResource(R.drawable.shape_dde6e9_radius_23);
                    mLoginButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Mirror of the phone watcher. It enables the button only when the phone field already has
        // text and disables it once the password is emptied.
        mPasswordEditText.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    String phone = mMobileEditText2.getMobile();
                    if (!TextUtils.isEmpty(phone)) {
                        mLoginButton.setBackgroundResource(R.drawable.selector_3bc3ff_to_009de2_radius_23);
                        mLoginButton.setClickable(true);
                    }
                } else {
                    mLoginButton.setBackgroundResource(R.drawable.shape_dde6e9_radius_23);
                    mLoginButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        openType = getIntent().getIntExtra(EXTRA_OPEN_TYPE, OPEN_TYPE_DEFAULT);
        final ImageButton button = (ImageButton) findViewById(R.id.login_switch_language);
        // For the password type, the button becomes a close icon. Otherwise it opens the language
        // menu with an icon for the account locale country: KH and TH share the km icon, and US
        // and any other country get the en icon.
        if (openType == OPEN_TYPE_PASSWORD) {
            button.setImageResource(R.drawable.icon_nclose);
            button.setOnClickListener(this::closeOnClick);
        } else {
            button.setOnClickListener(this::onLanguageButtonClick);
            Locale locale = LocaleManager.getAccountLocale();
            if (locale.getCountry().equalsIgnoreCase("CN")) {
                button.setImageResource(R.drawable.ic_language_cn);
            } else if (locale.getCountry().equalsIgnoreCase("KH")) {
                button.setImageResource(R.drawable.ic_language_km);
            } else if (locale.getCountry().equalsIgnoreCase("US")) {
                button.setImageResource(R.drawable.ic_language_en);
            } else if (locale.getCountry().equalsIgnoreCase("TH")) {
                button.setImageResource(R.drawable.ic_language_km);
            } else {
                button.setImageResource(R.drawable.ic_language_en);
            }
        }

        // The presenter reports back through the LoginView methods below. The timer calls onFinish
        // when a lockout ends.
        loginPresenter = new LoginPresenter();
        loginPresenter.setView(this);
        behaviorHelper = new CountdownTimer();
        behaviorHelper.setListener(this);
    }

    private void closeOnClick(View view) {
        finish();
    }

    private void onLanguageButtonClick(View v) {
        showLanguageMenu();
    }

    private void openCountryPickerMobile(View clickView) {
        RouterNavigation.openSelectCountry(this, SignInActivity.REQUEST_COUNTRY_CODE);
    }

    private void openCountryPickerPassword(View clickView) {
        RouterNavigation.openSelectCountry(this, SignInActivity.REQUEST_COUNTRY_CODE);
    }

    /**
     * Opens the SMS tip screen for the current number and ticket, with code type 1.
     */
    private void sendVerifyCodeFromDialog(View view) {
        RouterNavigation.openSendMmsTip(countryCode, phoneNumber, ticket, 1);
    }

    /**
     * Switches to the password layout, prefilled from the SMS layout.
     */
    private void onForgotPasswordHintClick(View v) {
        showPasswordLayout();
    }

    /**
     * Same target as sendVerifyCodeFromDialog. It is wired to the can't-get-code link when
     * behaviorMode is 3.
     */
    private void sendVerifyCodeAgain(View v) {
        RouterNavigation.openSendMmsTip(countryCode, phoneNumber, ticket, 1);
    }

    /**
     * 获取验证码后的登录
     */
    private void verifyCodeLogin() {
        // Uses countryCode and phoneNumber as last set by clickGetCode. The device JSON goes
        // through AudioDecryptor.encrypt before it is embedded. Any exception is only printed, so
        // no request is sent and no loading indicator appears.
        try {
            String device = buildDeviceJson();

            String mobile = countryCode + phoneNumber;
            String deviceEncryptData = AudioDecryptor.encrypt(device, "YOUR_AES_KEY");
            String body = buildSmsLoginJson(mobile, verifyCode, deviceEncryptData);
            showLoading();
            loginPresenter.loginWithCode(mobile, body);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps the tick index 0..60 to the seconds left, 60..0. For example, tick 15 yields 45.
     */
    static private Long countDownSeconds(Long time) throws Exception {
        return 60 - time;
    }

    /**
     * Consumer for doOnSubscribe that takes no action. The Observer's onSubscribe stores the
     * Disposable.
     */
    private static void ignoreDisposable(Disposable disposable) throws Exception {
    }

    /**
     * Strips "+" and asks libphonenumber for the region. For example, "+855" becomes 855 and maps
     * to "KH", and a code it does not know yields "ZZ".
     */
    private String regionFromCountryCode(String countryCode) {
        if (countryCode.contains("+")) {
            countryCode = countryCode.replace("+", "");
        }
        return PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(Integer.parseInt(countryCode));
    }

    /**
     * Dial code for the default locale's country, for example "+1" for US. libphonenumber returns
     * 0 for an unknown region, which gives "+0".
     */
    private String getCountryCodeForLocale() {
        return "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(Locale.getDefault().getCountry());
    }

    /**
     * A number that cannot be parsed counts as invalid instead of propagating the exception.
     */
    private boolean isValidPhoneNumber(String phoneNumber, String region) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            return phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(phoneNumber, region));
        } catch (NumberParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The title is the menu heading plus the current language name, and the items are the other
     * three languages. languageIndexes maps each item position to 0 zh-CN, 1 en-US, 2 km-KH or 3
     * th-TH. For a country outside these four, both arrays keep their default nulls and zeros.
     */
    private void showLanguageMenu() {
        final Locale locale = LocaleManager.getAccountLocale();
        final String chinese = ResourceUtil.getStringWithContext(activity, R.string.mine_language_cn);
        final String english = ResourceUtil.getStringWithContext(activity, R.string.mine_language_en);
        final String khmer = ResourceUtil.getStringWithContext(activity, R.string.mine_language_km);
        final String thai = ResourceUtil.getStringWithContext(activity, R.string.mine_language_th);
        String language = getString(R.string.login_lan_menu_title);
        String[] languages = new String[3];
        final int[] languageIndexes = new int[3];
        if (locale.getCountry().equalsIgnoreCase("CN")) {
            language += chinese;
            languages[0] = english;
            languages[1] = khmer;
            languages[2] = thai;
            languageIndexes[0] = 1;
            languageIndexes[1] = 2;
            languageIndexes[2] = 3;
        }
        if (locale.getCountry().equalsIgnoreCase("KH")) {
            language += khmer;
            languages[0] = chinese;
            languages[1] = english;
            languages[2] = thai;
            languageIndexes[0] = 0;
            languageIndexes[1] = 1;
            languageIndexes[2] = 3;
        }
        if (locale.getCountry().equalsIgnoreCase("US")) {
            language += english;
            languages[0] = chinese;
            languages[1] = khmer;
            languages[2] = thai;
            languageIndexes[0] = 0;
            languageIndexes[1] = 2;
            languageIndexes[2] = 3;
        }
        if (locale.getCountry().equalsIgnoreCase("TH")) {
            language += thai;
            languages[0] = chinese;
            languages[1] = english;
            languages[2] = khmer;
            languageIndexes[0] = 0;
            languageIndexes[1] = 1;
            languageIndexes[2] = 2;
        }
        BottomMenuDialog dialog = new BottomMenuDialog(this);
        dialog.setTitleText(language)
                .setItemsFromStrings(languages)
                .setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int selected) {
                        // For example, with locale KH the items are Chinese, English and Thai.
                        // Selecting position 2 reads index 3 and picks th_TH.
                        final int languageIndex = languageIndexes[selected];
                        Locale toLocale = LocaleManager.getAccountLocale();
                        switch (languageIndex) {
                            case 0:
                                toLocale = new Locale("zh", "CN");
                                break;
                            case 1:
                                toLocale = new Locale("en", "US");
                                break;
                            case 2:
                                toLocale = new Locale("km", "KH");
                                break;
                            case 3:
                                toLocale = new Locale("th", "TH");
                                break;
                        }
                        // Applies the locale to the application context, then restarts this screen
                        // so its resources reload in the new language.
                        LocaleManager.applyLocale(BaseApplication.getContext(), toLocale);//设置账户国家
                        restartActivity();
                    }
                })
                .show();
    }

    /**
     * Relaunches with the same intent, so the open type and SDK flag survive. The zero transition
     * here and in the finish override suppresses animation.
     */
    private void restartActivity() {
        finish();
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Lockout finished, so counting of wrong codes starts again from zero.
     */
    @Override
    public void onFinish() {
        wrongCodeCount = 0;
    }

    @Override
    public String getPageName() {
        return SignInActivity.class.getSimpleName();
    }

    @Override
    public void hideLoading3() {
        hideLoading();
    }

    @Override
    public void showLoading3() {
        showLoading();
    }

    /**
     * Switches to code entry, starts the resend countdown and reports success. The keyboard is
     * opened 100 ms later so the view switch has taken place first.
     */
    @Override
    public void onCodeSent() {
        hideLoading();
        showCodeInputAndCountDown();
        showError(R.string.login_send_code_success);
        mSecurityCodeView.postDelayed(this::clearSecurityCode, 100);
    }

    public void showCodeInputAndCountDown() {
        showCodeInputLayout();
        startCountDown();
    }

    /**
     * Opens the soft keyboard on the code view. onCodeSent posts this 100 ms after switching
     * layouts.
     */
    private void clearSecurityCode() {
        mSecurityCodeView.showKeyboard();
    }

    /**
     * Starts the contact work, opens the profile screen with the account data, then finishes this
     * screen after a delay.
     */
    public void loginWithAccountInfo(@Nullable String id, @Nullable String token, int type, boolean isNewUser) {
        AgencyWorkerRouter.startContactWork();
        RouteNavigator.INSTANCE.openProfile(id, token, type, isNewUser);
        finishAfterDelay();
    }

    /**
     * Marks the session as logged in, opens the main screen, stops the main work and finishes
     * after a delay.
     */
    public void finishLoginFlow() {
        SessionState.getInstance().setLogged(true);
        RouterNavigation.openMainWithSignIn(true);
        AgencyWorkerRouter.stopMainWork();
        finishAfterDelay();
    }

    @Override
    public void onLoginSuccess(int loginType, boolean isNewUser, String id, String token, int type) {
        hideLoading();

        // Decides whether the profile still needs completing, based on the new-user flag, the type
        // and the credentials.
        boolean isImproveData = ProfileUtil.INSTANCE.isImproveData(isNewUser, type, id, token);
        switch (loginType) {
            // Types 0 and 2 go to profile completion first, passing an empty id for new users.
            // Otherwise an SDK launch runs the auth flow, and any other launch opens the main
            // screen.
            case 0:
            case 2:
                if (isImproveData) {
                    loginWithAccountInfo(isNewUser ? "" : id, token, type, isNewUser);
                } else if (SessionState.getInstance().isFromSdk()) {
                    new SdkAuthController(this, this).startAuthFlow(this::closeSelf);
                } else {
                    finishLoginFlow();
                }

                break;
            // Type 1 first requires a bound phone, then a password, redirecting to binding or to
            // password setup before any profile or main routing. It does not check the SDK flag.
            case 1:
                // Account extras are parsed from the JSON stored in the current session account.
                AccountExt accountExt = GsonUtils.fromJson(SessionHelper.getAccount().getExt(), AccountExt.class);
                if (TextUtils.isEmpty(accountExt.bindPhoneNumber)) {
                    SendCodeActivity.startSendCodeActivity(this, 1, true);
                    finishAfterDelay();
                    return;
                }
                if (!accountExt.hasPassword) {
                    SettingPasswordActivity.startSettingPasswordActivity(this, 1, "", accountExt.bindPhoneNumber, accountExt.passwordOpcode, true);
                    finishAfterDelay();
                    return;
                }
                if (isImproveData) {
                    loginWithAccountInfo(id, token, type, isNewUser);
                } else {
                    finishLoginFlow();
                }
                break;
        }

    }

    @Override
    public void onLoginError(int loginType, int code) {
        hideLoading();
        // Only 31001 counts toward the lockout. Every login error clears the code view.
        if (code == 31001) {
            onWrongCode();
        }
        mSecurityCodeView.clearInput();
    }

    @Override
    public void onCodeError(int errorCode) {
        hideLoading();

        // A 31003 error on the first number entry offers a switch to password login. After the
        // user has moved on, the dialog only informs. Other codes just hide loading.
        if (errorCode == 31003 && inputStage == 1) {
            new CommonDialog(this)
                    .setTitle(R.string.can_not_get_code_can_you_login_by_pwd)
                    .setPositiveButton(R.string.login_bt_pwdlogin, this::onForgotPasswordHintClick)
                    .setNegativeButton(R.string.base_cancel).show();
        }
        if (errorCode == 31003 && inputStage == 2) {
            new CommonDialog(this)
                    .setDefaultStyle()
                    .setTitle(R.string.can_not_get_code)
                    .setPositiveButtonOnly(R.string.base_good).show();
        }

    }

    private void showPasswordLoginFromDialog(View view) {
        showPasswordLayout();
    }

    private void showCodeInputLayout() {
        mInputMobileLayout.setVisibility(View.GONE);
        mInputCodeLayout.setVisibility(View.VISIBLE);
        // The text uses the raw field content, so spaces and a leading 0 still show, even though
        // phoneNumber has them removed.
        mShowMobileText.setText(countryCode + " " + mMobileEditText.getMobile());
        // 当检测结果有行为验证时，可以通过点击文字，获取验证码
        if (behaviorMode != 0 && behaviorMode == 3) {
            mCanNotGetCodeTv.setVisibility(View.VISIBLE);
            mCanNotGetCodeTv.setOnClickListener(this::sendVerifyCodeAgain);
        } else {
            mCanNotGetCodeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns to number entry and marks that the first stage has been left.
     */
    private void showMobileInputLayout() {
        mInputMobileLayout.setVisibility(View.VISIBLE);
        mInputCodeLayout.setVisibility(View.GONE);
        inputStage = 2;
    }

    private void showPasswordLayout() {
        mInputMobileLayout.setVisibility(View.GONE);
        mInputCodeLayout.setVisibility(View.GONE);
        mPasswordSingInLayout.setVisibility(View.VISIBLE);
        inputStage = 2;
        // Copies the number and dial code into the password layout only when both are non-empty.
        // Otherwise the password fields keep their current values.
        String passwordPhone = mMobileEditText.getMobile();
        String passwordCountryCode = mMobileEditText.getMobileCode();
        if (!TextUtils.isEmpty(passwordPhone) && !TextUtils.isEmpty(passwordCountryCode)) {
            this.mMobileEditText2.setMobileCode(passwordCountryCode);
            this.mMobileEditText2.setMobile(passwordPhone);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful country pick updates countryCode and both phone fields.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY_CODE:
                    countryCode = data.getStringExtra("countryNumber");
                    mMobileEditText.setMobileCode(countryCode);
                    mMobileEditText2.setMobileCode(countryCode);
                    break;
            }
        }
        // Facebook's callback manager receives every result, including cancelled ones and the
        // country pick.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown, releases the presenter and stops the lockout, so no callback
        // reaches this destroyed screen's views.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        if (loginPresenter != null) {
            loginPresenter.release();
        }
        if (behaviorHelper != null) {
            behaviorHelper.stop();
        }
    }

    @Override
    public View[] getFilterViews() {
        // Returns only the get-code button to BaseActivity.
        return new View[]{this.mGetCodeButton};
    }


    /**
     * Counts wrong codes reported by the server (31001). From the fourth in a row the lockout
     * timer runs, and completed inputs are rejected until onFinish resets the count to 0.
     */
    public void onWrongCode() {
        wrongCodeCount++;

        if (wrongCodeCount >= 4) {
            lockVerification();
        }
        // Clears the code view again 100 ms later. onLoginError has already cleared it
        // immediately.
        mSecurityCodeView.clearInputDelayed(100);
    }

    private void lockVerification() {
        if (behaviorHelper != null) {
            behaviorHelper.start();
        }
    }

    /**
     * Replaces any running countdown. interval plus take(61) emits 0 through 60, once a second
     * starting at once, mapped to 60 down to 0 on the main thread. The tag records which number
     * this countdown is for.
     */
    private void startCountDown() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        mCountDownSMSText.setVisibility(View.VISIBLE);
        mCountDownSMSText.setClickable(false);
        mCountDownSMSText.setTag(countryCode + phoneNumber);
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(SignInActivity::countDownSeconds)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(SignInActivity::ignoreDisposable)
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // When the countdown ends, the text becomes a clickable resend link.
                        mCountDownSMSText.setTextColor(getResources().getColor(R.color.login_background_color));
                        mCountDownSMSText.setText(R.string.login_resend_verify);
                        mCountDownSMSText.setClickable(true);
                        mCountDownSMSText.setOnClickListener(this::onResendClick);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Builds the reminder with the seconds inserted, for example "45s", and
                        // colors just that part.
                        String format = String.format(getResources().getString(R.string.login_remind_time), aLong + "s");
                        int index = format.indexOf(aLong + "s");
                        if (index >= format.length()) {
                            return;
                        }
                        SpannableString spannableString = new SpannableString(format);
                        ForegroundColorSpan foreSpan = new ForegroundColorSpan(getResources().getColor(R.color.login_background_color));
                        // The span starts where "45s" appears and covers its 3 characters.
                        spannableString.setSpan(foreSpan, index, (aLong + "s").length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mCountDownSMSText.setTextColor(getResources().getColor(R.color.base_text_666666));
                        mCountDownSMSText.setText(spannableString);
                    }

                    // Resending restarts the whole security check for the number held in the
                    // fields at click time.
                    private void onResendClick(View v) {
                        String mobile = countryCode + phoneNumber;
                        loginPresenter.verifySecurity(mobile, "login");
                    }
                });
    }

    @OnClick(R2.id.ivLoginPasswordBack)
    public void clickPasswordBack() {
        showMobileInputLayout();
    }

    @OnClick(R2.id.tvLoginInputCodeLayoutPasswordLogin)
    public void clickPasswordLogin() {
        showPasswordLayout();
    }

    @OnClick(R2.id.tvLoginBindMobileTitleFindPassword)
    public void clickFindPassword() {
        // Opens the code screen in mode 2, reached from the password layout's find-password link.
        SendCodeActivity.startSendCodeActivity(this, 2, true);
    }

    @OnClick(R2.id.btnLoginPasswordLogin)
    public void clickButtonPasswordLogin() {
        // Reads the password layout's fields into the shared state that passwordLogin uses.
        countryCode = this.mMobileEditText2.getMobileCode();
        phoneNumber = this.mMobileEditText2.getMobile();
        phoneNumber = phoneNumber.replace(" ", "");
        //密码要加密，提交服务器，加密后的密码
        password = this.mPasswordEditText.getPassword();
        // For +855, a leading 0 is dropped. For example, "012 345 678" becomes "012345678" and
        // then "12345678".
        if (countryCode.equals("+855")) {
            if (phoneNumber.startsWith("0")) {
                phoneNumber = phoneNumber.substring(1, phoneNumber.length());
                Log.e("mPhone", phoneNumber);
            }
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            showError(R.string.login_warn_phone);
        } else {
            String region = regionFromCountryCode(countryCode);
            // The region comes from the dial code, so the number is validated against that
            // country's rules.
            if (isValidPhoneNumber(phoneNumber, region)) {
                showLoading();
                passwordLogin();
            } else {
                showError(R.string.login_phone_error);
            }
        }
    }

    /**
     * 密码登录
     */
    private void passwordLogin() {
        // Both the device JSON and the password go through AudioDecryptor.encrypt with the same
        // key. Any exception is only printed, and the loading indicator shown by the caller stays
        // up.
        try {
            String device = buildDeviceJson();

            String mobile = countryCode + phoneNumber;
            String deviceEncryptData = AudioDecryptor.encrypt(device, "YOUR_AES_KEY");
            String passwordEncrypt = AudioDecryptor.encrypt(password, "YOUR_AES_KEY");
            String body = buildPasswordLoginJson(mobile, passwordEncrypt, deviceEncryptData);
            showLoading();
            loginPresenter.loginOneClick(mobile, body);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Produces a body such as {"mobile":"+85512345678","verify_code":"123456","device":"..."}.
     */
    private String buildSmsLoginJson(String mobile, String verifyCode, String device) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("verify_code", verifyCode);
        jsonObject.addProperty("device", device);
        return jsonObject.toString();
    }

    /**
     * Same shape as the SMS body, with the encrypted password under "password".
     */
    private String buildPasswordLoginJson(String mobile, String password, String device) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("device", device);
        return jsonObject.toString();
    }

    @SuppressLint("MissingPermission")
    private String buildDeviceJson() {
        // Collects the profile name, push tokens, IMEI and Build.SERIAL, with fixed os "android",
        // type "1" and subtype "11". If reading the IMEI throws, a fixed string is used instead.
        String systemProfileName = SystemProfileUtil.getSystemProfileName(this);
        String imei;
        try {
            imei = DeviceUtil.getImei(this);
        } catch (Exception e) {
            e.printStackTrace();
            imei = "354d3fefsdfsgfe";
        }
        Device.Build build = new Device.Build();
        build.setNmae(systemProfileName);
        build.setGcmId(AppPreferences.getInstance().getFcmToken());
        build.setImei(imei);
        build.setOs("android");
        build.setUuid(Build.SERIAL);
        build.setType("1");
        build.setSubtype("11");
        build.setUmenId(AppPreferences.getInstance().getUmengToken());
        Device device = build.buildDevice();
        return Device.toJson(device);
    }

    @Override
    public void finish() {
        // Every finish, including the one in restartActivity, suppresses the exit animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Changing the number goes back to number entry, resets the wrong-code count and stops any
     * lockout.
     */
    @OnClick(R2.id.tvLoginInputCodeLayoutChange)
    public void clickFirstLayout() {
        showMobileInputLayout();
        wrongCodeCount = 0;
        if (behaviorHelper != null) {
            behaviorHelper.stop();
        }
    }

    @OnClick(R2.id.btnLoginGetCode)
    public void clickGetCode() {
        // Normalizes the number the same way as password login. For example, "+855" with
        // "012345678" becomes tel "+85512345678".
        phoneNumber = this.mMobileEditText.getMobile();
        phoneNumber = phoneNumber.replace(" ", "");
        countryCode = this.mMobileEditText.getMobileCode();
        if (countryCode.equals("+855")) {
            if (phoneNumber.startsWith("0")) {
                phoneNumber = phoneNumber.substring(1, phoneNumber.length());
                Log.e("mPhone", phoneNumber);
            }
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            showError(R.string.login_warn_phone);
        } else {
            String region = regionFromCountryCode(countryCode);
            String tel = countryCode + phoneNumber;
            Object tag = mCountDownSMSText.getTag();
            String phoneTag = tag != null ? (String) tag : "";
            // If the countdown for this exact number is still running, the code layout is shown
            // again without a new request. The security check runs only for a new number or after
            // the countdown ends.
            if (phoneTag.equals(tel) && !countDownDisposable.isDisposed()) {
                showCodeInputLayout();
            } else {
                if (isValidPhoneNumber(phoneNumber, region)) {
                    loginPresenter.verifySecurity(countryCode + phoneNumber, "login");
                } else {
                    showError(R.string.login_phone_error);
                }
            }
        }
    }

    /**
     * When the down mode asks for verification, a dialog runs it with the ticket and sends the
     * code only on success; a failure does nothing. Otherwise the code is sent at once.
     */
    private void checkBehaviorVerify(VerifyBehavior behavior) {
        DownMode downMode = behavior.getDownMode();
        boolean mode1 = downMode.getVerify();
        LogUtils.logDebug("behavior_login---behaviorCheck,mode=1或3,isverify=" + mode1);
        if (mode1) {
            BehaviorVerifyDialog verifyDialog = new BehaviorVerifyDialog(this, ticket, countryCode + phoneNumber, "login", downMode.getVerifyFrame(), new BehaviorVerifyDialog.BehaviorListener() {
                @Override
                public void onFailure(int code) {
                }

                @Override
                public void onSuccess() {
                    loginWithTicket();
                }
            });
            verifyDialog.show();

        } else {
            loginWithTicket();
        }
    }

    /**
     * Sending a fresh code resets the wrong-code count and stops any lockout. The presenter
     * answers through onCodeSent or onCodeError.
     */
    private void loginWithTicket() {
        showLoading();
        wrongCodeCount = 0;
        if (behaviorHelper != null) {
            behaviorHelper.stop();
        }
        loginPresenter.sendVerifyCode(countryCode + phoneNumber, "login", ticket);
    }

    /**
     * Opens the SMS tip screen with the ticket from the latest security check.
     */
    private void sendBehaviorCode() {
        RouterNavigation.openSendMmsTip(countryCode, phoneNumber, ticket, CODE_TYPE_SMS);
    }

    @Override
    public void showSecurityCheck(VerifyBehavior behavior, String statusMsg) {
        LogUtils.logDebug("behavior_login---安全性检测---成功");
        DownMode downMode = behavior.getDownMode();
        UpMode upMode = behavior.getUpMode();

        // The ticket is stored before branching, so every later step uses this check's ticket.
        ticket = behavior.getTicket();
        // Both statuses 3: mode 3 with behavior verification. Up only: mode 1, where down status 2
        // offers password or SMS and 1 opens the SMS tip after 200 ms. Down only: mode 2 with
        // verification. Neither: mode 0, offering password login.
        if (downMode.getStatus() == 3 || upMode.getStatus() == 3) {
            if  (upMode.getStatus() == 3 && downMode.getStatus() == 3) {
                LogUtils.logDebug("behavior_login---上下行");
                behaviorMode = 3;
                checkBehaviorVerify(behavior);
            } else if (upMode.getStatus() == 3) {
                LogUtils.logDebug("behavior_login---上行");
                if (downMode.getStatus() == 2) {
                    showCannotGetCodeOrPasswordDialog();
                } else if (downMode.getStatus() == 1) {
                    new Handler().postDelayed(this::sendBehaviorCode, 200);
                }
                behaviorMode = 1;
            } else if (upMode.getStatus() != 3 && downMode.getStatus() == 3) {
                LogUtils.logDebug("behavior_login---下行");
                behaviorMode = 2;
                checkBehaviorVerify(behavior);
            }
        } else {
            //无验证模式
            LogUtils.logDebug("behavior_login---mode=0,没有模式");
            behaviorMode = 0;
            showCannotGetCodeDialog();
        }
    }

    private void showCannotGetCodeDialog() {
        String title = ResourceUtil.getString2(R.string.str_unable_to_get_code_title);
        String hint = ResourceUtil.getString2(R.string.str_get_code_by_password);
        String message = title + "\n" + "\n" + hint;
        String spannedHint = ResourceUtil.getString2(R.string.str_get_code_by_password);
        SpannableString ss = new SpannableString(message);
        // 14sp converted to pixels for the current display.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size);
        // The hint sits at the end of the message, so the span starts at the total length minus
        // the hint length. For example, a 10-character title and 20-character hint give 32
        // characters, sized from 12 to 32.
        int index = message.length() - spannedHint.length();
        ss.setSpan(ass, index, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        new CommonDialog(this).setDefaultStyle()
                .setMessage(ss)
                .setPositiveButton(R.string.login_bt_pwdlogin, this::showPasswordLoginFromDialog)
                .setNegativeButton(R.string.base_cancel)
                .show();
    }

    /**
     * Same layout as showCannotGetCodeDialog, with a different hint and a neutral button that
     * opens the SMS tip screen instead of a cancel button.
     */
    private void showCannotGetCodeOrPasswordDialog() {
        String title = ResourceUtil.getString2(R.string.str_unable_to_get_code_title);

        String hint = ResourceUtil.getString2(R.string.str_get_code_by_password_or_msm);
        String message = title + "\n" + "\n" + hint;
        String spannedHint = ResourceUtil.getString2(R.string.str_get_code_by_password_or_msm);
        SpannableString ss = new SpannableString(message);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size);
        int index = message.length() - spannedHint.length();
        ss.setSpan(ass, index, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        new CommonDialog(this).setDefaultStyle()
                .setMessage(ss)
                .setPositiveButton(R.string.login_bt_pwdlogin, this::onPasswordLoginClick)
                .setNeutralButton(R.string.str_send_msm, this::sendVerifyCodeFromDialog)
                .show();
    }

    /**
     * Switches to the password layout, prefilled from the SMS layout.
     */
    private void onPasswordLoginClick(View view) {
            showPasswordLayout();
    }

}
