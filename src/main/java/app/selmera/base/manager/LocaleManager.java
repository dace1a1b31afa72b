/*
 * Keeps the app's interface language in step across three sources: a language code in app
 * preferences, a language stored as JSON in the first account's ext field, and the device locale.
 * Only Chinese, Khmer, Arabic and English are supported. parseLocale folds any other input to
 * en-US, and toLanguageTag maps a locale to one of four region tags. Static helpers read and write
 * these sources and push a locale into a Context's resource configuration. An instance bound to an
 * activity's lifecycle applies the account locale on create, and on resume restarts the activity
 * if the account locale has changed since then.
 */
package app.selmera.base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.selmera.base.BaseApplication;
import app.selmera.base.util.LanguageHelper;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.lib.base.util.GsonUtils;

import java.util.Locale;

/**
 * 多语言化管理器
 */
public class LocaleManager {
    private static final String TAG = "k0";
    public static final String APP_LANGUAGE_KEY = "app_language";
    public static final String ZH_CN = "zh-CN";
    public static final String KM_KH = "km-KH";
    public static final String AR_SA = "ar-SA";
    public static final String EN_US = "en-US";
    /**
     * Set by applyAccountLocale on ON_CREATE; restartIfLocaleChanged dereferences it, so the
     * create event must run before the resume check.
     */
    private Locale currentLocale; // 当前语言
    /**
     * Set to true after the first restart; nothing in this class sets it back to false.
     */
    private boolean languageChanged = false; // 语言是否发生变化

    public LocaleManager() {
    }

    public static String getCurrentLanguageTag() {
        return LocaleManager.toLanguageTag(LocaleManager.getSavedLocale());
    }

    public static String getSavedLanguage() {
        // Seeds the preference lazily: when nothing is stored, the device language code (for
        // example "km") is saved and returned. Later calls then read the stored value even if the
        // device language changes.
        String savedLanguage = AppPreferences.getInstance().getStringPref(APP_LANGUAGE_KEY);
        if (TextUtils.isEmpty(savedLanguage)) {
            savedLanguage = LocaleManager.getDeviceLocale().getLanguage();
            LocaleManager.saveLanguage(savedLanguage);
        }
        return savedLanguage;
    }

    public static Locale getSavedLocale() {
        return LocaleManager.parseLocale(LocaleManager.getSavedLanguage());
    }

    public static String getDeviceLanguageTag() {
        return LocaleManager.toLanguageTag(LocaleManager.getDeviceLocale());
    }

    public static Locale getAccountLocale() {
        return LocaleManager.resolveAccountLocale(false);
    }

    public static Locale resolveAccountLocale(boolean isOpenDataBase) {
        Account account = DatabaseManager.getAccountManager().getFirstAccount(isOpenDataBase);
        if (account != null && account.getExt() != null) {
            // The account value is expected as "language-COUNTRY", for example "km-KH". It is used
            // only when splitting on "-" gives exactly two parts, and only the language part is
            // parsed.
            AccountExt ext = GsonUtils.fromJson(account.getExt(), AccountExt.class);
            if (ext != null && !TextUtils.isEmpty(ext.language)) {
                String[] split = ext.language.split("-");
                if (split.length == 2) {
                    return LocaleManager.parseLocale(split[0]);
                }
            }
        }
        String languageTag = LocaleManager.getDeviceLanguageTag();
        // Fallback when there is no account, no ext JSON or no usable language: the device locale,
        // reduced to one of the four supported tags and parsed back.
        return LocaleManager.parseLocale(languageTag);
    }

