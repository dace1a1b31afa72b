package app.selmera.lib.message.bean

/**
 * Speech-to-text of a voice message: the task, its status, the text, how often it failed, and
 * whether the text is shown.
 */
class AudioRecognitionResult {
    var taskId: String? = null
    var status: Int = 0
    var result: String? = null
    var failCount: Int = 0
    var isExpand: Boolean = false

    fun isFail(): Boolean = status == STATUS_FAIL

    companion object {
        const val STATUS_FAIL = 3
    }
}
