/*
 * Shows a settings menu with three rows, each opening another settings page: language, community
 * and cache. ButterKnife binds the rows, and their clicks go to the three @OnClick methods. The
 * page loads no data of its own.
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

/**
 * 通用
 */
public class CurrencyActivity extends BaseActivity{

    /**
     * Byte size units as powers of 1024: KB is 1024, MB is 1024² = 1048576 and GB is 1024³ =
     * 1073741824.
     */
    private static final float UNIT_KB = 1024f;

    private static final float UNIT_MB = (float) Math.pow(UNIT_KB, 2);

    private static final float UNIT_GB = (float) Math.pow(UNIT_KB, 3);

    @BindView(R2.id.mine_secret_item_language)
    SettingItemView mSettingItemLanguage;

    @BindView(R2.id.mine_secret_item_community)
    SettingItemView mSettingItemCommunity;

    @BindView(R2.id.mine_secret_item_cache)
    SettingItemView mSettingItemCache;

    /**
     * 启动当前页面
     *
     * @param context 上下文
     */
    public static void startCurrencyActivity(Activity context) {
        Intent intent = new Intent(context, CurrencyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getPageType() {
        return R.layout.mine_activity_currency;
    }

    @Override
    public String getPageName() {
        return CurrencyActivity.class.getSimpleName();
    }

    /**
     * No data to load; the rows come from the layout.
     */
    @Override
    public void initData(Bundle extras) {

    }

    /**
     * The id here must match the one on mSettingItemLanguage, since the binding class wires both
     * to the same view.
     */
    @OnClick(R2.id.mine_secret_item_language)
    public void startLanguageActivity() {
        LanguageActivity.startLanguageActivity(this);
    }

    @OnClick(R2.id.mine_secret_item_community)
    public void startCommunitySettingActivity() {
        CommunitySettingActivity.Companion.start(this);
    }

    @OnClick(R2.id.mine_secret_item_cache)
    public void startCacheActivity() {
        CacheActivity.startCacheActivity(this);
    }
}
