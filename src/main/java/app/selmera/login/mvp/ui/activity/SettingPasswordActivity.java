/*
 * Lets the user choose a password for a phone number, either for the signed-in account or as a new
 * one after a reset, and then routes on to the profile or main screen. Static start methods pack
 * the mode, the phone parts and an opcode or ticket into the intent. initData reads them, adapts
 * the labels and wires the two password fields so the finish button works only when both hold
 * text. clickOk checks length and match, encrypts the password and sends a JSON body through the
 * SettingPasswordPresenter. When completeSetPassword runs, setting mode marks the stored account
 * as having a password, while reset mode logs in again through a LoginPresenter whose
 * onLoginSuccess callback picks the next screen.
 */
package app.selmera.login.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.Device;
import app.selmera.base.listener.TaskCallback;
import app.selmera.base.manager.AccountManager;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.util.DeviceUtil;
import app.selmera.base.util.KeyboardHeightWatcher;
import app.selmera.base.util.PhoneUtil;
import app.selmera.base.util.SoftKeyboardWatcher;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.User;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.ServiceUtils;
import app.selmera.lib_agency.RouteNavigator;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.login.R;
import app.selmera.login.bean.VerifyBehavior;
import app.selmera.login.components.PasswordEditText;
import app.selmera.login.manager.LoginPresenter;
import app.selmera.login.manager.LoginViewDefaults;
import app.selmera.login.utils.ProfileUtil;
import app.selmera.login.utils.SystemProfileUtil;
import app.selmera.media.video.manager.VideoCacheManager;
import app.selmera.network.util.AudioDecryptor;
import app.selmera.remote.manager.PushServiceManager;
import app.selmera.remote.service.MessagePushService;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import login.SettingPasswordPresenter;
import app.selmera.router.RouterNavigation;

/**
 * One activity serves both password modes; openType decides the strings, request body and
 * follow-up, and the activity also acts as the LoginView for the login that follows a reset.
 */
public class SettingPasswordActivity extends BaseActivity<SettingPasswordPresenter> implements LoginPresenter.LoginView {
    public static final String EXTRA_OPEN_TYPE = "open_type";
    public static final String EXTRA_MOBILE_CODE = "mobile_code";
    public static final String EXTRA_MOBILE_PHONE = "mobile_phone";
    public static final String EXTRA_MOBILE_OPCODE = "mobile_opcode";
    public static final String EXTRA_MOBILE_NAME = "mobile_name";
    public static final String EXTRA_MOBILE_AVATAR = "mobile_avatar";
    public static final int TYPE_SETTING_PASSWORD = 1;
    public static final int TYPE_RESET_PASSWORD = 2;
    /**
     * Defaults to setting mode, and readIntentExtras also falls back to 1 when the extra is
     * absent; any other value keeps the layout's own texts, and clickOk and completeSetPassword
     * then do nothing after validation.
     */
    private int openType = TYPE_SETTING_PASSWORD;
    private String mobileCode;
    private String mobilePhone;
    /**
     * startSettingPasswordActivity supplies an opcode and no ticket, while startByUpMode supplies
     * a ticket and no opcode.
     */
    private String opcode;
    private String ticket;
    /**
     * Filled by clickOk from the input fields and read by the body builders and submitNewPassword,
     * so those run only after clickOk has set them.
     */
    private String password;
    private String passwordConfirm;
    /**
     * Separate from presenter and used only by submitNewPassword for the login after a reset, with
     * this activity as its view.
     */
    private LoginPresenter presenter2;
    private boolean turnMeet;
    @BindView(R.id.login_setting_password_title)
    TextView mSettingPasswordTitle;
    @BindView(R.id.login_setting_password_hint)
    TextView mSettingPasswordHint;
    @BindView(R.id.login_setting_password_new_one)
    PasswordEditText mPasswordEditTextOne;
    @BindView(R.id.login_setting_password_new_two)
    PasswordEditText mPasswordEditTextTwo;
    @BindView(R.id.login_setting_password_finish_button)
    Button mOkButton;
    @BindView(R.id.login_setting_password_show_text)
    TextView mShowMobileText;

    private AccountManager serviceHelper = new AccountManager();

