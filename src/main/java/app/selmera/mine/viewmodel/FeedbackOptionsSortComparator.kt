/*
 * Orders feedback options ascending by their sort value, compared with Kotlin's compareValues.
 */
package app.selmera.mine.viewmodel

import app.selmera.mine.bean.response.FeedbackOptions

internal class FeedbackOptionsSortComparator : Comparator<FeedbackOptions> {
    override fun compare(o1: FeedbackOptions, o2: FeedbackOptions): Int =
        compareValues(o1.sort, o2.sort)
}
