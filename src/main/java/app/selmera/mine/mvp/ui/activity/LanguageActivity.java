/*
 * Shows four languages and switches the account language after the user confirms.
 * setupLanguageList keeps two parallel lists, locales and their display rows. A row is marked when
 * its locale equals the current account locale. Tapping a different row selects it and opens a
 * dialog, and confirming calls applyLanguage. applyLanguage stores and applies the locale, then
 * refreshes language-tied data: emoji and gif versions, the message provider, the device language
 * on the server, one user's nickname, contact work and the push server address.
 */
package app.selmera.mine.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryCode;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.mvp.ui.component.PageLoadKt;
import app.selmera.base.util.LanguageHelper;
import app.selmera.base.view.ToolbarView;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.User;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib_agency.AgencyProvider;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.mine.R;
import app.selmera.mine.R2;
import app.selmera.mine.mvp.ui.adapter.SimpleAdapter;
import app.selmera.mine.network.MineApis;
import app.selmera.remote.manager.PushServiceManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语言
 */
public class LanguageActivity extends BaseActivity {

    @BindView(R2.id.toolbar)
    ToolbarView toolbarView;

    /**
     * List with one row per entry of locales.
     */
    @BindView(5876)
    RecyclerView mRecyclerViewList;

    /**
     * Index i of locales matches index i of languageItems; clicks rely on this to map a row
     * position to a locale.
     */
    private List<Locale> locales;

    private List<SimpleAdapter.SimpleItem> languageItems;

    private SimpleAdapter adapter;

    /**
     * Locale of the last tapped row; while it is null, applyLanguage does nothing.
     */
    private Locale selectedLocale;;

    private void setupLanguageList(){
        locales = new ArrayList<>();
        // The order here sets the row order: Chinese, English, Khmer and Arabic, each with a
        // country.
        locales.add(new Locale("zh", "CN"));
        locales.add(new Locale("en", "US"));
        locales.add(new Locale("km", "KH"));
        locales.add(new Locale("ar", "SA"));
        languageItems = new ArrayList<>();
        // A row is marked only on an exact match of language and country, so an account locale of
        // en-GB marks no row.
        languageItems.add(new SimpleAdapter.SimpleItem(ResourceUtil.getStringWithContext(this,R.string.mine_language_cn), LocaleManager.getAccountLocale().equals(locales.get(0))));
        languageItems.add(new SimpleAdapter.SimpleItem(ResourceUtil.getStringWithContext(this,R.string.mine_language_en), LocaleManager.getAccountLocale().equals(locales.get(1))));
        languageItems.add(new SimpleAdapter.SimpleItem(ResourceUtil.getStringWithContext(this,R.string.mine_language_km), LocaleManager.getAccountLocale().equals(locales.get(2))));
        languageItems.add(new SimpleAdapter.SimpleItem(ResourceUtil.getStringWithContext(this,R.string.mine_language_ar), LocaleManager.getAccountLocale().equals(locales.get(3))));

        adapter = new SimpleAdapter(this, R.layout.mine_simple_setting_item);
        adapter.setTitleViewId(R.id.mine_simple_setting_label_text);
        adapter.setIconViewId(R.id.mine_simple_setting_select);
        adapter.setNewData(languageItems);
        mRecyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewList.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onLanguageSelected(baseQuickAdapter, view, position));
    }

    private void onLanguageSelected(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        for (SimpleAdapter.SimpleItem item : languageItems) {
            item.selected = false;
        }
        // The new selection shows at once, even if the dialog is later dismissed without
        // confirming.
        SimpleAdapter.SimpleItem selectedItem = languageItems.get(position);
        selectedItem.selected = true;
        adapter.notifyDataSetChanged();
        selectedLocale = locales.get(position);
        if(!LocaleManager.getAccountLocale().equals(selectedLocale) ){
            // 如果选中的语言且与当前语言不相同，则提示用户切换
            showSwitchTips(selectedItem.text);
        }
    }

    /**
     * 启动当前页面
     *
     * @param context 上下文
     */
    public static void startLanguageActivity(Activity context) {
        Intent intent = new Intent(context, LanguageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getPageType() {
        return R.layout.mine_activity_language;
    }

    @Override
    public String getPageName() {
        return LanguageActivity.class.getSimpleName();
    }

    @Override
    public void initData(Bundle extras) {
        setupLanguageList();
    }

    private void fetchRemoteConfig(){
        // Runs the request on an io thread and delivers its callbacks on the main thread.
        MineApis.getMineApi().updateDeviceLang()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QueryCode>() {
                    @Override
                    public void accept(QueryCode m) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    private void resetAccountEmojiVersions(){
        Account account = DatabaseManager.getAccountManager().getAccount();
        if(account == null){
            return;
        }
        // Ext is stored as JSON; a null account or a null parse result leaves the stored account
        // unchanged.
        AccountExt accountExt = GsonUtils.fromJson(account.getExt(), AccountExt.class);
        if(accountExt == null){
            return;
        }
        // Both versions are zeroed, then the ext is written back as JSON and the account is saved.
        accountExt.emojiVersion = 0L;
        accountExt.gifVersion = 0L;
        account.setExt(GsonUtils.toJson(accountExt));
        DatabaseManager.getAccountManager().updateAccount(account);
    }

    private void restartActivity() {
        // Finishes first, then relaunches the same intent.
        finish();
        startActivity(getIntent());
        overridePendingTransition(0, 0); // 去掉启动动画
    }

    private void showSwitchTips(String language) {
        new CommonDialog(activity)
                .init()
                .setContent(String.format(ResourceUtil.getStringWithContext(activity,R.string.switch_language_tips),language))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        applyLanguage();
                    }
                })
                .create()
                .show();
    }

    private void applyLanguage() {
        if(selectedLocale != null){
            // LanguageHelper gets only the language code, while LocaleManager stores the full
            // locale with its country.
            LanguageHelper.INSTANCE.setLanguage(selectedLocale.getLanguage());
            LocaleManager.saveAccountLanguage(selectedLocale);
            // Reads the saved locale back, so the locale applied to the application context is the
            // stored one.
            Locale newLocale = LocaleManager.getAccountLocale();
            LocaleManager.applyLocale(BaseApplication.getContext(),newLocale);
            resetAccountEmojiVersions();
            AgencyProvider.Companion.getProvider("/Message/agencyProvider").onLoadFinished();
            fetchRemoteConfig();
            // 更改传送助手名称
            renameTransferAssistant();
            // Enqueues contact work with both arguments null.
            AgencyWorkerRouter.enqueueContactWorkWithTags(null,null);
            // Clears the server address held by PushServiceManager.
            PushServiceManager.getInstance().clearServerAddress();
            LanguageHelper.INSTANCE.installLanguage(splitInstallManager);

            // Shows the activity's loading state once all the steps above have been started.
            PageLoadKt.showActivityLoading(this, true);
        }
    }

    private void renameTransferAssistant() {
        // The user with this fixed id is the one renamed; if no such user is stored, nothing
        // changes.
        User user = DatabaseManager.getSyncRepository().findUser("99999");
        if(user!=null){
            // The nickname takes the transfer_assistant string and is saved back to the
            // repository.
            user.setNickName(getString(R.string.transfer_assistant));
            DatabaseManager.getSyncRepository().updateUser(user);
        }
    }
}
