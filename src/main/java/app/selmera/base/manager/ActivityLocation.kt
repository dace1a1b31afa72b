package app.selmera.base.manager

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.selmera.base.bean.LocationGeoInfo
import app.selmera.base.listener.LocationListener
import java.util.WeakHashMap

/**
 * One location request of a screen: errorCode 0 with the region (ISO code, e.g. "CN"), the
 * country's name and its dialing code (e.g. 86); any other errorCode when no place was found.
 */
class LocationResult(
    val errorCode: Int,
    val region: String? = null,
    val country: String? = null,
    val regionCode: Int = 0
)

private val locationCallbacks = WeakHashMap<FragmentActivity, (LocationResult) -> Unit>()

/** Sets where this screen's requestLocation() hands its result. */
fun FragmentActivity.registerActivityLocation(callback: (LocationResult) -> Unit) {
    if (locationCallbacks.put(this, callback) == null) {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) locationCallbacks.remove(this)
        })
    }
}

fun hasLocationPermission(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

/**
 * Asks for the location permission, locates the device (LocationHelper.locate) and names the place
 * (LocationHelper.geocodeLocation); the outcome goes to the callback set by registerActivityLocation.
 */
fun FragmentActivity.requestLocation() {
    val callback = locationCallbacks[this] ?: return
    val activity = this
    LocationHelper.locate(activity, object : LocationHelper.AddressCallback {
        override fun onResult(isDomestic: Boolean) {}

        override fun onNoLocation() = callback(LocationResult(-1))

        override fun onAddressResult(isDomestic: Boolean, latitude: Double, longitude: Double, address: String?) {
            LocationHelper.geocodeLocation(activity, latitude, longitude, object : LocationListener {
                override fun onLocationSuccess(geoInfo: LocationGeoInfo) = callback(LocationResult(0,
                    geoInfo.countryCode, geoInfo.countryName, geoInfo.countryPhoneCode?.toIntOrNull() ?: 0))

                override fun onLocationFailure(throwable: Throwable?) = callback(LocationResult(-1))
            })
        }
    })
}
