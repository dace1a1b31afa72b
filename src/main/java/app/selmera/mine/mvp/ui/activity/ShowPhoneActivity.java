/*
 * Shows the signed-in account's phone number in international format and offers a button that
 * opens the change-phone screen. The number is read again from the session account each time the
 * screen resumes, so a number changed on the next screen shows up on return without any extra
 * wiring.
 */
package app.selmera.mine.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.selmera.base.manager.SessionHelper;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.PhoneUtil;
import app.selmera.database.bean.Account;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.mine.R;
import app.selmera.mine.R2;

import butterknife.BindView;
import butterknife.OnClick;

public class ShowPhoneActivity extends BaseActivity {

    @BindView(R2.id.mine_bind_phone_text)
    TextView mShowPhoneText;

    /**
     * Starts this screen with no extras, because it reads the session account itself.
     */
    public static void startShowPhoneActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ShowPhoneActivity.class));
    }

    @Override
    public String getPageName() {
        return ShowPhoneActivity.class.getSimpleName();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getPageType() {
        return R.layout.mine_activity_show_phone;
    }

    @OnClick(R2.id.mine_change_phone_button)
    public void clickChangePhoneButton() {
        ChangePhoneActivity.startChangePhoneActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in initData is what picks up a number changed in
        // ChangePhoneActivity when the user comes back.
        updatePhoneText();
    }

    private void updatePhoneText() {
        Account account = SessionHelper.getAccount();
        // The account's ext field holds JSON, parsed into AccountExt to get the bind type and the
        // bound number.
        AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
        int bindType = accountExt.type;
        // Type 1 accounts show the separately bound number instead of the account mobile
        if (bindType == 1) {
            mShowPhoneText.setText(formatPhone(accountExt.bindPhoneNumber));
        } else {
            mShowPhoneText.setText(formatPhone(account.getMobile()));
        }
    }

    private String formatPhone(String phone) {
        return PhoneUtil.formatInternational(phone);
    }
}
