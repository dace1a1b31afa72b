/*
 * Two-step phone number change. In STEP_VERIFY_OLD_PHONE the user requests a code for the current
 * number and exchanges it for an opcode. onOpcodeReceived stores the opcode, moves to
 * STEP_BIND_NEW_PHONE and rebuilds the screen to take a new number with a country code. The new
 * number is then checked with libphonenumber, a code is requested for it, and opcode, code and
 * full number go to changePhone. onBindSuccess writes the number into preferences and the stored
 * account. step, opcode, mobileCode and mobileNumber are shared across these callbacks, and a
 * CountdownTimer blocks submission after repeated failed verifications.
 */
package app.selmera.mine.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.selmera.base.manager.AppPreferences;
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
import app.selmera.mine.components.MobileEditText2;
import app.selmera.mine.mvp.presenter.PhoneChangePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import app.selmera.router.RouterNavigation;

public class ChangePhoneActivity extends BaseActivity<PhoneChangePresenter> implements CountdownTimer.CountdownListener {

    @BindView(R2.id.mine_code_edit_text)
    CodeEditText mCodeEditText;
    @BindView(R2.id.mine_change_phone_title)
    TextView mTitleText;
    @BindView(R2.id.mine_show_phone_text)
    TextView mShowPhoneText;
    @BindView(R2.id.mine_phone_edit_text)
    MobileEditText2 mMobileEditText;
    @BindView(R2.id.mine_next_button)
    Button mCompileButton;

    /**
     * Request code for the country picker, matched again in onActivityResult.
     */
    public static final int REQUEST_COUNTRY_CODE = 90;

    private String verifyCode;
    private String opcode;
    /**
     * Starts at STEP_VERIFY_OLD_PHONE; only onOpcodeReceived moves it to STEP_BIND_NEW_PHONE.
     */
    private int step = 0;
    /**
     * Counts failed verifications in onVerifyFailed; nothing in this class resets it.
     */
    private int sendCount = 0;
    /**
     * Lockout timer, separate from the code field's own countdown; while it runs,
     * clickCompileButton refuses to submit.
     */
    private CountdownTimer verifyCodeManager;

    public static final int STEP_VERIFY_OLD_PHONE = 0;
    public static final int STEP_BIND_NEW_PHONE = 1;

    private Account account;
    private String mobileNumber; // 输入的手机号
    /**
     * Calling code with a plus sign, such as "+855", taken from the phone field or the country
     * picker.
     */
    private String mobileCode;

    private void submitPhoneBinding() {
        verifyCode = mCodeEditText.getCode();
        mobileCode = mMobileEditText.getMobileCode();
        // Spaces are stripped so that formatted input like "012 345 678" becomes plain digits.
        mobileNumber = mMobileEditText.getMobile().replace(" ", "");
        // For +855 a leading trunk zero is dropped: "012345678" becomes "12345678", so the number
        // sent is "+85512345678".
        if(mobileCode.equals("+855") && mobileNumber.startsWith("0")){
            mobileNumber = mobileNumber.substring(1,mobileNumber.length());
        }
        // Checked after stripping, so a lone "0" under +855 becomes empty and reports a missing
        // number.
        if (TextUtils.isEmpty(mobileNumber)) {
            showError(R.string.mine_warn_phone);
            return;
        }

        // Turns the calling code into a region for parsing, for example "+855" to 855 to "KH".
        String regionCode = getRegionCode(mobileCode);
        if (isValidPhoneNumber(mobileNumber, regionCode)) {
            JsonObject jsonParam = new JsonObject();
            jsonParam.addProperty("opcode", opcode);
            jsonParam.addProperty("verify_code", verifyCode);
            // The country code and national number are joined with no separator.
            jsonParam.addProperty("mobile", mobileCode + mobileNumber);
            presenter.changePhone(jsonParam.toString());
        } else {
            showError(R.string.mine_phone_error);
        }
    }

    /**
     * Used in the first step: exchanges the code for the current number for an opcode, which
     * submitPhoneBinding later sends.
     */
    private void submitVerifyCode() {
        verifyCode = mCodeEditText.getCode();
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("verify_code", verifyCode);
        jsonParam.addProperty("scene", "binding_phone_number");
        presenter.requestOpcode(jsonParam.toString());
    }