    private String buildSettingPasswordBody() throws Exception {
        // Builds an object with opcode and the encrypted password; if encryption throws, clickOk
        // catches it and no request is sent.
        String encryptedPassword = AudioDecryptor.encrypt(password, "REPLACE_WITH_KEY");
        JsonObject body = new JsonObject();
        body.addProperty("opcode", opcode);
        body.addProperty("password", encryptedPassword);
        return body.toString();
    }

    @SuppressLint("MissingPermission")
    private String buildDeviceJson() {
        String name = SystemProfileUtil.getSystemProfileName(this);
        String imei;
        // If reading the IMEI throws, a fixed fallback string is used so the device JSON still
        // carries a value.
        try {
            imei = DeviceUtil.getImei(this);
        } catch (Exception e) {
            e.printStackTrace();
            imei = "354d3fefsdfsgfe";
        }
        Device.Build build = new Device.Build();
        build.setNmae(name);
        build.setGcmId(AppPreferences.getInstance().getFcmToken());
        build.setImei(imei);
        build.setOs("android");
        build.setUuid(android.os.Build.SERIAL);
        build.setType("1");
        build.setSubtype("11");
        // Returns plain JSON; submitNewPassword encrypts it before embedding it as a string
        // property.
        return Device.toJson(build.buildDevice());
    }

    private String buildResetPasswordBody() throws Exception {
        String encryptedPassword = AudioDecryptor.encrypt(password, "REPLACE_WITH_KEY");
        JsonObject body = new JsonObject();
        // Country code and number are joined without a separator, e.g. "+1" and "5551234" give
        // "+15551234".
        body.addProperty("mobile", mobileCode + mobilePhone);
        // opcode wins when both are present; launches through startByUpMode put no opcode extra,
        // so they send the ticket.
        if (opcode != null) {
            body.addProperty("opcode", opcode);
        } else {
            body.addProperty("ticket", ticket);
        }
        body.addProperty("password", encryptedPassword);
        return body.toString();
    }

    /**
     * Expects the password and device to be already encrypted by the caller; all three values are
     * stored as given.
     */
    private String buildRegisterBody(String mobile, String password, String deviceJson) {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("password", password);
        body.addProperty("device", deviceJson);
        return body.toString();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        openType = intent.getIntExtra(EXTRA_OPEN_TYPE, 1);
        mobileCode = intent.getStringExtra(EXTRA_MOBILE_CODE);
        mobilePhone = intent.getStringExtra(EXTRA_MOBILE_PHONE);
        // The phone extra must be present, because replace on a null string throws. Spaces are
        // stripped for requests, e.g. "555 1234" becomes "5551234", while the display text below
        // still uses the raw extra.
        mobilePhone = mobilePhone.replace(" ", "");
        opcode = intent.getStringExtra(EXTRA_MOBILE_OPCODE);
        ticket = intent.getStringExtra("ticket");
        turnMeet = intent.getBooleanExtra("turnMeet", false);
        mPasswordEditTextOne.hideLabel();
        mPasswordEditTextTwo.hideLabel();
        if (openType == TYPE_SETTING_PASSWORD) {
            mSettingPasswordTitle.setText(R.string.login_setting_pwd);
            mSettingPasswordHint.setText(R.string.login_add_pwd_be_phone);
            mPasswordEditTextOne.setHintText(R.string.login_set_new_pwd_hint);
            mPasswordEditTextTwo.setHintText(R.string.login_reinput_new_pwd);
            // With no country code the number is formatted nationally; otherwise the raw extra is
            // shown after the code, e.g. "+1 555 1234".
            if (TextUtils.isEmpty(mobileCode)) {
                mShowMobileText.setText(PhoneUtil.formatNational(intent.getStringExtra(EXTRA_MOBILE_PHONE)));
            } else {
                mShowMobileText.setText(mobileCode + " " + intent.getStringExtra(EXTRA_MOBILE_PHONE));
            }
        }
        if (openType == TYPE_RESET_PASSWORD) {
            mSettingPasswordTitle.setText(R.string.login_setting_new_pwd);
            mSettingPasswordHint.setText("");
            mPasswordEditTextOne.setHintText(R.string.login_input_newpwd);
            mPasswordEditTextTwo.setHintText(R.string.login_sure_new_pwd);
            // Reset mode hides and disables the pass control and removes the phone row; INVISIBLE
            // keeps the pass control's space in the layout, while GONE collapses the phone row.
            findViewById(R.id.login_setting_password_pass).setVisibility(View.INVISIBLE);
            findViewById(R.id.login_setting_password_pass).setClickable(false);
            findViewById(R.id.login_setting_password_mobile_layout).setVisibility(View.GONE);
        }
    }

