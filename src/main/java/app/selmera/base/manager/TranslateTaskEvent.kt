package app.selmera.base.manager

/**
 * Posted when a translation is queued on the server: the message (by seq and room flag) and its
 * translate status.
 */
data class TranslateTaskEvent(val seq: Long, val status: Int, val isRoom: Boolean)
