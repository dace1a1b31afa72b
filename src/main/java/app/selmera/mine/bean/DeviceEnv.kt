/*
 * Immutable value holder grouping endpoint URLs, network state, device identity, app version and
 * locale.
 */
package app.selmera.mine.bean

/**
 * Data-class equality compares all eleven fields, so instances match only when every value does.
 */
data class DeviceEnv(
    val webocketUrl: String,
    val appUrl: String,
    val ip4: String,
    val ip6: String,
    val isWifi: Boolean,
    val cellularNetwork: String,
    val deviceId: Long,
    val appVersion: String,
    val os: String,
    val lang: String,
    val countryCode: String,
)
