/*
 * Collects text and image pieces as an ordered list of nodes and turns them into one styled,
 * clickable SpannableStringBuilder. Each add or append method only records a SpanNode and returns
 * the builder for chaining; nothing becomes a span until build runs. build appends each node's
 * content in order, then attaches that node's image, link, click and style spans over exactly the
 * characters it just appended. The list is never cleared, so build can be called again, and each
 * call yields a fresh string from the same nodes.
 */
package com.syralia.helper.span

import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Log
import androidx.annotation.DrawableRes
import com.syralia.utils.AppContextHolder
import com.syralia.utils.ResourceLoader
import java.io.File

class SpanBuilder {

    private val tag = "SpanBuilder"

    /**
     * Nodes are kept in insertion order, and build renders them in that order.
     */
    private val nodes = mutableListOf<SpanNode>()


    fun addBitmap(
        content: String? = "",
        imageSource: Bitmap? = null,
        clickable: ((String) -> Unit)? = null
    ) = this.apply {
        addNode(content, imageSource, clickable)
    }

    fun addDrawable(
        content: String? = "",
        imageSource: Drawable? = null,
        clickable: ((String) -> Unit)? = null
    ) = this.apply {
        addNode(content, imageSource, clickable)
    }

    fun addFile(
        content: String? = "",
        imageSource: File? = null,
        clickable: ((String) -> Unit)? = null
    ) = this.apply {
        addNode(content, imageSource, clickable)
    }

    /**
     * This resource variant takes no click handler; addDrawableResClickable is the variant that
     * attaches one.
     */
    fun addDrawableRes(
        content: String? = "",
        @DrawableRes imageSource: Int? = null

    ) = this.apply {
        addNode(content, imageSource)
    }

    fun addDrawableResClickable(
        content: String? = "",
        @DrawableRes imageSource: Int? = null,
        clickable: ((String) -> Unit)? = null

        ) = this.apply {
        addNode(content, imageSource, clickable)
    }


    fun addImagePath(
        content: String? = "",
        imageSourceFilePath: String? = null,
        clickable: ((String) -> Unit)? = null
    ) = this.apply {
        addNode(content, imageSourceFilePath, clickable)
    }

    /**
     * The string is read from resources when this method is called, not when build runs.
     */
    fun appendStringRes(
        strId: Int,
        spanStyle: SpanStyle? = null
    ) = this.apply {
        nodes += SpanNode(
            ResourceLoader.getString(strId),
            spanStyle = spanStyle
        )
    }

    fun appendStringResClickable(
        strId: Int,
        spanStyle: SpanStyle? = null,
        clickable: ((String) -> Unit)? = null

        ) = this.apply {
        nodes += SpanNode(
            ResourceLoader.getString(strId),
            spanStyle = spanStyle,
            clickable = clickable
        )
    }

    fun appendStyledText(
        content: String? = "",
        spanStyle: SpanStyle? = null,
        clickable: ((String) -> Unit)? = null
    ) = this.apply {
        nodes += SpanNode(content, spanStyle = spanStyle, clickable = clickable)
    }

    /**
     * The url is stored on the node. build wraps it in a UrlSpanClicker, and if a clickable is
     * also given, it gets its own CallbackClickableSpan over the same text.
     */
    fun appendLinkText(
        content: String? = "",
        url: String? = "",
        spanStyle: SpanStyle? = null,
        clickable: ((String) -> Unit)? = null
    ) = this.apply {
        nodes += SpanNode(content, url = url,spanStyle = spanStyle, clickable = clickable)
    }

    fun build(): SpannableStringBuilder {
        val spanBuilder = SpannableStringBuilder()
        nodes.forEach { node ->
            appendNode(spanBuilder, node)
        }
        return spanBuilder
    }

