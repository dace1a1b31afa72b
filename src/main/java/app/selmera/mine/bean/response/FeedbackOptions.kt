/*
 * Feedback choice whose fields are all required except isSelected, which defaults to false.
 */
package app.selmera.mine.bean.response

data class FeedbackOptions(
    var id: String, var name: String, var sort: Int, var created: Long, var updated: Long,
    var isSelected: Boolean = false
)
