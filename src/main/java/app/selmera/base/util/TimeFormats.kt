package app.selmera.base.util

/** This time in milliseconds as TimeUtil's short date and time. */
fun Long.toShortDateTime(): String = TimeUtil.formatShortDateTime(this)
