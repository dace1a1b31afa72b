/*
 * Runs the location step of the country-code chain from the given activity: it locates the device,
 * reverse-geocodes the coordinates and stores the country code under COUNTRY_CODE. On any failure
 * control passes to the resolver's next step, the SIM resolver. Failures include a coordinate
 * equal to 361, a geocoding error, or a country code that is empty or "0".
 */
package app.selmera.login.service;

import android.app.Activity;
import android.text.TextUtils;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.LocationGeoInfo;
import app.selmera.base.listener.LocationListener;
import app.selmera.base.manager.LocationHelper;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.SpUtils;

import io.reactivex.functions.Consumer;

class LocationConsumer implements Consumer<Activity> {
    private final GetCountryCodeService.LocationCountryResolver resolver;

    LocationConsumer(GetCountryCodeService.LocationCountryResolver resolver) {
        this.resolver = resolver;
    }

    @Override public void accept(Activity activity) throws Exception {
        LocationHelper.locate(activity, new LocationHelper.CoordinateCallback() {
            // Left empty, because only the coordinate callback moves the chain forward.
            @Override public void onResult(boolean isDomestic) {
            }

            @Override public void onCoordinateResult(boolean isForeignLocation, double latitude, double longitude, String cn, String cc) {
                onLocationUpdate(isForeignLocation, latitude, longitude, cn, cc);
            }
        });
    }

    /**
     * Geocoding runs only when neither latitude nor longitude equals 361. Otherwise the SIM
     * resolver takes over at once.
     */
    private void onLocationUpdate(boolean isForeignLocation, double latitude, double longitude, String cn, String cc) {
        //定位成功回调
        if (latitude != 361 && longitude != 361) {
            // The enclosing service is used as the geocoding context.
            LocationHelper.geocodeLocation(resolver.getService(), latitude, longitude, new LocationListener() {
                @Override public void onLocationSuccess(LocationGeoInfo info) {
                    applyCountryCode(info);
                }

                @Override public void onLocationFailure(Throwable throwable) {
                    resolver.next.resolve();
                }
            });
        } else {
            resolver.next.resolve();
        }
    }

    private void applyCountryCode(LocationGeoInfo info) {
        // An empty code and "0" both count as failure and pass control on.
        if (TextUtils.isEmpty(info.countryCode) || "0".equals(info.countryCode)) {
            LogUtils.logDebug("[线路切换]获取失败，可能是机型不支持: "
                    + info.countryCode);
            this.resolver.next.resolve();
        } else {
            LogUtils.logDebug("[线路切换]通过定位获取国家代码成功: "
                    + info.countryCode);
            SpUtils.put(BaseApplication.getContext(),
                    "COUNTRY_CODE", info.countryCode);
        }
    }
}
