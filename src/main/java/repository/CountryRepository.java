/*
 * Builds a list of regions with a localized name and dialing prefix, and fetches area codes from
 * the server. loadCountries splits the phone-number library's supported regions into seven slices.
 * buildCountryBatch turns each slice into maps through buildCountryInfo on the io scheduler, and
 * the slices are merged into one list. Because flatMap interleaves the slices, the list order need
 * not match the order of the regions.
 */
package repository;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.manager.LocaleManager;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.login.network.LoginServiceLocator;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 国家信息 Model
 */

public class CountryRepository extends MvpContracts.BaseModel {

    /**
     * "ZZ" and "001" return a fixed placeholder instead of a Locale display name; all other names
     * are rendered in the account's locale.
     */
    public static String countryName(String cc) {
        if (cc == null || cc.equals("ZZ") || cc.equals("001")) {
            return "Unknown country";
        }
        return new Locale("", cc).getDisplayCountry(LocaleManager.getAccountLocale());
    }

    private static Map buildCountryInfo(String cc) throws Exception {
        Map map = new HashMap(2);

        // Names for these three regions are prefixed with the display name of "cn" and a space.
        if (cc.equalsIgnoreCase("hk") || cc.equalsIgnoreCase("mo") ||
                cc.equalsIgnoreCase("tw")) {
            // 港澳台 地区显示为"中国城市"
            map.put("country_name", countryName("cn") + " " + countryName(cc));
        } else {
            map.put("country_name", countryName(cc));
        }
        // The prefix is "+" followed by the region's calling code, for example "+1" for "US".
        map.put("country_code", "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(cc));
        return map;
    }

    private static ObservableSource buildCountryBatch(final int batchCount, final int totalCount,
                                                      final List<String> codeList, final Integer batch) throws Exception {
        // Clamping both ends keeps a trailing slice in range: 244 regions give batchCount 35, so
        // batch 6 runs from 210 to 245, which is clamped to 244.
        int startIndex = Math.min(batch * batchCount, totalCount);
        int endIndex = (batch + 1) * batchCount;
        if (endIndex > totalCount) {
            endIndex = totalCount;
        }
        return Observable.fromIterable(codeList.subList(startIndex, endIndex))
                .map(cc -> buildCountryInfo(cc)).subscribeOn(Schedulers.io());
    }

    public Observable<QueryResult<String[]>> fetchAreaCodes() {
        return LoginServiceLocator.getUserApi().getCountryCodes();
    }

    public Observable<List<Map<String, String>>> loadCountries() {
        final List<String> codeList = new ArrayList<>(PhoneNumberUtil.getInstance().getSupportedRegions());

        final int totalCount = codeList.size();
        // 分 7 批并行处理
        final Integer[] arrays = {0, 1, 2, 3, 4, 5, 6};
        // Ceiling division makes seven slices cover every region, for example 244 / 7 = 34 with
        // remainder 6, giving 35.
        int batchCount = (totalCount % 7) > 0 ? (totalCount / 7 + 1) : (totalCount / 7);

        return Observable.fromArray(arrays)
                .flatMap(batch -> buildCountryBatch(batchCount, totalCount, codeList, batch))
                .toList().subscribeOn(Schedulers.io()).toObservable();
    }
}