    /**
     * A parse failure is logged and treated as invalid; otherwise libphonenumber decides validity
     * for the given region.
     */
    private boolean isValidPhoneNumber(String number, String code) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        PhoneNumber phoneNumber = null;
        try {
            phoneNumber = phoneUtil.parse(number, code);
            return phoneUtil.isValidNumber(phoneNumber);
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes every "+" and parses the rest as an int; a non-numeric or empty code throws
     * NumberFormatException, which is not caught here.
     */
    private String getRegionCode(String code) {
        if (code.contains("+")) {
            code = code.replace("+", "");
        }
        return PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(Integer.parseInt(code));
    }

    /**
     * Shows the current number: for accounts whose ext type is 1 the bound number from the ext
     * JSON, otherwise the account's mobile.
     */
    private void initViews() {
        mCodeEditText.setCountDownTextColor(R.color.base_blue_3bc3ff);
        account = SessionHelper.getAccount();
        AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
        if (accountExt.type == 1) {
            mShowPhoneText.setText(maskPhone(accountExt.bindPhoneNumber));
        } else {
            mShowPhoneText.setText(maskPhone(account.getMobile()));
        }
        mCodeEditText.setCountDownTextClickListener(v -> onCountDownClick(v));
        // Next starts disabled; the code field watcher below enables it, with the blue background,
        // once any code text exists.
        mCompileButton.setClickable(false);
        mCodeEditText.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mCompileButton.setClickable(true);
                    mCompileButton.setBackgroundResource(R.drawable.mine_3cc2ff_radius_23);
                } else {
                    mCompileButton.setClickable(false);
                    mCompileButton.setBackgroundResource(R.drawable.mine_dde6e9_radius_23);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The code field's send control is usable only once a phone number has been typed;
        // switchToBindNewPhone later replaces this watcher.
        mMobileEditText.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mCodeEditText.setCountDownTextColor(R.color.base_blue_3bc3ff);
                    mCodeEditText.setCountDownClick(true);
                } else {
                    mCodeEditText.setCountDownTextColor(R.color.base_text_999999);
                    mCodeEditText.setCountDownClick(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Raises the Next button 51dp above the bottom while the keyboard is open and sets a fixed
        // margin of 10 when it closes.
        KeyboardHeightWatcher.addKeyboardListener(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardOpened(int keyboardHeight) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCompileButton.getLayoutParams();
                layoutParams.bottomMargin = ScreenUtil2.dpToPxWithContext(activity, 51);
                mCompileButton.setLayoutParams(layoutParams);
            }

            @Override
            public void onKeyboardClosed(int keyboardHeight) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCompileButton.getLayoutParams();
                layoutParams.bottomMargin = 10;
                mCompileButton.setLayoutParams(layoutParams);
            }
        });

