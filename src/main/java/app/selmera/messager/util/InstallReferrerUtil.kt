/*
 * Reads the Play install referrer once and saves its text to MmkvStore under "install_referrer".
 * The connection is asynchronous, so the value is stored later, inside the listener, not when
 * fetchReferrer returns.
 */
package app.selmera.messager.util

import android.content.Context
import android.util.Log
import app.selmera.lib.base.util.MmkvStore
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

object InstallReferrerUtil {
    @JvmStatic
    fun fetchReferrer(context: Context){
        val client = InstallReferrerClient.newBuilder(context)
            .build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Any non-OK response skips the read, but the connection is still closed below.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try{
                        Log.d("InstallReferrerUtil", "onInstallReferrerSetupFinished: ${client.installReferrer?.installReferrer}")
                        // A null referrer is stored as null, with no fallback value.
                        MmkvStore.put("install_referrer", client.installReferrer?.installReferrer)
                    } catch (e: Exception) {
                        Log.e("InstallReferrerUtil", "onInstallReferrerSetupFinished: $e")
                    }


                }
                // Closed after every setup result, so a later fetch needs a new client, which
                // fetchReferrer builds on each call.
                client.endConnection()
            }

            // A disconnect is only logged; there is no retry.
            override fun onInstallReferrerServiceDisconnected() {
                Log.e("InstallReferrerUtil", "onInstallReferrerServiceDisconnected")
            }
        })
    }
}
