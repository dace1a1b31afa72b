package app.selmera.lib.message.bean.notice

/**
 * Custom notice 1003 of type 1, carrying a SubsStateNotice.
 */
data class SubsNoticeState(
    var type: Int = 0,
    var data: SubsStateNotice? = null,
)