    private fun appendNode(spanBuilder: SpannableStringBuilder, node: SpanNode) {
        // start is the length before this node's text, so every span below covers from start to
        // the end, which is exactly this node's content. With empty content, that range is empty.
        val start = spanBuilder.length
        spanBuilder.append(node.content ?: "")
        // This is called for every node. A node without an image has a null source, which reaches
        // the else branch, only logs, and adds no span.
        appendImageSource(node.imageSource, spanBuilder, start)
        node.url?.let {
            applySpan(
                spanBuilder,
                start,
                UrlSpanClicker(
                    it,
                    node.spanStyle?.color,
                    node.spanStyle?.underline,
                    node.clickable
                )
            )
        }
        node.clickable?.let { clickableAction ->
            applySpan(
                spanBuilder, start,
                CallbackClickableSpan(
                    node.spanStyle?.color,
                    node.spanStyle?.underline,
                    clickableAction
                )
            )
        }
        // Nodes without a style stop here, after their image, link and click spans are added.
        val spanStyle = node.spanStyle ?: return

        spanStyle.color?.let {
            // For the foreground span, color is passed through ResourceLoader.getColor; the
            // clickable spans above receive it unconverted.
            applySpan(spanBuilder, start, ForegroundColorSpan(ResourceLoader.getColor(it)))
        }
        spanStyle.bgColor?.let {
            applySpan(spanBuilder, start, BackgroundColorSpan(it))
        }
        spanStyle.textSize?.let {
            // The true argument makes the size count in density-independent pixels.
            applySpan(spanBuilder, start, AbsoluteSizeSpan(it, true))
            applySpan(spanBuilder, start, FontSizeSpan(it))
        }
        if (spanStyle.underline == true) {
            applySpan(spanBuilder, start, UnderlineSpan())
        }
        if (spanStyle.strikethrough == true) {
            applySpan(spanBuilder, start, StrikethroughSpan())
        }
        // Bold and italic are applied last, after all the other style spans.
        applySpanStyle(spanStyle, spanBuilder, start)
    }

    private fun appendImageSource(
        imageSource: Any?,
        spanBuilder: SpannableStringBuilder,
        start: Int
    ) {
        // Every supported source ends up as a Drawable. A String path, a File and a Uri are
        // decoded to a bitmap first, and a failed decode leaves drawable null.
        val drawable: Drawable? = when (imageSource) {
            is Int -> ResourceLoader.getDrawable(imageSource) //DRAWABLE_RES
            is String -> {
                ResourceLoader.decodeFileBitmap(imageSource)
                    ?.let {
                        BitmapDrawable(
                            AppContextHolder.getAppContext().resources,
                            it
                        )
                    }
            }
            is Bitmap -> BitmapDrawable(AppContextHolder.getAppContext().resources, imageSource)
            is Drawable -> imageSource
            is File -> {
                ResourceLoader.decodeFileBitmap(imageSource.path)
                    ?.let {
                        BitmapDrawable(
                            AppContextHolder.getAppContext().resources,
                            it
                        )
                    }
            }
            is Uri -> {
                // Uri.path is only the path component, and it is decoded as a file path.
                ResourceLoader.decodeFileBitmap(imageSource.path)
                    ?.let {
                        BitmapDrawable(
                            AppContextHolder.getAppContext().resources,
                            it
                        )
                    }
            }
            else -> {
                Log.e(tag, "不支持该类型数据")
                return
            }
        }
        // a null drawable still gets a span; DrawableImageSpan substitutes an empty ColorDrawable
        applySpan(spanBuilder, start, DrawableImageSpan(drawable))
    }

    private fun applySpanStyle(
        spanStyle: SpanStyle,
        spanBuilder: SpannableStringBuilder,
        start: Int
    ) {
        // When both flags are set, a single BOLD_ITALIC span is used, and the return skips the two
        // single-style spans below.
        if (spanStyle.bold == true && spanStyle.italic == true) {
            applySpan(spanBuilder, start, StyleSpan(Typeface.BOLD_ITALIC))
            return
        }
        if (spanStyle.bold == true) {
            applySpan(spanBuilder, start, StyleSpan(Typeface.BOLD))
        }
        if (spanStyle.italic == true) {
            applySpan(spanBuilder, start, StyleSpan(Typeface.ITALIC))
        }
    }

    private fun applySpan(
        spanBuilder: SpannableStringBuilder,
        start: Int,
        characterStyle: CharacterStyle,
    ) {
        // The span ends at the builder's current length. With INCLUSIVE_EXCLUSIVE, text that later
        // nodes append lands after the end and does not take on this node's spans.
        spanBuilder.setSpan(
            characterStyle,
            start,
            spanBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    private fun addNode(
        content: String?,
        imageSource: Any?,
        clickable: ((String) -> Unit)? = null
    ): Boolean {
        // The add on mutableListOf always returns true, and the public methods ignore the result
        // through apply.
        return nodes.add(
            SpanNode(
                content = content,
                imageSource = imageSource,
                clickable = clickable
            )
        )
    }


}
