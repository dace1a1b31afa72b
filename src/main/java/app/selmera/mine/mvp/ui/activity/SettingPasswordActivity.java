/*
 * Sets the account password after SMS code verification. The header shows the phone number,
 * formatted, taken from the bound phone for account type 1 and from the mobile otherwise. Text
 * watchers enable the next button only when the code and password fields are both non-empty, and
 * the password field unlocks once a code is typed. Requests go through PasswordPresenter, whose
 * results come back via onCodeSent, onCodeInputError, showCannotGetCodeDialog and
 * onPasswordSetSuccess. Five wrong codes in a row start a CountdownTimer lockout that blocks
 * submitting until onFinish clears the count.
 */
package app.selmera.mine.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.selmera.base.manager.CountdownTimer;
import app.selmera.base.manager.SessionHelper;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.util.KeyboardHeightWatcher;
import app.selmera.base.util.PhoneUtil;
import app.selmera.base.util.SoftKeyboardFixerForFullscreen;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.mine.R;
import app.selmera.mine.R2;
import app.selmera.mine.components.CodeEditText;
import app.selmera.mine.components.PasswordEditText;
import app.selmera.mine.mvp.presenter.PasswordPresenter;
import app.selmera.network.util.AudioDecryptor;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;

public class SettingPasswordActivity extends BaseActivity<PasswordPresenter> implements CountdownTimer.CountdownListener {

    @BindView(R2.id.mine_show_phone_text)
    TextView mShowTextView;

    @BindView(R2.id.mine_code_edit_text)
    CodeEditText mCodeEditText;
    @BindView(R2.id.mine_next_button)
    Button mCompileButton;

    @BindView(R2.id.mine_password_edit_text)
    PasswordEditText mPasswordEditText;

    /**
     * Lockout timer. While isRunning is true, submitPassword refuses, and onFinish resets
     * requestCount.
     */
    private CountdownTimer verifyCodeManager;

