/*
 * Phone-binding screen. The user picks a country code, types a number, requests an SMS code,
 * enters it and submits. Text watchers on both inputs turn the send-code link, the code field and
 * the submit button on or off. BindPhonePresenter sends the JSON requests and calls back
 * onCodeSent, onBindSuccess or onVerifyCodeFailed. After five failed verifications, codeCountDown
 * runs as a lockout; while it runs, submit is refused, and onFinish resets the failure count.
 */
package app.selmera.mine.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.CountdownTimer;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.util.KeyboardHeightWatcher;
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
import app.selmera.mine.mvp.presenter.BindPhonePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import app.selmera.router.RouterNavigation;

import java.util.Locale;

public class BindPhoneActivity extends BaseActivity<BindPhonePresenter> implements CountdownTimer.CountdownListener {

	/**
	 * Request code for the country picker, matched again in onActivityResult.
	 */
	public static final int REQUEST_COUNTRY_CODE = 90;

	@BindView(R2.id.mine_mobile_edit_text)
	MobileEditText2 mMobileEditText;
	@BindView(R2.id.mine_code_edit_text)
	CodeEditText mCodeEditText;
	@BindView(R2.id.mine_compile_button)
	Button mCompileButton;

	/**
	 * mobileCode, mobileNumber and verifyCode are refreshed from the inputs right before each
	 * request JSON is built.
	 */
	private String mobileCode;
	private String mobileNumber;
	private String verifyCode;
	private CountdownTimer codeCountDown;
	/**
	 * Counts failed verifications since the last lockout ended.
	 */
	private int sendFailCount = 0;

	private String buildVerifyRequestJson() {
		JsonObject jsonObject = new JsonObject();
		// The country code and the number are joined with no separator, for example "+44" and
		// "7700900123" give "+447700900123".
		jsonObject.addProperty("mobile", mobileCode + mobileNumber);
		jsonObject.addProperty("verify_code", verifyCode);
		return jsonObject.toString();
	}