    private void logoutAndExit(View view) {
        showLoading();
        // On start, push is stopped, and the stop-service broadcast goes out only if
        // MessagePushService no longer shows as running; on completion the video cache proxy is
        // shut down.
        TaskCallback logoutCallback = new TaskCallback() {
            @Override
            public void onStart() {
                PushServiceManager.getInstance().stopPushService();
                if (!ServiceUtils.isServiceRunning(BaseApplication.getContext(),
                        MessagePushService.class.getName())) {
                    serviceHelper.onStopServiceBroadcast();
                }
            }

            @Override
            public void onComplete() {
                VideoCacheManager.shutdownProxy();
            }
        };
        serviceHelper.start(logoutCallback);
    }

    private void submitNewPassword() {
        try {
            // Logs in again with the new password: the body carries the joined number, the
            // encrypted password and the encrypted device JSON, and the result comes back through
            // onLoginSuccess.
            String credentials = mobileCode + mobilePhone;
            String encryptedPassword = AudioDecryptor.encrypt(password, "REPLACE_WITH_KEY");
            String encryptedDevice = AudioDecryptor.encrypt(buildDeviceJson(), "REPLACE_WITH_KEY");
            String requestBody = buildRegisterBody(credentials, encryptedPassword, encryptedDevice);
            // Loading is shown only after both encryptions succeed; on an exception nothing is
            // sent and loading is never shown.
            showLoading();
            presenter2.loginOneClick(mobileCode + mobilePhone, requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExitDialog() {
        new BottomMenuDialog(this)
                .setTitleRes(R.string.mine_setting_tip_exit)
                .hideList()
                .setDeleteButton(R.string.base_sure, view -> logoutAndExit(view))
                .show();
    }

    /**
     * Launches reset mode with a ticket instead of an opcode.
     */
    public static void startByUpMode(Activity activity, String mobileCode, String mobilePhone, String ticket, boolean turnMeetPage) {
        Intent intent = new Intent(activity, SettingPasswordActivity.class);
        intent.putExtra(EXTRA_OPEN_TYPE, TYPE_RESET_PASSWORD);
        intent.putExtra(EXTRA_MOBILE_CODE, mobileCode);
        intent.putExtra(EXTRA_MOBILE_PHONE, mobilePhone);
        intent.putExtra("ticket", ticket);
        intent.putExtra("turnMeet", turnMeetPage);
        activity.startActivity(intent);
    }

    public static void startSettingPasswordActivity(Activity activity, int openType, String mobileCode, String mobilePhone, String opcode) {
        startSettingPasswordActivity(activity, openType, mobileCode, mobilePhone, opcode, false);
    }

    /**
     * The open type is passed through unchecked, so callers should pass one of the two TYPE
     * constants.
     */
    public static void startSettingPasswordActivity(Activity activity, int openType, String mobileCode, String mobilePhone, String opcode, boolean turnMeetPage) {
        Intent intent = new Intent(activity, SettingPasswordActivity.class);
        intent.putExtra(EXTRA_OPEN_TYPE, openType);
        intent.putExtra(EXTRA_MOBILE_CODE, mobileCode);
        intent.putExtra(EXTRA_MOBILE_PHONE, mobilePhone);
        intent.putExtra(EXTRA_MOBILE_OPCODE, opcode);
        intent.putExtra("turnMeet", turnMeetPage);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return SettingPasswordActivity.class.getSimpleName();
    }

    @Override
    public void initData(Bundle state) {
        // Gives a white status bar with dark icons from API 24 up, since the check is strictly
        // greater than M.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        SoftKeyboardWatcher.attach(this);
        // Writes to the bound views, so those fields must already be set when initData runs.
        readIntentExtras();
        // Both start disabled: the finish button needs text in both fields, and the second field
        // becomes editable only once the first has text.
        mOkButton.setClickable(false);
        mPasswordEditTextTwo.setEditStatus(false);
        mPasswordEditTextOne.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in the first field makes the second editable, but the button turns active
                // only if the second already holds text. Clearing the first disables the button
                // and the second field, though any text in the second stays.
                if (s.length() > 0) {
                    if (!TextUtils.isEmpty(mPasswordEditTextTwo.getPassword())) {
                        mOkButton.setBackgroundResource(R.drawable.selector_3bc3ff_to_009de2_radius_23);
                        mOkButton.setClickable(true);
                    }
                    mPasswordEditTextTwo.setEditStatus(true);
                } else {
                    mOkButton.setBackgroundResource(R.drawable.shape_dde6e9_radius_23);
                    mOkButton.setClickable(false);
                    mPasswordEditTextTwo.setEditStatus(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPasswordEditTextTwo.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the first watcher, but it changes only the button and never the
                // first field's edit state.
                if (s.length() > 0) {
                    if (!TextUtils.isEmpty(mPasswordEditTextOne.getPassword())) {
                        mOkButton.setBackgroundResource(R.drawable.selector_3bc3ff_to_009de2_radius_23);
                        mOkButton.setClickable(true);
                    }
                } else {
                    mOkButton.setBackgroundResource(R.drawable.shape_dde6e9_radius_23);
                    mOkButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        KeyboardHeightWatcher.addKeyboardListener(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardOpened(int keyboardHeight) {
                // The margin switches between 51 dp while the keyboard is open (153 px at density
                // 3) and a raw 10 px when it closes, which is not scaled by density.
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mOkButton.getLayoutParams();
                layoutParams.bottomMargin = ScreenUtil2.dpToPxWithContext(activity, 51.0F);
                mOkButton.setLayoutParams(layoutParams);
            }

            @Override
            public void onKeyboardClosed(int keyboardHeight) {
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mOkButton.getLayoutParams();
                layoutParams.bottomMargin = 10;
                mOkButton.setLayoutParams(layoutParams);
            }
        });
        // presenter sends the password requests; presenter2 is only used by submitNewPassword.
        presenter = new SettingPasswordPresenter(this);
        presenter2 = new LoginPresenter();
        presenter2.setView(this);
    }

    /**
     * Back and outside taps cannot dismiss the dialog; its single button closes the screen.
     */
    public void showTimeoutDialog() {
        new CommonDialog(this)
                .setMessage(R.string.mine_opcode_time_out)
                .setPositiveButton(R.string.mine_good_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setCancelable(false).show();
    }

    @Override
    public void onCodeSent() {
    }

    @Override
    public void onLoginSuccess(int userId, boolean isNewUser, String sessionToken, String nickname, int gender) {
        // Of the callback's arguments only isNewUser is used; the next screen is chosen from the
        // stored user for the current id, and with no id, or a user that fails isImproveData, the
        // flow exits to main.
        hideLoading();
        final String userUid = AppPreferences.getInstance().getNowUserId();
        if (!TextUtils.isEmpty(userUid)) {
            User loggedInUser = DatabaseManager.getSyncRepository().getUser(userUid);
            if (ProfileUtil.INSTANCE.isImproveData(loggedInUser)) {
                finishLoginWithUser(isNewUser, loggedInUser);
                return;
            }
        }
        exitLoginFlow();
    }

    @Override
    public void onLoginError(int code, int statusCode) {
    }

    @Override
    public void onCodeError(int statusCode) {
    }

    public void completeSetPassword() {
        // Reset mode shows success and immediately logs in with the new password; the next screen
        // is then chosen in onLoginSuccess.
        if (openType == TYPE_RESET_PASSWORD) {
            ToastUtils.showRes(R.string.login_seeting_pwd_success);
            submitNewPassword();
        }
        if (openType == TYPE_SETTING_PASSWORD) {
            // Updates the account locally by parsing the ext JSON, setting hasPassword and writing
            // the account back; a current account must exist, as it is dereferenced directly.
            Account currentAccount = DatabaseManager.getAccountManager().getCurrentAccount();
            AccountExt accountExt = GsonUtils.fromJson(currentAccount.getExt(), AccountExt.class);
            accountExt.hasPassword = true;
            currentAccount.setExt(GsonUtils.toJson(accountExt));
            DatabaseManager.getAccountManager().updateAccount(currentAccount);
            ToastUtils.showRes(R.string.login_seeting_pwd_success);
            User loggedInUser = DatabaseManager.getSyncRepository().getUser(
                    currentAccount.getUserId());
            // Same choice as clickPass: a user passing isImproveData goes to the profile route as
            // not new, and any other goes to main.
            if (ProfileUtil.INSTANCE.isImproveData(loggedInUser)) {
                goToMainWithUser(loggedInUser);
            } else {
                exitLoginFlow();
            }
        }
    }

    public void goToMainWithUser(User user) {
        finishLoginWithUser(false, user);
    }

    @OnClick(R.id.login_setting_password_back)
    public void clickBack() {
        // Without a stored token the screen just closes; a user with a token is asked to confirm
        // logging out instead.
        Account currentAccount = DatabaseManager.getAccountManager().getCurrentAccount();
        if (currentAccount == null || TextUtils.isEmpty(currentAccount.getToken())) {
            finish();
        } else {
            showExitDialog();
        }
    }

    @OnClick(R.id.login_setting_password_finish_button)
    public void clickOk() {
        this.password = mPasswordEditTextOne.getPassword();
        this.passwordConfirm = mPasswordEditTextTwo.getPassword();
        // Length must be 6 to 20 characters inclusive: "abc12" (5 characters) and any 21-character
        // entry are rejected before the two fields are compared.
        if (this.password.length() > 20 || this.password.length() < 6) {
            showError(R.string.login_password_length_err);
            return;
        }
        // Requires an exact, case-sensitive match between the two fields.
        if (!this.password.equals(this.passwordConfirm)) {
            showError(R.string.login_passowrd_no_like);
            return;
        }
        // Reset mode sends the mobile-based body through presenter.setPassword, and setting mode
        // sends the opcode body through presenter.resetPassword; encryption failures are only
        // logged and leave the screen as it was.
        if (openType == TYPE_RESET_PASSWORD) {
            try {
                presenter.setPassword(buildResetPasswordBody());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (openType == TYPE_SETTING_PASSWORD) {
            try {
                presenter.resetPassword(buildSettingPasswordBody());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.login_setting_password_pass)
    public void clickPass() {
        // Makes the same choice as a finished login, but always treats the user as existing.
        final String userUid = AppPreferences.getInstance().getNowUserId();
        if (!TextUtils.isEmpty(userUid)) {
            User loggedInUser = DatabaseManager.getSyncRepository().getUser(userUid);
            if (ProfileUtil.INSTANCE.isImproveData(loggedInUser)) {
                goToMainWithUser(loggedInUser);
                return;
            }
        }
        exitLoginFlow();
    }

    public void finishLoginWithUser(boolean isNewUser, User user) {
        AgencyWorkerRouter.startContactWork();
        // A new user is sent to the profile route with an empty nickname; an existing user's
        // stored nickname is passed on.
        final String name = user.getNickName();
        final String nickNameTrimmed = isNewUser ? "" : name;
        RouteNavigator.INSTANCE.openProfile(nickNameTrimmed, user.getAvatar(), user.getGender(), isNewUser);
        finishAfterDelay();
    }

    public void exitLoginFlow() {
        // Opens the main screen, stops the main agency work and closes this activity, in that
        // order.
        RouterNavigation.openMain();
        AgencyWorkerRouter.stopMainWork();
        finish();
    }

    @Override
    public int getPageType() {
        return R.layout.login_activity_setting_password;
    }

    @Override
    public View[] getFilterViews() {
        return new View[]{mOkButton, mPasswordEditTextOne, mPasswordEditTextTwo};
    }

    @Override
    public void hideLoading3() {
        LoginViewDefaults.handleLoadingShown(SettingPasswordActivity.this);
    }

    @Override
    public void showLoading3() {
        LoginViewDefaults.handleLoadingHidden(SettingPasswordActivity.this);
    }

    @Override
    public void showSecurityCheck(VerifyBehavior verifyBehavior, String verifyTicket) {
        LoginViewDefaults.handleSecurityCheck(SettingPasswordActivity.this, verifyBehavior, verifyTicket);
    }
}
