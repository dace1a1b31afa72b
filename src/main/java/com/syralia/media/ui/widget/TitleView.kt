/*
 * Provides a title bar with back, title and menu text views plus a divider line, all inflated from
 * one layout and exposed for direct styling. Back and menu taps are routed to the onClickBack and
 * onClickMenu properties, which are read at click time, so they can be assigned after
 * construction. When no back handler is set, the host activity is finished instead. The setters
 * pair a drawable or string resource with a text color and size, falling back to a shared default
 * color and a 16-unit adapted size.
 */
package com.syralia.media.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syralia.ext.bindClick
import com.syralia.ext.setCompoundDrawableIds
import com.syralia.ext.setRelativeDrawables
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.toAdaptedFloatCompact
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.ui.R
import com.syralia.utils.ResourceLoader

class TitleView @JvmOverloads constructor(context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TITLE_HEIGHT = 48
    }

    val titleView: TextView by lazy { findViewById<TextView>(R.id.media_ui_title_tv_title) }
    val backView: TextView by lazy { findViewById<TextView>(R.id.media_ui_title_tv_back) }
    val menuView: TextView by lazy { findViewById<TextView>(R.id.media_ui_title_tv_menu) }
    val lineView: View by lazy { findViewById<View>(R.id.media_ui_title_line) }

    /**
     * Computed once from the 48 constant and used both for this view's own layout params and for
     * getTitleHeight.
     */
    private val titleHeight = TITLE_HEIGHT.toAdaptedIntCompact()

    var onClickBack: ((View) -> Unit)? = null
    var onClickMenu: ((View) -> Unit)? = null

    init {
        // Only a default: a parent that adds this view with its own params replaces them.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight)
        // The lazy view properties look up children of this layout, so none of them may be touched
        // before inflation.
        View.inflate(context, R.layout.media_ui_view_title, this)

        backView.bindClick {
            val onClick = onClickBack
            // Without a handler the context is cast to Activity, so this fallback needs the view
            // to be created with an Activity context.
            if (onClick == null) {
                (context as Activity).finish()
            } else {
                onClick(this)
            }
        }
        menuView.bindClick {
            onClickMenu?.invoke(this)
        }
    }

    fun setLineVisible(isShow: Boolean) {
        lineView.setVisibleOrGone(isShow)
    }

    fun setMenuVisible(isShow: Boolean) {
        menuView.setVisibleOrGone(isShow)
    }

    fun showTitle(isShow: Boolean) {
        titleView.setVisibleOrGone(isShow)
    }

    fun setBackResource(@DrawableRes resId: Int?) {
        if (resId == null) {
            backView.setRelativeDrawables(null)
        } else {
            backView.setCompoundDrawableIds(resId)
        }
    }
    /**
     * A null strRes clears the text through orEmpty, and a null textSizeDP keeps the current size;
     * the size is applied in dip units.
     */
    fun setBackText(@StringRes strRes: Int?, @ColorInt color: Int = ResourceLoader.getColor(R.color.media_ui_cl_333333),
                                  textSizeDP: Float? = 16.toAdaptedFloatCompact()) {
        backView.text = strRes?.let { ResourceLoader.getString(it) }.orEmpty()
        backView.setTextColor(color)
        if(textSizeDP != null)
            backView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDP)
    }
    fun setBlackBack(){
        setBackResource(R.drawable.media_ui_ic_back_black)
        backView.setTextColor(ResourceLoader.getColor(R.color.media_ui_cl_333333))
    }

    fun setWhiteBack(){
        setBackResource(R.drawable.media_ui_mirror_ic_back)
        backView.setTextColor(Color.WHITE)
    }

    fun setMenuResource(@DrawableRes resId: Int?) {
        if (resId == null) {
            menuView.setRelativeDrawables(null)
        } else {
            menuView.setCompoundDrawableIds(resId)
        }
    }

    fun getTitleHeight(): Int {
        return titleHeight
    }

    fun setMenuText(@StringRes strRes: Int?, @ColorInt color: Int = ResourceLoader.getColor(R.color.media_ui_cl_333333),
            textSizeDP: Float? = 16.toAdaptedFloatCompact()) {
        menuView.text = strRes?.let { ResourceLoader.getString(it) }.orEmpty()
        menuView.setTextColor(color)
        if(textSizeDP != null)
            menuView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDP)
    }

    fun setTitle(@StringRes strRes: Int,
            @ColorInt color: Int = ResourceLoader.getColor(R.color.media_ui_cl_333333),
            onClick: ((View) -> Unit)? = null) {
        // Resolves the string and delegates, so both overloads style and bind the title the same
        // way.
        setTitle(ResourceLoader.getString(strRes), color, onClick)
    }

    fun reset() {

    }

    fun setTitle(strRes: String?,
            @ColorInt color: Int = ResourceLoader.getColor(R.color.media_ui_cl_333333),
            onClick: ((View) -> Unit)? = null) {
        titleView.text = strRes
        titleView.setTextColor(color)
        titleView.bindClick(onClick)
    }
}
