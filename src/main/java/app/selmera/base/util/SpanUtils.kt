/*
 * Styles TextView text with spans. Substrings found by their first occurrence are colored or made
 * clickable, icons are placed at the text's ends through DiamondIconSpan, and a regex match can be
 * colored in origin or, shifted, in a longer display string. Every span uses
 * SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span's edges is not styled. Unit conversions use
 * the system display metrics rather than a view's context.
 */
package app.selmera.base.util

import android.content.res.Resources
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.selmera.base.R
import app.selmera.base.view.DiamondIconSpan
import app.selmera.comp.base.util.ResourceUtil
import java.util.regex.Matcher
import java.util.regex.Pattern

object SpanUtils {
    /**
     * 创建可点击的 Span，可设置是否带下划线及文字颜色
     */
    @JvmStatic
    fun createClickableSpan(
        underline: Boolean = false,
        @ColorRes colorRes: Int = R.color.color_F43579,
        listener: () -> Unit,
    ): ClickableSpan {
        return object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                // The parent applies the default link color and underline; the two lines after it
                // override both on each redraw.
                super.updateDrawState(ds)
                ds.isUnderlineText = underline
                ds.color = ResourceUtil.getColor2(colorRes)
            }

            /**
             * Ignores the tapped view and only calls the listener.
             */
            override fun onClick(widget: View) {
                listener.invoke()
            }
        }
    }

    /**
     * 设置带链接/普通 Span 的文本控件。
     *
     * @param all 完整文案的字符串资源 ID
     * @param parts 每个需要高亮的片段配置
     *              first = 子串字符串资源 ID
     *              second = 颜色资源 ID
     *              third = 可选点击回调；有回调则绑定 ClickableSpan，否则仅着色
     */
    @JvmStatic
    fun TextView.setClickableText(
        @StringRes all: Int,
        vararg parts: Triple<Int, Int, (() -> Unit)?>,
    ) {
        val content = context.getString(all)
        val ss = SpannableString(content)

        for (span in parts) {
            val text = context.getString(span.first)
            // Only the first occurrence is styled; a part missing from the full text is skipped
            // without error.
            val start = content.indexOf(text)
            if (start == -1) continue
            val listener = span.third
            if (listener != null) {
                ss.setSpan(createClickableSpan(colorRes = span.second, listener = listener), start, start + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Without LinkMovementMethod a ClickableSpan gets no taps; it is set only when at
                // least one found part has a listener.
                movementMethod = LinkMovementMethod.getInstance()
            } else {
                ss.setSpan(ForegroundColorSpan(ResourceUtil.getColor2(span.second)), start, start + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        text = ss
    }

    /**
     * 将文本中指定关键字高亮
     *
     * @param total     原始文本
     * @param color     高亮颜色（默认蓝色 #3bc3ff）
     * @param arg       需要高亮的关键字
     */
    fun TextView.setHighlightedText(
        total: String,
        @ColorInt color: Int = Color.parseColor("#3bc3ff"),
        vararg arg: Any,
    ) {
        val spannable = SpannableString(total)
        for (keyword in arg) {
            // toString lets numbers and other objects serve as keywords; again, only the first
            // occurrence is colored.
            val k = keyword.toString()
            val start = total.indexOf(k)
            if (start != -1) {
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    start + k.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }
        text = spannable
    }

    /**
     *  屏幕高度
     */
    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    /**
     *  屏幕宽度
     */
    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    fun dpToPx(dp: Int): Int = DensityUtil.dpToPx(dp)

    fun dp2px(dp: Int): Int = DensityUtil.dpToPx(dp)

    /**
     * toInt truncates, so a value of 10.5 px becomes 10.
     */
    fun spToPx(sp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), Resources.getSystem().displayMetrics).toInt()

    /**
     *  dp转px
     */
    val Int.dp: Int
        get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()

    /**
     * Keeps the fractional pixels that dp drops.
     */
    val Int.dpF: Float
        get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)

    /**
     *  sp转px
     */
    val Int.sp: Float
        get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), Resources.getSystem().displayMetrics)

    /** 关键词前的文本过长时截断，并高亮关键词。 */
    fun SpannableString.truncateSpan(
        matchStart: Int,
        matchEnd: Int,
        prefixLength: Int,
    ): SpannableString {
        var spannable = this
        val trimStart = matchStart - prefixLength
        // Example: prefixLength 5, matchStart 40 and matchEnd 44 give trimStart 35. Indices 5 to
        // 30 (26 characters) become "...", which shrinks the text by 23, and the keyword is
        // colored at 17 to 21. The nine characters before the keyword stay. When trimStart is 20
        // or less, the string is returned unchanged and nothing is colored.
        if (trimStart > 20) {
            val truncated = "..."
            // 截断关键词前面的长文本，保留前缀
            spannable = SpannableString(spannable.replaceRange(prefixLength..matchStart - 10, truncated))
            // 索引偏移量：被替换区间长度减去省略号长度
            val deltaStart = trimStart - 12
            spannable.setSpan(
                ForegroundColorSpan(ResourceUtil.getColor2(R.color.color_F43579)),
                matchStart - deltaStart,
                matchEnd - deltaStart,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        return spannable
    }


    fun TextView.setTextWithDrawables(
        @StringRes res: Int = 0,
        @DrawableRes leftDrawableRes: Int = 0,
        @DrawableRes rightDrawableRes: Int = 0,
    ) {
        // Two spaces are added on each icon side: the span replaces the outer space with the icon,
        // and the inner space leaves a gap before the text.
        val end = if (rightDrawableRes != 0) "  " else ""
        val start = if (leftDrawableRes != 0) "  " else ""
        // res 0 reuses the current text through toString, which drops any spans it had.
        val displayText = if (res != 0) context.getString(res) else text.toString()
        // 构建文本
        val builder = SpannableStringBuilder("$start$displayText$end")
        // 设置右侧图标
        if (rightDrawableRes != 0) {
            // The right icon covers the last character, which the padding makes a space.
            builder.setSpan(DiamondIconSpan(context, rightDrawableRes), builder.length - 1, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // 设置左侧图标
        if (leftDrawableRes != 0) {
            builder.setSpan(DiamondIconSpan(context, leftDrawableRes), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // 设置文本
        text = builder
    }

    fun TextView.setContentWithDrawables(
        content: String?,
        @DrawableRes leftDrawableRes: Int = 0,
        @DrawableRes rightDrawableRes: Int = 0,
    ) {
        val end = if (rightDrawableRes != 0) "  " else ""
        val start = if (leftDrawableRes != 0) "  " else ""
        // A null content reuses the current text as plain characters.
        val displayText = content ?: text.toString()
        // 构建文本
        val builder = SpannableStringBuilder("$start$displayText$end")
        // 设置右侧图标
        if (rightDrawableRes != 0) {
            builder.setSpan(DiamondIconSpan(context, rightDrawableRes), builder.length - 1, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // 设置左侧图标
        if (leftDrawableRes != 0) {
            builder.setSpan(DiamondIconSpan(context, leftDrawableRes), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // 设置文本
        text = builder
    }

    /**
     * 通过正则表达式在 origin 中查找第一个匹配项，
     * 找到后将其在 display 中对应位置着色（色值 F43579）并回调。
     * 返回匹配结果（若未找到匹配则返回 false）。
     */
    fun linkify(
        regex: String,
        origin: String?,
        display: String? = null,
        complete: (SpannableString) -> Unit,
    ): Boolean {
        if (origin.isNullOrEmpty()) return false

        // The regex is compiled on each call and matched case-insensitively; only the first match
        // is used.
        val pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
        var showSpan = SpannableString(origin)
        val matcher: Matcher = pattern.matcher(showSpan)

        if (matcher.find()) {
            var start = matcher.start()
            var end = matcher.end()
            // With no display, or one equal to origin, the span goes on origin at the match's own
            // indices.
            if (display != null && display != origin) {
                // Maps the match into display coordinates through the last place origin appears in
                // display. Example: origin "abc", display "Re: abc", match "b" at 1..2, offset 4,
                // colored at 5..6.
                val offset = display.lastIndexOf(origin)
                start += offset
                end += offset
                showSpan = SpannableString(display)
            }
            showSpan.setSpan(
                ForegroundColorSpan(ResourceUtil.getColor2(R.color.color_F43579)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            // The callback runs only when a match is found, right before returning true.
            complete(showSpan)
            return true
        }
        return false
    }

    /**
     * 查找正则匹配项，所处位置着色（色值 F43579）并回调
     * - 返回着色后的 SpannableString，及匹配项的 start、end。
     */
    fun linkifyWithPosition(
        regex: String,
        origin: String?,
        display: String? = null,
        complete: (SpannableString, Int, Int) -> Unit,
    ): Boolean {
        // Works like linkify, but also passes the colored range to the callback.
        if (origin.isNullOrEmpty()) return false

        val pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
        var showSpan = SpannableString(origin)
        val matcher: Matcher = pattern.matcher(showSpan)

        if (matcher.find()) {
            var start = matcher.start()
            var end = matcher.end()
            if (display != null && display != origin) {
                val offset = display.lastIndexOf(origin)
                start += offset
                end += offset
                showSpan = SpannableString(display)
            }
            showSpan.setSpan(
                ForegroundColorSpan(ResourceUtil.getColor2(R.color.color_F43579)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            // start and end are in display coordinates whenever display replaced origin.
            complete(showSpan, start, end)
            return true
        }
        return false
    }
}
