package app.selmera.base.network

import app.selmera.base.AppConfig
import app.selmera.lib.base.util.LogUtils

object ServerEnvironment {
    /**
     * Both urls are set at init but stay writable, so callers may replace them later.
     */
    var apiUrl : String = ""
        // The system property API_URL_PROPERTY, when set, wins over every url given here, so a
        // test or a local run can point the app at its own server (e.g. http://127.0.0.1:8080).
        set(value) {
            field = System.getProperty(API_URL_PROPERTY) ?: value
        }

    var webUrl : String

    const val API_URL_PROPERTY = "selmera.apiUrl"

    private const val devApiUrl = "http://api.dev.alpha-host.example"
    private const val testApiUrl = "http://api.test.beta-host.example"
    private const val preApiUrl = "https://api.pre.alpha-host.example"
    private const val prodApiUrl = "https://api.gamma-host.example"
    /**
     * appStatus is read once, at first use of this object. Later changes to it do not move either
     * url.
     */
    init {
        LogUtils.logDebug("当前环境为："+AppConfig.appStatus)
        // 1: dev, 2: test, 4: pre, 其他: 正式环境
        apiUrl = when(AppConfig.appStatus) {
            1 -> devApiUrl
            2 -> testApiUrl
            4 -> preApiUrl
            else -> prodApiUrl
        }
    }
    private const val devWebUrl = "http://dev.alpha-host.example"
    private const val testWebUrl = "http://test.delta-host.example"
    private const val preWebUrl = "http://www.pre.alpha-host.example"
    private const val prodWebUrl = "https://epsilon-host.example"

    init {
        // Uses the same status codes as apiUrl. Any value other than 1, 2 or 4 selects production.
        webUrl = when(AppConfig.appStatus) {
            1 -> devWebUrl
            2 -> testWebUrl
            4 -> preWebUrl
            else -> prodWebUrl
        }
    }
}
