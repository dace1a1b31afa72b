/*
 * Splash settings: mode defaults to 1, times to 0; both timestamps required.
 */
package app.selmera.login.bean

data class SplashDisplayConfig(var mode: Int = 1, var times: Int = 0, var lastEffectiveTime: Long, var startEffectiveTime: Long)
