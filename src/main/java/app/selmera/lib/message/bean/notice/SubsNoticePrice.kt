package app.selmera.lib.message.bean.notice

/**
 * Custom notice 1003 of type 2, carrying a SubsPriceNotice.
 */
data class SubsNoticePrice(
    var type: Int = 0,
    var data: SubsPriceNotice? = null,
)
