/*
 * Fetches the guest actions config once and caches it in memory; getConfig is the suspend path and
 * get wraps it in LiveData.
 */
package app.selmera.base.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.selmera.base.bean.requestApi
import app.selmera.base.bean.response.ResponseH5Config
import app.selmera.base.network.ApiServices
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object H5Config {

    @Volatile
    private var cachedConfig: ResponseH5Config? = null

    /**
     * 使用全局scope不会超出app的生命周期
     */
    @Deprecated("GlobalScope生命周期跟随app", ReplaceWith("getConfig()"))
    @JvmStatic
    fun get(): LiveData<ResponseH5Config?> {
        // Each call gets a new LiveData, which never emits if the fetch yields nothing.
        val liveData = MutableLiveData<ResponseH5Config?>()
        cachedConfig?.let {
            liveData.postValue(it)
        } ?: GlobalScope.launch {
            getConfig()?.let {
                liveData.postValue(it)
            }
        }
        return liveData
    }


    suspend fun getConfig(): ResponseH5Config? {
        cachedConfig?.apply {
            return this
        }
        // No lock guards this, so parallel callers may each send the request.
        val result = requestApi({
            ApiServices.commonApi.getGuestActions()!!
        })
        // Only a code 0 result with data is cached; otherwise the earlier cache, possibly null, is
        // returned.
        if (result.code == 0) {
            result.data?.apply {
                cachedConfig = this
            }
        }
        return cachedConfig
    }
}
