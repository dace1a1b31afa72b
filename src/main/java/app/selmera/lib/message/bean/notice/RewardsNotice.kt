package app.selmera.lib.message.bean.notice

/**
 * A prize won (custom notice 1002): the message shown and how long the prize lasts.
 */
data class RewardsNotice(
    var message: String? = null,
    var duration: Int = 0,
)