    /**
     * Wrong codes counted since the last lockout ended.
     */
    private int requestCount = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new PasswordPresenter(this);
        SoftKeyboardFixerForFullscreen.addKeyboardFixer(this);
        initViews();
        verifyCodeManager = new CountdownTimer();
        verifyCodeManager.setListener(this);
    }

    @Override
    public void onDestroy() {
        // Wrapped so that a failure stopping either countdown still lets super.onDestroy run.
        try {
            mCodeEditText.stopCountDown();
            verifyCodeManager.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return SettingPasswordActivity.class.getSimpleName();
    }

    private void initViews(){
        Account account = SessionHelper.getAccount();
        // The ext JSON is parsed on each open. Account type 1 shows bindPhoneNumber, and other
        // types show getMobile().
        AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
        if (accountExt.type == 1) {
            mShowTextView.setText(maskPhone(accountExt.bindPhoneNumber));
        } else {
            mShowTextView.setText(maskPhone(account.getMobile()));
        }
        mCodeEditText.setCountDownTextColor(R.color.base_blue_3bc3ff);
        mCodeEditText.setCountDownTextClickListener(this::onCountDownClick);
        // Starts with the button disabled and the password locked; only the watchers below change
        // that.
        mCompileButton.setClickable(false);
        mPasswordEditText.setDefaultPwdStatus(true);
        mPasswordEditText.setEditStatus(false);

        mCodeEditText.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: code "1" with an empty password unlocks the password field, but the
                // button stays as it was. Once a password is typed, the button turns blue and
                // clickable.
                if(s.length() > 0){
                    if(mPasswordEditText.getPassword().length() > 0){
                        mCompileButton.setBackgroundResource(R.drawable.mine_3cc2ff_radius_23);
                        mCompileButton.setClickable(true);
                    }
                    mPasswordEditText.setEditStatus(true);
                } else {
                    mCompileButton.setBackgroundResource(R.drawable.mine_dde6e9_radius_23);
                    mCompileButton.setClickable(false);
                    mPasswordEditText.setEditStatus(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPasswordEditText.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the code watcher for the button only; the password's edit status is
                // never changed here.
                if(s.length() > 0){
                    if(mCodeEditText.getCode().length() > 0){
                        mCompileButton.setBackgroundResource(R.drawable.mine_3cc2ff_radius_23);
                        mCompileButton.setClickable(true);
                    }
                } else {
                    mCompileButton.setBackgroundResource(R.drawable.mine_dde6e9_radius_23);
                    mCompileButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The button moves to 51dp above the bottom while the keyboard is open. On close the
        // margin goes back to a raw 10, which is pixels, not dp.
        KeyboardHeightWatcher.addKeyboardListener(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardOpened(int keyboardHeightInPx) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCompileButton.getLayoutParams();
                lp.bottomMargin = ScreenUtil2.dpToPxWithContext(activity, 51f);
                mCompileButton.setLayoutParams(lp);
            }

            @Override
            public void onKeyboardClosed(int previousKeyboardHeightInPx) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCompileButton.getLayoutParams();
                lp.bottomMargin = 10;
                mCompileButton.setLayoutParams(lp);
            }
        });
    }

    private void onCountDownClick(View v) {
        sendVerifyCode();
    }

    /**
     * Sends {"scene":"set_password"} to ask for a code; the presenter's result decides between
     * onCodeSent and the error paths.
     */
    private void sendVerifyCode() {
        JsonObject param = new JsonObject();
        param.addProperty("scene", "set_password");
        presenter.checkPassword(param.toString());
    }

    /**
     * The lockout has ended, so the failure count starts again from zero.
     */
    @Override
    public void onFinish() {
        requestCount = 0;
    }

    /**
     * Clears the typed code and counts the miss. Misses 1 to 4 only clear the field; the fifth
     * makes requestCount 5 > 4 and starts the lockout.
     */
    public void onCodeInputError() {
        mCodeEditText.clear();
        requestCount = requestCount + 1;
        if (requestCount > 4) {
            verifyCodeManager.start();
        }
    }

    public void showCannotGetCodeDialog() {
        new CommonDialog(this).setMessage(R.string.mine_can_not_get_code).setRightButton(getString(R.string.mine_good_text), null).show();
    }

    /**
     * Reports the send through showError and starts the resend countdown on the code field.
     */
    public void onCodeSent() {
        showError(R.string.base_tip_login_vcode_send_success);
        mCodeEditText.startCountDown();
    }

    public void onPasswordSetSuccess() {
        ToastUtils.showRes(R.string.mine_setting_password_success);
        markPasswordSet();
        finish();
    }

    /**
     * Exceptions from submitting are printed and not shown to the user.
     */
    @OnClick(R2.id.mine_next_button)
    public void clickCompileButton(){
        try {
            submitPassword();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lockout check comes first, then the password length, 6 to 20 inclusive: 5 characters are
     * rejected and 20 are accepted. The code itself is not checked here.
     */
    private void submitPassword() throws Exception {
        if (verifyCodeManager.isRunning()) {
            showError(R.string.login_error_code_many);
            mCodeEditText.clear();
            return;
        }
        String pass = mPasswordEditText.getPassword();
        String verifyCode = mCodeEditText.getCode();
        if (pass.length() < 6 || pass.length() > 20) {
            showError(R.string.mine_password_no_availe);
            return;
        }
        JsonObject param = new JsonObject();
        param.addProperty("verify_code", verifyCode);
        // Only the output of AudioDecryptor.encrypt with the given key argument is sent; the plain
        // password is not put in the request.
        param.addProperty("password", AudioDecryptor.encrypt(pass, "REPLACE_WITH_KEY"));
        presenter.setPassword(param.toString());
    }

    @Override
    public int getPageType() {
        return R.layout.mine_activity_setting_password;
    }

    @Override
    public View[] getFilterViews() {
        return new View[]{mCompileButton};
    }

    private String maskPhone(String phoneNumber) {
        return PhoneUtil.formatInternational(phoneNumber);
    }

    /**
     * Reads the account from DatabaseManager, not SessionHelper, sets hasPassword in its ext JSON
     * and writes the account back.
     */
    private void markPasswordSet() {
        Account account = DatabaseManager.getAccountManager().getAccount();
        AccountExt extra = GsonUtils.fromJson(account.getExt(), AccountExt.class);
        extra.hasPassword = true;
        account.setExt(GsonUtils.toJson(extra));
        DatabaseManager.getAccountManager().updateAccount(account);
    }

    /**
     * Starts this screen from the given activity and expects no result back.
     */
    public static void startSettingPasswordActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingPasswordActivity.class);
        activity.startActivity(intent);
    }
}
