/*
 * Answers connectivity questions from the system ConnectivityManager, fetched fresh from the
 * application context on each call. The checks walk every network the manager lists and ask each
 * for its NetworkInfo, so a connected network counts even when it is not the default one.
 * isNetworkAvailable and hasNetworkType turn exceptions into false.
 */
package com.syralia.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build

object NetworkUtils {
    private fun getConnectivityManager(): ConnectivityManager? {
        val connectivityManager =
            AppContextHolder.appContext.getSystemService(Context.CONNECTIVITY_SERVICE)
        // A missing service, or one of another type, gives null, which every caller treats as no
        // network.
        if (connectivityManager is ConnectivityManager) {
            return connectivityManager
        }
        return null
    }

    /**
     * Re-queried on every read; nothing is cached.
     */
    private val activeNetworkInfo: NetworkInfo?
        get() = getConnectivityManager()?.activeNetworkInfo

    /**
     * @return 当前是否有已连接的网络。
     */
    fun isNetworkAvailable(): Boolean {
        var result: Boolean
        try {
            // isAnyNetworkConnected has no try block of its own, so this wrapper is where a
            // failure becomes false.
            result = isAnyNetworkConnected()
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }
        return result
    }

    private fun isAnyNetworkConnected(): Boolean {
        val connectivityManager = getConnectivityManager()
        val networks = connectivityManager?.allNetworks
        if (networks != null) {
            for (network in networks) {
                val networkInfo = connectivityManager.getNetworkInfo(network)
                if (networkInfo != null && networkInfo.isConnected) {
                    return true
                }
            }
        }
        return false
    }

    fun isWifiConnected(): Boolean {
        return hasNetworkType(ConnectivityManager.TYPE_WIFI)
    }

    fun isMobileConnected(): Boolean {
        return hasNetworkType(ConnectivityManager.TYPE_MOBILE)
    }

    /**
     * Wi-Fi and mobile are checked separately, so a device connected on both returns true for
     * each.
     */
    private fun hasNetworkType(netType: Int = ConnectivityManager.TYPE_MOBILE): Boolean {
        try {
            val connectivityManager = getConnectivityManager()
            val networks = connectivityManager?.allNetworks
            if (networks != null) {
                for (i in networks.indices) {
                    val networkInfo = connectivityManager?.getNetworkInfo(networks[i])
                    // Both the type and the connection state are checked, so a listed but
                    // disconnected network of the type does not count.
                    if (networkInfo != null && networkInfo.type == netType && networkInfo.isConnected) {
                        return true
                    }
                }
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @Suppress("DEPRECATION")
    fun isWifiConnectedCompat(): Boolean {
        var result = false
        // Before API 21 only the active network counts. From 21 on, any connected Wi-Fi network
        // counts, and exceptions here are not caught.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            val networkInfo = getConnectivityManager()?.activeNetworkInfo
            // True only when an active network exists and is Wi-Fi; its connection state is not
            // checked on this branch.
            result = !(networkInfo == null || networkInfo.type != ConnectivityManager.TYPE_WIFI)
        } else {
            val connectivityManager = getConnectivityManager()
            val networks = connectivityManager?.allNetworks
            if (networks != null) {
                for (network in networks) {
                    val networkInfo = connectivityManager.getNetworkInfo(network)
                    if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected) {
                        result = true
                        break
                    }
                }
            }
        }
        return result
    }

}
