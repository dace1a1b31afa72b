/*
 * About screen: it shows the app version, opens the user and privacy agreements, offers an update
 * item and opens a hidden dialog after a burst of quick taps on the version text. getPageType
 * supplies the layout, and initData fills in the version and hides the update item on the Google
 * Play channel. The generated binding class wires each click handler. The quick-tap counter lives
 * in clickCount and lastClickTime, which persist across taps for the life of the activity.
 */
package app.selmera.mine.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.ProtocolTextHelper;
import app.selmera.base.view.SettingItemView;
import app.selmera.lib.base.util.AppInfoUtils;
import app.selmera.mine.R;
import app.selmera.mine.R2;
import app.selmera.mine.activity.TestStringActivity;
import app.selmera.mine.mvp.ui.fragment.InvalidateDialogFragment;
import app.selmera.umeng.lib.util.ChannelUtil;

import butterknife.BindView;
import butterknife.OnClick;

public class AboutActivity extends BaseActivity {

    @BindView(R2.id.mine_about_function_detai2)
    SettingItemView mSettingItemFunctionDetai2;

    @BindView(R2.id.mine_about_function_detail)
    SettingItemView mSettingItemFunctionDetail;

    @BindView(R2.id.mine_about_update)
    SettingItemView mSettingItemUpdate;
    @BindView(R2.id.mine_about_version_text)
    TextView mVersionText;

    private int clickCount = 0;
    private long lastClickTime = 0;

    private boolean openTestStringActivity(View view) {
        startActivity(new Intent(this, TestStringActivity.class));
        return false;
    }

    public static void startAboutActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    public String getPageName() {
        return AboutActivity.class.getSimpleName();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Appends the version name to the label text already in the layout, separated by one
        // space.
        mVersionText.setText(mVersionText.getText().toString() + " " + AppInfoUtils.getVersionName(activity));
        // Hidden rather than disabled on Google Play, so the item takes no space in the layout
        // there.
        mSettingItemUpdate.setVisibility(ChannelUtil.isGooglePlay(activity) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getPageType() {
        return R.layout.mine_activity_about;
    }


    @OnClick(R2.id.mine_about_function_detai2)
    public void onFunctionDetailClick2() {
        ProtocolTextHelper.bindPrivacyAgreement(activity);
    }

    @OnClick(R2.id.mine_about_function_detail)
    public void onFunctionDetailClick() {
        ProtocolTextHelper.bindUserAgreement(activity);
    }

    @OnClick(R2.id.mine_about_update)
    public void onCheckUpdateClick() {
        // Repeats the channel check so the handler stays inert on Google Play even if the item is
        // reached.
        if (ChannelUtil.isGooglePlay(activity)) {
            return;
        }
        showError(R.string.mine_about_item_new_version);
    }

    @OnClick(R2.id.mine_about_version_text)
    public void onVersionQuickClick() {
        // A tap within 500 ms of the previous tap extends the streak, and a slower tap resets it
        // to zero. The first tap always resets, because lastClickTime starts at 0. Taps 2 through
        // 12 raise the count to 11, so the dialog opens on the twelfth quick tap and the count
        // restarts.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            clickCount++;
            if (clickCount > 10) {
                clickCount = 0;
                InvalidateDialogFragment dialogFragment = new InvalidateDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), "");
            }
        } else {
            clickCount = 0;
        }
        // Updated on every tap, so each gap is measured from the previous tap and not from the
        // start of the streak.
        lastClickTime = System.currentTimeMillis();
    }

}