	private String buildSendCodeJson() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("mobile", mobileCode + mobileNumber);
		jsonObject.addProperty("scene", "binding_phone_number");
		return jsonObject.toString();
	}

	private String getDefaultCountryCode() {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		// Maps the device locale's region to a dialing code, for example "GB" to 44, giving "+44".
		// libphonenumber returns 0 for an unknown region, which gives "+0".
		int countryCode = phoneUtil.getCountryCodeForRegion(Locale.getDefault().getCountry());
		return "+" + countryCode;
	}

	private void openCountryCodePicker(View view) {
		RouterNavigation.openSelectCountry(this, REQUEST_COUNTRY_CODE);
	}

	private void onSendCodeClick(View view) {
		sendBindPhoneCode();
	}

	private void sendBindPhoneCode() {
		mobileCode = mMobileEditText.getMobileCode();
		// Strips the spaces that the input widget inserts for display.
		mobileNumber = mMobileEditText.getMobile().replace(" ", "");
		presenter.sendCode(buildSendCodeJson());
	}

	public static void startBindPhoneActivity(Activity activity) {
		activity.startActivity(new Intent(activity, BindPhoneActivity.class));
	}

	@Override
	public void onFinish() {
		// Called when the lockout countdown ends; clearing the count gives the user five fresh
		// attempts.
		sendFailCount = 0;
	}

	@Override
	public String getPageName() {
		return BindPhoneActivity.class.getSimpleName();
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		SoftKeyboardFixerForFullscreen.addKeyboardFixer(this);
		KeyboardHeightWatcher.addKeyboardListener(this, new KeyboardHeightWatcher.KeyboardListener() {
			@Override
			public void onKeyboardOpened(int keyboardHeight) {
				// Casting to RelativeLayout.LayoutParams requires the button's parent to be a
				// RelativeLayout. The margin is 51 dp with the keyboard open, but the closed value
				// below is 10 raw pixels.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCompileButton.getLayoutParams();
				layoutParams.bottomMargin = ScreenUtil2.dpToPxWithContext(activity, 51.0F);
				mCompileButton.setLayoutParams(layoutParams);
			}

			@Override
			public void onKeyboardClosed(int keyboardHeight) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCompileButton.getLayoutParams();
				layoutParams.bottomMargin = 10;
				mCompileButton.setLayoutParams(layoutParams);
			}
		});


		// Must be created before any click can reach sendCode or bindPhone.
		presenter = new BindPhonePresenter(this);

		mMobileEditText.setMobileCode(getDefaultCountryCode());
		mMobileEditText.setCodeOnClickListener(this::openCountryCodePicker);
		mMobileEditText.setHintText(getString(R.string.mine_input_phone));

		// The submit button starts inactive and becomes clickable only when both the number and
		// the code are non-empty.
		mCompileButton.setClickable(false);

		mCodeEditText.setTextWatcher(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A non-empty code enables submit only if a number is also present; clearing the
				// code always disables it.
				if (s.length() > 0) {
					if (!TextUtils.isEmpty(mMobileEditText.getMobile())) {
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
		mCodeEditText.setEditStatus(false);
		mMobileEditText.setTextWatcher(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing a number activates the send-code link and the code field. Emptying the
				// number deactivates both and also disables submit.
				if (s.length() > 0) {
					mCodeEditText.setCountDownTextColor(R.color.base_blue_3bc3ff);
					mCodeEditText.setCountDownClick(true);
					mCodeEditText.setEditStatus(true);

					if (!TextUtils.isEmpty(mCodeEditText.getCode())) {
						mCompileButton.setBackgroundResource(R.drawable.mine_3cc2ff_radius_23);
						mCompileButton.setClickable(true);
					}
				} else {
					mCodeEditText.setCountDownTextColor(R.color.base_text_999999);
					mCodeEditText.setCountDownClick(false);
					mCodeEditText.setEditStatus(false);

					mCompileButton.setBackgroundResource(R.drawable.mine_dde6e9_radius_23);
					mCompileButton.setClickable(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		mCodeEditText.setCountDownTextClickListener(this::onSendCodeClick);
		// The send-code link starts inactive until the number field gets text.
		mCodeEditText.setCountDownClick(false);
		codeCountDown = new CountdownTimer();
		codeCountDown.setListener(this);
	}

	public void onBindSuccess() {
		ToastUtils.showRes(R.string.mine_bind_phone_suceess);
		// Stores the current user id under a key equal to the full phone number, then saves the
		// number as the user's mobile.
		AppPreferences.getInstance().setStringValue(mobileCode + mobileNumber, AppPreferences.getInstance().getNowUserId());
		AppPreferences.getInstance().setMobilePhone(mobileCode + mobileNumber);
		Account account = DatabaseManager.getAccountManager().getAccount();
		Log.e("error", mobileCode + mobileNumber);
		account.setMobile(mobileCode + mobileNumber);
		// The account's ext JSON is parsed, its bindPhoneNumber is set, and the JSON is written
		// back before the account is saved.
		AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
		accountExt.bindPhoneNumber = mobileCode + mobileNumber;
		account.setExt(GsonUtils.toJson(accountExt));
		DatabaseManager.getAccountManager().updateAccount(account);
		finish();
	}

	public void onVerifyCodeFailed() {
		mCodeEditText.clearCode();
		sendFailCount++;
		// The failure count goes 1 to 5 across failures, so the fifth failure (5 > 4) starts the
		// lockout.
		if (sendFailCount > 4) {
			codeCountDown.start();
		}
	}

	public void showCannotGetCodeDialog() {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setContent(R.string.mine_can_not_get_code);
		dialog.setPositiveButton(getString(R.string.mine_good_text), null);
		dialog.show();
	}

	public void onCodeSent() {
		showError(R.string.base_tip_login_vcode_send_success);
		// Starts the resend countdown on the code field, which is separate from the lockout timer.
		mCodeEditText.startCountDown();
	}

	@OnClick(R2.id.mine_compile_button)
	public void clickCompileButton() {
		// During a lockout, submitting clears the entered code and sends nothing.
		if (codeCountDown.isRunning()) {
			showError(R.string.login_error_code_many);
			mCodeEditText.clearCode();
			return;
		}
		// Re-reads both inputs, because the user may have edited them after the code was sent.
		mobileCode = mMobileEditText.getMobileCode();
		mobileNumber = mMobileEditText.getMobile().replace(" ", "");
		verifyCode = mCodeEditText.getCode();
		presenter.bindPhone(buildVerifyRequestJson());
	}

	@Override
	public int getPageType() {
		return R.layout.mine_activity_bind_phone;
	}

	@Override
	public View[] getFilterViews() {
		return new View[]{mCompileButton};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Only successful results count. For the country picker, the chosen code goes into both
		// the field and the widget.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_COUNTRY_CODE:
					mobileCode = data.getStringExtra("countryNumber");
					mMobileEditText.setMobileCode(mobileCode);
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		// Stops both countdowns before teardown so that neither keeps ticking against a destroyed
		// screen.
		mCodeEditText.stopCountDown();
		codeCountDown.stop();
		super.onDestroy();
	}
}
