/*
 * Settings screen with a single font item; tapping it opens FontActivity. initData does nothing,
 * because the binding class does all the setup.
 */
package app.selmera.mine.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.view.SettingItemView;
import app.selmera.mine.R;
import app.selmera.mine.R2;

import butterknife.BindView;
import butterknife.OnClick;

public class AdditionalFunctionActivity extends BaseActivity {


    @BindView(R2.id.mine_additional_function_font)
    SettingItemView mSettingItemFont;

    public static void startAdditionalFunctionActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AdditionalFunctionActivity.class));
    }

    @Override
    public String getPageName() {
        return AdditionalFunctionActivity.class.getSimpleName();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public int getPageType() {
        return R.layout.mine_activity_additional_function;
    }

    /**
     * Passes this activity as the context that FontActivity.startFontActivity launches from.
     */
    @OnClick(R2.id.mine_additional_function_font)
    public void startFontActivity() {
        FontActivity.startFontActivity(this);
    }
}
