/*
 * Finds the device's country and stores it under COUNTRY_CODE through a chain of resolvers tried
 * in order: location, SIM, then the account's phone number. Each resolver either stores a code and
 * stops, or calls next.resolve() to pass control on. The network resolver is last and writes "*"
 * when it also fails. The location step hands off to LocationConsumer on the main thread, so the
 * chain can continue after onHandleWork returns.
 */
package app.selmera.login.service;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.RegionHelper;
import app.selmera.base.util.PhoneUtil;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.SpUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GetCountryCodeService extends JobIntentService {

    private static final String TAG = "GetCountryCodeService";
    /**
     * Job id the provider passes to JobIntentService.enqueueWork, and work for this service class
     * must keep using the same id.
     */
    public static final int REQUEST_CODE = 10116;

    @Override protected void onHandleWork(@NonNull Intent intent) {

        try {
            // Exceptions thrown synchronously in the chain are caught and printed, which ends the
            // chain. Failures after the asynchronous location hand-off fall outside this try.
            CountryResolver locationResolver = new LocationCountryResolver();
            CountryResolver simResolver = new SimCountryResolver();
            CountryResolver networkResolver = new NetworkCountryResolver();

            // Links location to SIM to network. The network resolver's next stays null, and its
            // resolve method never reads next.
            locationResolver.setNext(simResolver);
            simResolver.setNext(networkResolver);
            locationResolver.resolve();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Inner classes, so each resolver can reach the service instance. next is also read directly
     * by LocationConsumer in the same package.
     */
    abstract class CountryResolver {
        protected CountryResolver next;

        public void setNext(CountryResolver next) {
            this.next = next;
        }

        public abstract void resolve();
    }

    class LocationCountryResolver extends CountryResolver {

        // The enclosing service, used as the context for geocoding
        GetCountryCodeService getService() {
            return GetCountryCodeService.this;
        }

        /**
         * Both coarse and fine location permission must be granted. If either is missing, or there
         * is no top activity to locate from, control passes straight to the SIM resolver.
         */
        @Override public void resolve() {
            LogUtils.logDebug("[线路切换]尝试通过定位获取国家代码: ");
            boolean hasCoarseLocation = ContextCompat.checkSelfPermission(BaseApplication.getContext(),
                    "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
            boolean hasFineLocation = ContextCompat.checkSelfPermission(BaseApplication.getContext(),
                    "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
            if (hasCoarseLocation && hasFineLocation) {
                if (BaseApplication.getTopActivity() == null) {
                    LogUtils.logDebug("[线路切换]顶层Activity为空，缺少执行条件，跳过不处理");
                    next.resolve();
                    return;
                }
                // Delivers the top activity to LocationConsumer on the main thread, and its
                // callbacks continue or end the chain. Returning here keeps the SIM step from also
                // running now.
                Observable.just(BaseApplication.getTopActivity())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LocationConsumer(this));
                return;
            }
            LogUtils.logDebug("[线路切换]获取失败，用户未授权定位");
            next.resolve();
        }
    }

    class SimCountryResolver extends CountryResolver {

        @Override public void resolve() {
            LogUtils.logDebug("[线路切换]尝试通过SIM卡获取国家代码: ");

            //通过SIM卡获取
            String simCountry =
                    RegionHelper.getSimCountryIso(
                            BaseApplication.getContext());
            // A null or empty ISO code passes control to the network step. A non-empty code is
            // stored as it is and ends the chain.
            if (TextUtils.isEmpty(simCountry)) {
                LogUtils.logDebug("[线路切换]获取失败，用户未插入SIM卡: " + simCountry);
                next.resolve();
            } else {
                LogUtils.logDebug("[线路切换]通过SIM卡获取国家代码成功: "
                        + RegionHelper.getSimCountryIso(
                        BaseApplication.getContext()));
                SpUtils.put(BaseApplication.getContext(),
                        "COUNTRY_CODE",
                        RegionHelper.getSimCountryIso(
                                BaseApplication.getContext()));
            }
        }
    }

    class NetworkCountryResolver extends CountryResolver {

        @Override public void resolve() {
            LogUtils.logDebug("[线路切换]尝试通过账号获取国家代码: ");

            String mobile = AppPreferences.getInstance().getMobilePhone();
            boolean needFallbackToClear;

            // A missing number, an unparsable one, country code 0, or a region that is empty or
            // "ZZ" (libphonenumber's unknown region) all fall through to the fallback. For
            // example, country code 44 maps to region "GB", which is stored before returning.
            if (TextUtils.isEmpty(mobile)) {
                needFallbackToClear = true;
            } else {
                Phonenumber.PhoneNumber phoneNumber =
                        PhoneUtil.parseValidNumber(mobile);
                if (phoneNumber == null || phoneNumber.getCountryCode() == 0) {
                    needFallbackToClear = true;
                } else {
                    int cc = phoneNumber.getCountryCode();
                    PhoneNumberUtil phoneNumberUtil =
                            PhoneNumberUtil.getInstance();
                    String iso2 = phoneNumberUtil.getRegionCodeForCountryCode(cc);
                    if (TextUtils.isEmpty(iso2) || "ZZ".equalsIgnoreCase(iso2)) {
                        needFallbackToClear = true;
                    } else {
                        LogUtils.logDebug("[线路切换]通过账号获取国家代码成功: " + iso2);
                        SpUtils.put(BaseApplication.getContext(),
                                "COUNTRY_CODE", iso2);
                        return;
                    }
                }
            }

            // Reached only on failure, because the success branch returns. The key is overwritten
            // with "*" rather than removed.
            if (needFallbackToClear) {
                LogUtils.logDebug("[线路切换]均获取失败，将国家代码配置清除");
                SpUtils.put(BaseApplication.getContext(),
                        "COUNTRY_CODE", "*");
            }
        }
    }
}
