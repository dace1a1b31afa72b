/*
 * Finds the device position in two stages. The first reads the system LocationManager's last known
 * fix and converts it to AMap coordinates inside the AMap data area. The second runs a one-shot
 * AMap client fix. Results go into static fields that later locate calls return at once. Each
 * result is sent to a callback according to its BoolCallback subtype, and moves under 10 m,
 * measured by distanceMeters, are not reported. The static flags pendingCallback and locating
 * coordinate runs, while each instance owns one AMap client and its LocationCallback. Permission
 * requests, system reverse geocoding on the io scheduler and a request throttled to once per 60 s
 * sit on top.
 */
package app.selmera.base.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.LocationGeoInfo;
import app.selmera.base.listener.LocationListener;
import app.selmera.base.util.PermissionDialogs;
import app.selmera.lib.base.util.LogUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class LocationHelper implements AMapLocationListener {

    /**
     * Sentinel outside every valid latitude and longitude, marking an unknown coordinate in the
     * cache and in error results.
     */
    public static final double INVALID_VALUE = 361.0d;

    /**
     * Earth radius in metres, used to turn the central angle from distanceMeters into a distance.
     */
    private static final double EARTH_RADIUS = 6.371393E6d;
    /**
     * Stays true until a fix reports otherwise.
     */
    private static boolean isDomestic = true;
    private static String city = "";
    private static String country = "";
    /**
     * parseAddress stores the international dialing prefix here, not the ISO region code. locate
     * passes it to onGeoResult.
     */
    private static String countryCode = "";
    private static double latitude = INVALID_VALUE;
    private static double longitude = INVALID_VALUE;

    /**
     * Set by locate and cleared when the AMap stage reports. This lets each AMap run deliver at
     * most one result, success or error.
     */
    private static boolean pendingCallback;
    /**
     * Set when a run starts, so further permission emissions cannot start another; locate resets
     * it.
     */
    private static boolean locating;

    /**
     * Null until requestEach answers for that permission in the current request.
     * onLocationPermission waits for both.
     */
    private static Boolean coarseGranted;
    private static Boolean fineGranted;

    /**
     * Takes the first system Geocoder match. The city falls back from sub-admin area to locality
     * to admin area, for example an empty sub-admin area with locality "Lyon" gives "Lyon". A
     * region code that is not all capital letters is replaced by the address locale's country.
     * That code is mapped to a dialing prefix through PhoneNumberUtil, so "DE" gives 49. The city,
     * country and prefix are cached before the info is emitted. No match throws an IOException,
     * which reaches onReverseGeocodeError.
     */
    private static void parseAddress(final Context context, final double latitude, final double longitude, ObservableEmitter emitter) throws Exception {
        // 反地理编码
        Geocoder geocoder = new Geocoder(context);
        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
        if (addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            LogUtils.logDebug("map location parse(system):" + address.getLocale().toString() + ";" + address.toString());
            String addressStr = address.getAddressLine(0);
            // 区级别
            String cityStr = "";
            if (!TextUtils.isEmpty(address.getSubAdminArea())) {
                cityStr = address.getSubAdminArea();
            } else if (!TextUtils.isEmpty(address.getLocality())) {
                cityStr = address.getLocality();
            } else if (!TextUtils.isEmpty(address.getAdminArea())) {
                cityStr = address.getAdminArea();
            }
            String countryStr = address.getCountryName();
            String countryCode = address.getCountryCode();
            if (TextUtils.isEmpty(countryCode) || !Pattern.compile("[A-Z]+").matcher(countryCode).matches()) {
                countryCode = address.getLocale().getCountry();
            }
            String intlPrefix = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode));
            LocationHelper.city = cityStr;
            LocationHelper.countryCode = intlPrefix;
            LocationHelper.country = countryStr;
            LocationGeoInfo geocodeInfo = new LocationGeoInfo(addressStr, countryStr, cityStr, countryCode, intlPrefix);
            emitter.onNext(geocodeInfo);
        } else {
            throw new IOException("反地理编码无结果");
        }
    }

    private static void onReverseGeocodeError(final LocationListener listener, Throwable error) throws Exception {
        LogUtils.logError("根据经纬度获取位置失败：" + error.getMessage());
        listener.onLocationFailure(error);
    }

    /**
     * Called from Observable.create when requestLocationThrottled subscribes, giving that method
     * the emitter to push ticks into.
     */
    private static void setEmitter(ObservableEmitter e) throws Exception {
        emitter = e;
    }

    /**
     * Single static source for the throttled stream. It is assigned when
     * requestLocationThrottled() subscribes, and cleared if the stream ends with an error.
     */
    private static ObservableEmitter<String> emitter;

    /**
     * Context of the requestLocationThrottled() call in progress; null between calls.
     */
    private static Context throttleContext;

    /**
     * Acts only when both location permissions are already granted. It calls locate with a null
     * callback, which refreshes the cache without notifying anyone.
     */
    private static void onThrottledTick(Context context, String ignored) throws Exception {
        LogUtils.logDebug("定位>>>");
        boolean hasCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (hasCoarse && hasFine) {
            locate(context, null);
        }
    }

    /**
     * Dropping the emitter makes the next requestLocationThrottled build and subscribe a new
     * stream.
     */
    private static void logThrottleError(Throwable error) throws Exception {
        emitter = null;
        LogUtils.logError(error.getMessage());
    }

    /**
     * requestEach emits one Permission per name, so the first emission only records its answer.
     * The success or denial decision is made once both flags are set. Denial shows a dialog, which
     * needs context to be an Activity.
     */
    private static void onLocationPermission(final OnSuccessListener2 onSuccessListener, final Context context, Permission permission) throws Exception {

        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
            LocationHelper.coarseGranted = permission.granted;
        }
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission.name)) {
            LocationHelper.fineGranted = permission.granted;
        }

        if (LocationHelper.coarseGranted == null || LocationHelper.fineGranted == null) {
            return;
        }

        if (LocationHelper.coarseGranted && LocationHelper.fineGranted) {
            if (onSuccessListener != null) {
                onSuccessListener.onSuccess();
            }
        } else {
            PermissionDialogs.showNoLocationPermissionDialog((Activity) context);
        }
    }

    private static void logPermissionError(Throwable error) throws Exception {
        LogUtils.logError("request permission : " + error.getMessage());
    }

    public interface OnSuccessListener2 {

        void onSuccess();

    }

    /**
     * Sends the cached values by the first matching subtype, so an object implementing several
     * interfaces gets the AddressCallback form. The text arguments are passed as empty strings.
     */
    private static void notifyResult(final BoolCallback cb) {
        if (cb instanceof AddressCallback) {
            ((AddressCallback) cb).onAddressResult(isDomestic, latitude, longitude, "");
        } else if (cb instanceof CoordinateCallback) {
            ((CoordinateCallback) cb).onCoordinateResult(isDomestic, latitude, longitude, "", "");
        } else if (cb instanceof GeoCallback) {
            ((GeoCallback) cb).onGeoResult(isDomestic, latitude, longitude, "", "");
        } else {
            cb.onResult(isDomestic);
        }
    }

    /**
     * Runs for each permission emission. After a run starts, the second emission finds locating
     * set and falls into the else branch, which does nothing when both permissions are held.
     */
    private static void onLocatePermission(final Context context, final BoolCallback callback, Permission permission) throws Exception {

        boolean locationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean locationPremission2 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (locationPermission && locationPremission2 && !locating) {
            // region 系统 location
            locating = true;
            // 5 ms when there is no earlier fix, raised to 1500 ms when an earlier fix is compared
            // against.
            long delay = 5L;
            boolean needNotify = true;
            double lastLat = 0;
            double lastLng = 0;
            LocationManager locManager = (LocationManager) BaseApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locManager.getProviders(true);
            String locProvider = null;
            // GPS is preferred over the network provider; with neither enabled, the system stage
            // is skipped.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                // 如果是GPS
                locProvider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                // 如果是Network
                locProvider = LocationManager.NETWORK_PROVIDER;
            }
            if (!TextUtils.isEmpty(locProvider)) {
                Location location = locManager.getLastKnownLocation(locProvider);
                if (location != null) {
                    lastLat = location.getLatitude();
                    lastLng = location.getLongitude();
                    // Whether the fix is domestic is judged on the raw coordinates, before
                    // conversion.
                    boolean isDomestic = CoordinateConverter.isAMapDataAvailable(lastLat, lastLng);
                    LogUtils.logDebug("map location result (system last):lat: " + lastLat + ", lng: " + lastLng);
                    try {
                        // The converted coordinates are used only inside the AMap data area.
                        // Outside it, or if conversion throws, the raw ones are kept.
                        double[] dt = convertToAmap(BaseApplication.getContext(), location.getLatitude(), location.getLongitude());
                        if (CoordinateConverter.isAMapDataAvailable(lastLat, lastLng)) {
                            lastLat = dt[0];
                            lastLng = dt[1];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example: the cached fix and this fix are 6 m apart, so needNotify is false
                    // and only the cache is updated.
                    if (longitude != INVALID_VALUE && LocationHelper.latitude != INVALID_VALUE) {
                        // 如果 距离上次10m以内
                        needNotify = LocationHelper.distanceMeters(LocationHelper.latitude, LocationHelper.longitude, lastLat, lastLng) >= 10;
                        delay = 1500L;
                    }
                    LocationHelper.isDomestic = isDomestic;
                    LocationHelper.latitude = lastLat;
                    LocationHelper.longitude = lastLng;

                    if (needNotify) {
                        if (callback != null) {
                            // Delivered on the main thread after the delay. It reads the static
                            // cache at that moment, so a newer AMap result may already be there.
                            Handler handler = new Handler(Looper.getMainLooper());
                            long delayPost = delay;
                            handler.postDelayed(() -> notifyResult(callback), delayPost);
                        }
                    }

                }
            }
            // endregion 系统 location
            final LocationHelper locationHelper = LocationHelper.create();
            locationHelper.startLocation(context, new LocationCallback() {
                @Override
                public void onNoLocation() {
                    if (callback instanceof AddressCallback) {
                        ((AddressCallback) callback).onNoLocation();
                    }
                }

                // Reports only if the fix moved at least 10 m from the cached one and this run has
                // not yet reported. If the system stage already reported a nearby position, no
                // second callback follows. GeoCallback gets an empty string in place of a dialing
                // prefix.
                @Override
                public void onLocated(boolean isDomestic, double latitude, double longitude, String city, String country) {
                    LogUtils.logDebug("map location result (final):isCn: " + isDomestic + ", lat: " + latitude + ", lng: " + longitude);
                    boolean needNotify = true;
                    if (LocationHelper.longitude != INVALID_VALUE && LocationHelper.latitude != INVALID_VALUE) {
                        // 如果 距离上次10m以内
                        needNotify = LocationHelper.distanceMeters(LocationHelper.latitude, LocationHelper.longitude, latitude, longitude) >= 10;
                    }

                    LocationHelper.isDomestic = isDomestic;
                    LocationHelper.city = city;
                    LocationHelper.country = country;
                    LocationHelper.latitude = latitude;
                    LocationHelper.longitude = longitude;

                    if (needNotify && LocationHelper.pendingCallback) {
                        if (callback != null) {
                            pendingCallback = false;
                            if (callback instanceof AddressCallback) {
                                ((AddressCallback) callback).onAddressResult(isDomestic, latitude, longitude, city);
                            } else if (callback instanceof CoordinateCallback) {
                                ((CoordinateCallback) callback).onCoordinateResult(isDomestic, latitude, longitude, city, country);
                            } else if (callback instanceof GeoCallback) {
                                ((GeoCallback) callback).onGeoResult(isDomestic, latitude, longitude, "", country);
                            } else {
                                callback.onResult(isDomestic);
                            }
                        }
                    }

                }

                // Leaves the cache untouched. The domestic flag comes from the SIM, and
                // INVALID_VALUE coordinates are reported once if the run has not reported yet.
                @Override
                public void onError(String error) {

                    boolean isDomestic = RegionHelper.isChineseSim(BaseApplication.getContext());
                    if (pendingCallback) {
                        if (callback != null) {
                            pendingCallback = false;
                            if (callback instanceof AddressCallback) {
                                ((AddressCallback) callback).onAddressResult(isDomestic, INVALID_VALUE, INVALID_VALUE, null);
                            } else if (callback instanceof CoordinateCallback) {
                                ((CoordinateCallback) callback).onCoordinateResult(isDomestic, INVALID_VALUE, INVALID_VALUE, null, null);
                            } else if (callback instanceof GeoCallback) {
                                ((GeoCallback) callback).onGeoResult(isDomestic, INVALID_VALUE, INVALID_VALUE, null, null);
                            } else {
                                callback.onResult(isDomestic);
                            }
                        }
                    }

                }
            });
        } else {

            // Reached when a permission is missing or a run is already in progress. Only a missing
            // permission is reported, and only to AddressCallback; other callbacks get nothing.
            if (!(locationPermission && locationPremission2) && callback instanceof AddressCallback) {
                ((AddressCallback) callback).onNoLocation();
            }
        }
    }

    private static void logLocateError(Throwable throwable) throws Exception {
        LogUtils.logError(throwable.getMessage());
    }

    private LocationCallback callback;

    private AMapLocationClient locationClient;

    @SuppressLint("CheckResult")
    public static void requestLocationPermission(final Context context, final OnSuccessListener2 onSuccessListener) {
        LocationHelper.coarseGranted = null;
        LocationHelper.fineGranted = null;
        new RxPermissions((FragmentActivity) context).requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(permission -> onLocationPermission(onSuccessListener, context, permission), (Throwable throwable) -> logPermissionError(throwable));
    }

    @SuppressLint("CheckResult")
    public static void locate(final Context context, final BoolCallback callback) {

        // Any cached fix is reported right away, before permissions are requested. A callback can
        // therefore be called several times: from the cache, the system stage and the AMap stage.
        if (!(LocationHelper.latitude == INVALID_VALUE)) {
            if (!(LocationHelper.longitude == INVALID_VALUE)) {
                if (callback != null) {
                    LogUtils.logDebug("map location result (aMap last):lat: " + latitude + ", lng: " + longitude);
                    if (callback instanceof AddressCallback) {
                        ((AddressCallback) callback).onAddressResult(isDomestic, latitude, longitude, city);
                    } else if (callback instanceof CoordinateCallback) {
                        ((CoordinateCallback) callback).onCoordinateResult(isDomestic, latitude, longitude, city, country);
                    } else if (callback instanceof GeoCallback) {
                        ((GeoCallback) callback).onGeoResult(isDomestic, latitude, longitude, countryCode, country);
                    } else {
                        callback.onResult(isDomestic);
                    }
                }
            }
        }
        // Re-arms reporting and clears the run guard, so this call can start a new run even while
        // an earlier one is still waiting.
        pendingCallback = true;
        locating = false;
        // context must be a FragmentActivity for RxPermissions.
        new RxPermissions((FragmentActivity) context).requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(permission -> onLocatePermission(context, callback, permission), (Throwable throwable) -> logLocateError(throwable));
    }

    /**
     * Converts GPS (WGS-84) coordinates to AMap coordinates and returns them as {latitude,
     * longitude}.
     */
    public static double[] convertToAmap(Context context, double latitude, double longitude) throws Exception {
        // 丛gps坐标转换成高德坐标系
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new DPoint(latitude, longitude));
        DPoint dPoint = converter.convert();
        return new double[]{dPoint.getLatitude(), dPoint.getLongitude()};
    }

    /**
     * 定位成功后解析国家地区
     *
     * @param latitude  系统坐标系纬度
     * @param longitude 系统坐标系经度
     */
    @SuppressLint("CheckResult")
    public static void geocodeLocation(final Context context, final double latitude, final double longitude, @NonNull final LocationListener listener) {


        // Invalid coordinates return silently, and the listener is never called.
        if (!isValidCoordinate(latitude, longitude)) {
            return;
        }
        // The geocoding runs on the io scheduler, and the success or error reaches the listener on
        // the main thread.
        Observable.<LocationGeoInfo>create(emitter -> parseAddress(context, latitude, longitude, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(geocodeInfo -> listener.onLocationSuccess(geocodeInfo), (Throwable error) -> onReverseGeocodeError(listener, error));

    }

    /**
     * 求两坐标系之间的距离
     */
    public static int distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        // Any sentinel input gives -1 instead of a distance.
        if (lat1 == INVALID_VALUE || lat2 == INVALID_VALUE || lng1 == INVALID_VALUE || lng2 == INVALID_VALUE) {
            return -1;
        }
        double radLat1 = Math.toRadians(lat1);
        double radLng1 = Math.toRadians(lng1);
        double radLat2 = Math.toRadians(lat2);
        double radLng2 = Math.toRadians(lng2);
        // Spherical law of cosines, truncated to whole metres. Example: (0,0) to (0,1) is
        // 0.0174533 rad × 6371393 ≈ 111201 m. If rounding pushes the acos argument just above 1,
        // the result is NaN and the int cast gives 0.
        return (int) (Math.acos((Math.cos(radLat1) * Math.cos(radLat2)) * Math.cos(radLng1 - radLng2) + (Math.sin(radLat1) * Math.sin(radLat2))) * EARTH_RADIUS);
    }

    public static LocationHelper create() {
        return new LocationHelper();
    }

    /**
     * Returns {latitude, longitude} as strings, or two empty strings when the cache holds no fix.
     */
    public static String[] getLastLocation() {
        String[] result = new String[2];
        if (isValidCoordinate(LocationHelper.latitude, LocationHelper.longitude)) {
            result[0] = String.valueOf(LocationHelper.latitude);
            result[1] = String.valueOf(LocationHelper.longitude);
        } else {
            result[0] = "";
            result[1] = "";
        }
        return result;
    }

    @SuppressLint("CheckResult")
    public static void requestLocationThrottled(final Context context) {

        // Built on the first call, and again after the stream ends with an error. Each tick uses
        // the context of the call that triggers it.
        if (emitter == null) {
            // Subscribing runs Observable.create at once, so emitter is set before onNext below.
            // throttleFirst lets through one tick per 60-second window.
            Observable<String> observable = Observable.create(e -> setEmitter(e));
            observable.throttleFirst(60, TimeUnit.SECONDS)
                .subscribe((String s) -> onThrottledTick(throttleContext, s), (Throwable throwable) -> logThrottleError(throwable));

        }

        // throttleFirst passes the first item through synchronously, so a tick runs inside onNext
        // while throttleContext holds this call's context. Ticks dropped within the window never
        // read it.
        throttleContext = context;
        emitter.onNext("");
        throttleContext = null;

    }

    public interface BoolCallback {
        void onResult(boolean isDomestic);
    }

    public interface LocationCallback {

        void onNoLocation();

        void onLocated(boolean isDomestic, double latitude, double longitude, String city, String country);

        void onError(String error);
    }

    /**
     * Adds onNoLocation, sent on a missing permission or a specific AMap error code, and an
     * address-form result.
     */
    public interface AddressCallback extends BoolCallback {
        @Override
        void onResult(boolean isDomestic);

        void onNoLocation();

        void onAddressResult(boolean isDomestic, double latitude, double longitude, String address);
    }

    public interface CoordinateCallback extends BoolCallback {
        @Override
        void onResult(boolean isDomestic);

        void onCoordinateResult(boolean isDomestic, double latitude, double longitude, String city, String country);
    }

    public interface GeoCallback extends BoolCallback {
        @Override
        void onResult(boolean isDomestic);

        void onGeoResult(boolean isDomestic, double latitude, double longitude, String countryCode, String country);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                int type = location.getLocationType();
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                String city = location.getCity();
                String country = location.getCountry();
                LogUtils.logDebug("map location result:type : " + type + ", lat: " + latitude + ", lng: " + longitude + ", city: " + city + ", country: " + country);

                if (callback != null) {
                    boolean isDomestic = CoordinateConverter.isAMapDataAvailable(latitude, longitude);
                    callback.onLocated(isDomestic, latitude, longitude, city, country);
                }
            } else {
                LogUtils.logDebug("map location result:location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                if (LocationHelper.this.callback != null) {
                    LocationHelper.this.callback.onError(location.getErrorInfo());
                }
                if (LocationHelper.this.callback != null && 12 == location.getErrorCode()) {
                    LocationHelper.this.callback.onNoLocation();
                }
            }
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Replaces this instance's callback and destroys any previous client. A one-shot,
     * high-accuracy client is built on the application context, not the given one, with this
     * instance as its listener.
     */
    public void startLocation(final Context context, final LocationCallback callback) {
        this.callback = callback;
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(BaseApplication.getContext());
        //初始化定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置不开启后台定位
        locationClient.disableBackgroundLocation(true);
        //设置定位监听
        locationClient.setLocationListener(LocationHelper.this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否允许模拟位置
        locationOption.setMockEnable(true);
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否只定位一次
        locationOption.setOnceLocation(true);
        //只定位一次是否等待设备最新GPS数据
        locationOption.setOnceLocationLatest(true);
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Checks only for the sentinel; out-of-range values still count as valid.
     */
    public static boolean isValidCoordinate(double lat, double lng) {
        return INVALID_VALUE != lat && INVALID_VALUE != lng;
    }
}