        mMobileEditText.setCodeOnClickListener(this::onCodeButtonClick);
    }

    /**
     * A single send-code control serves both steps, so the current step decides which number gets
     * a code.
     */
    private void onCountDownClick(View v) {
        if (step == STEP_VERIFY_OLD_PHONE) {
            sendOldPhoneCode();
        } else {
            sendNewPhoneCode();
        }
    }

    private void onCodeButtonClick(View v) {
        RouterNavigation.openSelectCountry(this, REQUEST_COUNTRY_CODE);
    }

    /**
     * Uses the same normalisation and validation as submitPhoneBinding, then asks checkPhone to
     * send a code to the full new number with the binding scene.
     */
    private void sendNewPhoneCode() {
        mobileCode = mMobileEditText.getMobileCode();
        mobileNumber = mMobileEditText.getMobile().replace(" ", "");
        if(mobileCode.equals("+855") && mobileNumber.startsWith("0")){
            mobileNumber = mobileNumber.substring(1,mobileNumber.length());
        }
        if (TextUtils.isEmpty(mobileNumber)) {
            showError(R.string.mine_warn_phone);
            return;
        }

        String regionCode = getRegionCode(mobileCode);
        if (isValidPhoneNumber(mobileNumber, regionCode)) {

            JsonObject jsonParam = new JsonObject();
            jsonParam.addProperty("scene", "binding_phone_number");
            jsonParam.addProperty("mobile", mobileCode + mobileNumber);
            presenter.checkPhone(jsonParam.toString());
        } else {
            showError(R.string.mine_phone_error);
        }
    }

    /**
     * Sends only the verify scene, with no number, for the current phone.
     */
    private void sendOldPhoneCode() {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("scene", "verify_phone_number");
        presenter.checkPhone(jsonParam.toString());
    }

    /**
     * Stops the lockout so that one started in the first step does not carry over. It clears the
     * code, disables code entry and sending until a new number is typed, and installs a phone
     * watcher that also toggles whether the code field can be edited.
     */
    private void switchToBindNewPhone() {
        verifyCodeManager.stop();
        mTitleText.setText(R.string.mine_place_bind_new_phone);
        mShowPhoneText.setText(getString(R.string.mine_bind_new_phone_hint));
        mShowPhoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mShowPhoneText.getPaint().setFakeBoldText(false);
        mMobileEditText.setVisibility(View.VISIBLE);
        mCodeEditText.setCode("");
        mCompileButton.setText(R.string.base_ok);
        mCodeEditText.setCountDownTextColor(R.color.base_text_999999);
        mCompileButton.setClickable(false);
        mCompileButton.setBackgroundResource(R.drawable.mine_dde6e9_radius_23);
        mCodeEditText.setEditStatus(false);
        mCodeEditText.setCountDownClick(false);
        mMobileEditText.setTextWatcher(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mCodeEditText.setCountDownTextColor(R.color.base_blue_3bc3ff);
                    mCodeEditText.setCountDownClick(true);
                    mCodeEditText.setEditStatus(true);
                } else {
                    mCodeEditText.setCountDownTextColor(R.color.base_text_999999);
                    mCodeEditText.setCountDownClick(false);
                    mCodeEditText.setEditStatus(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private String maskPhone(String phone) {
        return PhoneUtil.formatInternational(phone);
    }


    /**
     * Nothing happens when the lockout ends; clickCompileButton just polls isRunning.
     */
    @Override
    public void onFinish() {

    }

    public static void startChangePhoneActivity(Activity activity) {
        Intent intent = new Intent(activity, ChangePhoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return ChangePhoneActivity.class.getSimpleName();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The keyboard fixer and presenter are set up before the views; the lockout timer is
        // created last because only later click and failure callbacks use it.
        SoftKeyboardFixerForFullscreen.addKeyboardFixer(this);
        presenter = new PhoneChangePresenter(this);
        initViews();
        verifyCodeManager = new CountdownTimer();
        verifyCodeManager.setListener(this);
    }

    /**
     * Moves the phone-to-user mapping in preferences and updates the stored account. The entry
     * keyed by the old number is cleared before setMobilePhone overwrites it; in the other order
     * the old key would be lost. For ext type 1 accounts, bindPhoneNumber in the ext JSON is
     * updated too before the account is saved and the screen closes.
     */
    public void onBindSuccess() {
        ToastUtils.showRes(R.string.mine_change_phone_success);
        AppPreferences.getInstance().setStringValue(AppPreferences.getInstance().getMobilePhone(), "");
        AppPreferences.getInstance().setStringValue(mobileCode + mobileNumber, AppPreferences.getInstance().getNowUserId());
        AppPreferences.getInstance().setMobilePhone(mobileCode + mobileNumber);
        account = DatabaseManager.getAccountManager().getAccount();
        account.setMobile(mobileCode + mobileNumber);
        AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
        if (accountExt.type == 1) {
            accountExt.bindPhoneNumber = mobileCode + mobileNumber;
        }
        account.setExt(GsonUtils.toJson(accountExt));
        DatabaseManager.getAccountManager().updateAccount(account);
        finish();
    }

    /**
     * Stops the code field's running countdown before the screen is rebuilt for the new number.
     */
    public void onOpcodeReceived(String opcode) {
        this.opcode = opcode;
        step = STEP_BIND_NEW_PHONE;
        mCodeEditText.stopCountDown();
        switchToBindNewPhone();
    }

    /**
     * Each failure clears the code. Counts 1 to 4 do nothing more; from the fifth failure on
     * (sendCount > 4), every failure starts the lockout timer.
     */
    public void onVerifyFailed() {
        sendCount++;
        mCodeEditText.resetCode();
        if (sendCount > 4)
            verifyCodeManager.start();
    }

    /**
     * Not cancelable, so the user has to press the confirm button.
     */
    public void showTimeoutDialog() {
        new CommonDialog(this)
                .setMessage(R.string.mine_opcode_time_out)
                .setConfirmText(R.string.mine_good_text)
                .setDialogCancelable(false)
                .show();
    }

    @OnClick(R2.id.mine_next_button)
    public void clickCompileButton() {
        // During the lockout the typed code is discarded and nothing is sent.
        if (verifyCodeManager.isRunning()) {
            showError(R.string.login_error_code_many);
            mCodeEditText.resetCode();
            return;
        }
        // The step is checked with two separate ifs, and the second one reads step after
        // submitVerifyCode has returned.
        if (step == STEP_VERIFY_OLD_PHONE)
            submitVerifyCode();
        if (step == STEP_BIND_NEW_PHONE)
            submitPhoneBinding();
    }

    public void showCannotGetCodeDialog() {
        new CommonDialog(this)
                .setMessage(R.string.mine_can_not_get_code)
                .setConfirmButton(R.string.mine_good_text, null)
                .show();
    }

    /**
     * Shows the success text through showError and starts the code field's resend countdown.
     */
    public void onCodeSent() {
        showError(R.string.base_tip_login_vcode_send_success);
        mCodeEditText.startCountDown();
    }

    @Override
    public int getPageType() {
        return R.layout.mine_activity_change_phone;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            // Only a successful result from the country picker updates the code; data is read
            // without a null check.
            if (requestCode == REQUEST_COUNTRY_CODE) {
                mobileCode = data.getStringExtra("countryNumber");
                mMobileEditText.setMobileCode(mobileCode);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both timers are stopped before the base teardown.
        mCodeEditText.stopCountDown();
        verifyCodeManager.stop();
        super.onDestroy();
    }

    @Override
    public View[] getFilterViews() {
        return new View[]{mCompileButton};
    }
}
