package app.selmera.base.listener;

import app.selmera.base.bean.LocationGeoInfo;

/**
 * Callback for a location lookup: geo info on success, the Throwable on failure.
 */
public interface LocationListener {

    void onLocationSuccess(LocationGeoInfo geoInfo);

    void onLocationFailure(Throwable throwable);

}