    public static Locale getDeviceLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 onward the first entry of the user's preferred locale list is used;
            // earlier releases only provide the default locale.
            return LocaleList.getDefault().get(0);
        }
        return Locale.getDefault();
    }

    public static boolean isCurrentLanguage(String lang) {
        // A substring test, so "zh-CN" matches a saved "zh".
        return lang.contains(LocaleManager.getSavedLanguage());
    }

    private void onLifecycleEvent(FragmentActivity activity, LifecycleOwner owner, Lifecycle.Event event) {
        if (event.equals(Lifecycle.Event.ON_CREATE)) {
            applyAccountLocale(activity);
        } else if (event.equals(Lifecycle.Event.ON_RESUME)) {
            restartIfLocaleChanged(activity);
        }
    }

    /**
     * Any language other than zh, km or ar maps to en-US; for example, a Japanese locale gives
     * "en-US".
     */
    public static String toLanguageTag(Locale savedLocale) {
        // 获取当前语言，并格式化转化
        String locale;
        switch (savedLocale.getLanguage()) {
            case "zh":
                locale = ZH_CN;
                break;
            case "km":
                locale = KM_KH;
                break;
            case "ar":
                locale = AR_SA;
                break;
            default:
                locale = EN_US;
                break;
        }
        return locale;
    }

    public static Locale parseLocale(String languageTag) {
        Locale myLocale;
        // Tests substrings in order and the first hit wins: "km-KH" gives km_KH, and "en-US" falls
        // through to en_US.
        if (languageTag.contains("zh")) {
            myLocale = new Locale("zh", "CN");
        } else if (languageTag.contains("km")) {
            myLocale = new Locale("km", "KH");
        } else if (languageTag.contains("ar")) {
            myLocale = new Locale("ar", "SA");
        } else {
            myLocale = new Locale("en", "US");
        }
        return myLocale;
    }

    public static void saveAccountLanguage(Locale savedLocale) {
        Account account = DatabaseManager.getAccountManager().getAccount();
        // Stored as language-country, for example "ar-SA", which is the format
        // resolveAccountLocale splits on "-".
        String language = savedLocale.getLanguage() + "-" + savedLocale.getCountry();
        AccountExt ext = GsonUtils.fromJson(account.getExt(), AccountExt.class);
        // When the account's ext parses to null, nothing is written, so the language is saved only
        // into an existing ext object.
        if (ext == null) {
            return;
        }
        ext.language = language;
        String json = GsonUtils.toJson(ext);
        account.setExt(json);
        DatabaseManager.getAccountManager().updateAccount(account);
    }

    /**
     * 本地保存语言代码
     *
     * @param language 语言代码
     */
    public static void saveLanguage(String language) {
        AppPreferences.getInstance().setStringPref(APP_LANGUAGE_KEY, language);
    }

    public static void applyLocale(Context context, Locale locale) {
        if (context == null) {
            return;
        }
        Configuration conf = context.getResources().getConfiguration();
        // Updates only when the resources' current locale differs; saving the code here keeps the
        // preference matching what the resources now use. If the current locale is null, the
        // update is skipped.
        if (conf.locale != null && !conf.locale.equals(locale)) {
            conf.locale = locale;
            LocaleManager.saveLanguage(locale.getLanguage());
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Changes this context's resources in place; views that are already inflated keep
            // their old text until they are recreated, which restartIfLocaleChanged does for the
            // activity.
            context.getResources().updateConfiguration(conf, dm);
        }
    }

    public static void syncAccountLanguage() {
        // 将本地配置与账号配置同步
        Locale locale = LocaleManager.resolveAccountLocale(true);
        String savedLanguage = LocaleManager.getSavedLanguage();
        if (!savedLanguage.equals(locale.getLanguage())) {
            LocaleManager.saveLanguage(locale.getLanguage());
            LanguageHelper.INSTANCE.setLanguage(locale.getLanguage());
            LocaleManager.applyLocale(BaseApplication.getContext(), locale);
        }
    }

    public LocaleManager bindLifecycle(FragmentActivity activity) {
        // Routes ON_CREATE to applyAccountLocale and ON_RESUME to restartIfLocaleChanged and
        // ignores other events; each call adds another observer.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            this.onLifecycleEvent(activity, owner, event);
        });
        return this;
    }

    public boolean isLanguageChanged() {
        return this.languageChanged;
    }

    public void applyAccountLocale(Activity activity) {
        this.currentLocale = LocaleManager.getAccountLocale();
        LocaleManager.applyLocale(activity, this.currentLocale);
        // Applied to both the activity and the application context, so resources loaded through
        // either one use the same language.
        LocaleManager.applyLocale(BaseApplication.getContext(), this.currentLocale);
    }

    public void restartIfLocaleChanged(Activity activity) {
        // 回到前台时，如果语言发生变化，重新启动当前页面
        Locale language = LocaleManager.getAccountLocale();
        // Both locales come from parseLocale, so only a switch between the four supported locales
        // triggers a restart.
        if (!this.currentLocale.equals(language)) {
            Intent intent = activity.getIntent();
            // Finishing the activity and restarting it with the same intent recreates it under the
            // new locale. Setting the transition to 0,0 after each call suppresses the close and
            // open animations.
            activity.finish();
            TransitionHelper.cancelActivityAnimation(activity);
            activity.startActivity(intent);
            TransitionHelper.cancelActivityAnimation(activity);
            this.languageChanged = true;
        }
    }

    private static final class TransitionHelper {
        static void cancelActivityAnimation(Activity activity) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
