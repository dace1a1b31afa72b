/*
 * Builds a shared, sorted country list and delivers it to registered listeners. addListener either
 * hands over a cached list at once or starts a load. On an io thread each ISO region becomes a
 * Country with a localized name, sort letter and flag string. The list is then sorted and
 * delivered on the main thread; with forceRefresh a second pass fills phone country codes and
 * delivers again. loading blocks a second load, and listeners that join meanwhile are reached by
 * the final delivery.
 */
package app.selmera.base.manager;

import app.selmera.base.bean.Country;
import app.selmera.database.utils.PinyinUtil;
import app.selmera.lib.base.util.LogUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 国家加载器
 */
public class CountryLoader {
    private CompositeDisposable disposables;
    private List<Country> countries;
    /**
     * Each getInstance call overwrites this on the single instance, so the latest caller decides
     * whether the next load also fills phone codes.
     */
    private boolean forceRefresh;
    private List<CountriesListener> listeners;
    private static volatile CountryLoader instance;
    private volatile boolean loading;

    public CountryLoader() {
        this.disposables = new CompositeDisposable();
        this.listeners = new ArrayList<>();
    }

    /**
     * Disposes pending loads and drops the instance, so the next getInstance builds a loader with
     * an empty cache and no listeners.
     */
    public static void destroy() {
        if (instance != null) {
            if (instance.disposables != null && !instance.disposables.isDisposed()) {
                instance.disposables.dispose();
            }
            instance = null;
        }
    }

    /**
     * Maps each upper-case letter to the Unicode regional indicator of that letter: "US" gives 'U'
     * 85 to 127482 and 'S' 83 to 127480, each outside the BMP, so toChars yields a surrogate pair.
     */
    public static String regionToFlag(String str) {
        StringBuilder builder = new StringBuilder();
        for (char c : str.toCharArray()) {
            builder.append(String.valueOf(Character.toChars((c - 65) + 127462)));
        }
        return builder.toString();
    }

    public static CountryLoader getInstance(boolean forceRefresh) {
        if (instance == null) {
            synchronized (CountryLoader.class) {
                if (instance == null) {
                    instance = new CountryLoader();
                }
            }
        }
        instance.forceRefresh = forceRefresh;
        return instance;
    }

    private String getCountryDisplayName(String region) {
        if (region == null || region.equals("ZZ") || region.equals("001")) {
            return "Unknown country";
        }
        return new Locale("", region).getDisplayCountry(LocaleManager.getAccountLocale());
    }

    private Country buildCountry(String region) throws Exception {
        Country country = new Country();
        country.region = region;
        // A case-insensitive match on HK, MO or TW prefixes the name of "cn", giving "<name of cn>
        // <name of HK>" for HK.
        if (region.matches("(?i)(hk|mo|tw)")) {
            country.name = getCountryDisplayName("cn") + " " + getCountryDisplayName(region);
        } else {
            country.name = getCountryDisplayName(region);
        }
        country.sortLetter = PinyinUtil.getInstance().getSortLetter(country.name);
        country.unicode = regionToFlag(region);
        return country;
    }

    private static int compareBySortLetter(Country c1, Country c2) {
        return c1.sortLetter.compareTo(c2.sortLetter);
    }

    /**
     * Listeners get the sorted list before phone codes are filled; with forceRefresh they are
     * called a second time from onCountriesReady, and loading stays true until then.
     */
    private void onCountriesSorted(List<Country> list) throws Exception {
        Collections.sort(list, (c1, c2) -> compareBySortLetter(c1, c2));
        this.countries = list;
        for (CountriesListener listener : listeners) {
            listener.onCountriesLoaded(this.countries);
        }
        if (this.forceRefresh) {
            fetchCountryCodes();
        } else {
            this.loading = false;
        }
    }

    private void onSortError(Throwable t) throws Exception {
        LogUtils.logError("解析国家失败：" + t.getMessage());
        this.loading = false;
    }

    private static Country fillCountryCode(Country country) throws Exception {
        // libphonenumber returns the calling code, for example 1 for US, and 0 for a region it
        // does not know.
        country.code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(country.region);
        return country;
    }

    private void onCountriesReady(List<Country> list) throws Exception {
        this.countries = list;
        for (CountriesListener listener : this.listeners) {
            listener.onCountriesLoaded(list);
        }
        this.loading = false;
    }

    private void onFillError(Throwable t) throws Exception {
        LogUtils.logError("解析国家失败：" + t.getMessage());
        this.loading = false;
    }

    private void fetchCountryCodes() {
        this.disposables.add(Observable.fromIterable(this.countries).map(c -> fillCountryCode(c)).toList().toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> onCountriesReady(list), t -> onFillError(t)));
    }

    public void addListener(CountriesListener listener) {
        if (this.listeners.contains(listener)) {
            return;
        }
        this.listeners.add(listener);
        List<Country> list = this.countries;
        // A cached list is reused when its first entry already has a code other than -1 or
        // forceRefresh is off; otherwise a new load starts.
        if (list != null && (list.get(0).code != -1 || !this.forceRefresh)) {
            listener.onCountriesLoaded(this.countries);
            return;
        }
        if (this.loading) {
            return;
        }
        this.loading = true;
        this.disposables.add(Observable.fromArray(Locale.getISOCountries()).map(r -> buildCountry(r)).toList().toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(loaded -> onCountriesSorted(loaded), t -> onSortError(t)));
    }

    public interface CountriesListener {
        void onCountriesLoaded(List<Country> countries);
    }

}
