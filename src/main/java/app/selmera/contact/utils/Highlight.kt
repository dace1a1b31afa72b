/*
 * Colors the first case-insensitive regex match in origin and passes the spanned text to complete,
 * returning whether it did so. When display differs from origin, the match offsets move to the
 * last place origin occurs inside display, so only that part of the longer text is colored. The
 * pattern is compiled on every call.
 */
package app.selmera.contact.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.contact.R
import java.util.regex.Pattern

fun highlightMatch(
    regex: String,
    origin: String?,
    display: String? = null,
    complete: (SpannableString) -> Unit,
): Boolean {
    if (origin.isNullOrEmpty()) return false
    val search = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
    val spanText = SpannableString(origin)
    val match = search.matcher(spanText)
    if (match.find()) {
        var start = match.start()
        var end = match.end()

        val data = if (display != null && display != origin) {
            // Example: origin "ann" and display "Ann (ann)". The lastIndexOf search is
            // case-sensitive and finds 5, so the match 0..3 becomes 5..8. If origin is absent from
            // display, the method returns false and complete is not called.
            val startIndex = display.lastIndexOf(origin)
            if (startIndex < 0) return false
            start += startIndex
            end += startIndex
            SpannableString(display)
        } else {
            spanText
        }

        val colorSpan = ForegroundColorSpan(
            ResourceUtil.getColor2(R.color.color_F43579)
        )
        data.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        complete(data)
        return true
    }
    return false
}
