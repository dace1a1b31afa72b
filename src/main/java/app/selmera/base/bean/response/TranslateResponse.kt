package app.selmera.base.bean.response

/**
 * A translation: the text at once, or a task id when the text comes later.
 */
data class TranslateResponse(
    var result: String? = null,
    var taskId: String? = null,
)
