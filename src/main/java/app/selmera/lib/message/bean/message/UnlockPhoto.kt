package app.selmera.lib.message.bean.message

/**
 * An item of a private album unlock notice.
 */
data class UnlockPhoto(
    var type: Int = 0,
    var thumbnail: String? = null,
    var url: String? = null,
    var size: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var duration: Int = 0,
)
