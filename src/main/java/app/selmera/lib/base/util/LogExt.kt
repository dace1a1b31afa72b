package app.selmera.lib.base.util

/**
 * Kotlin shorthands for LogUtils and GsonUtils.
 */
fun logDebug(msg: String) = LogUtils.logDebug(msg)

@JvmName("logDebugText")
fun String.logDebug() = LogUtils.logDebug(this)

fun String.logException(tr: Throwable?) = LogUtils.logException(this, tr)

/** This object as JSON, through GsonUtils. */
fun Any?.toJson(): String = GsonUtils.toJson(this)
