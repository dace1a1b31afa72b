/*
 * Hosts draggable sticker views in a FrameLayout: it creates image or text stickers, connects each
 * one to a single shared listener and tracks which one is currently selected. Stickers added
 * through addSticker with type 1 or 2 count against maxCount when added and are uncounted in the
 * removal override b. Text stickers from addTextSticker skip the limit. The shared listener
 * forwards every sticker event to onStickerListener, recentres stickers dragged out of view and
 * brings reordered stickers to the top. Title settings from setTitleStrRes are copied into each
 * sticker when it is created, so they must be set before stickers are added.
 */
package com.syralia.media.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.IMGStickerData
import com.syralia.utils.ResourceLoader
import listener.StickerEventListener
import me.kareluo.imaging.core.c_2
import me.kareluo.imaging.core.sticker.a_2
import me.kareluo.imaging.core.sticker.e
import me.kareluo.imaging.view.IMGStickerView

class StickerView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attr, defStyle), e.a_2 {

    /**
     * 当前表情数量
     */
    private var stickerCount: Int = 0

    /**
     * 表情数量上限
     */
    private var maxCount = MediaConfig.defaultQuality

    /**
     * [点击，触摸]每次只能选中一个表情
     */
    private var currentSticker: IMGStickerView? = null
    /**
     * Copied into every new sticker by initSticker even when null, unlike the two fields below,
     * which are applied only when set.
     */
    private var titleContent: String? = null
    private var titleStartIcon: Int? = null
    private var titleBgRes: Int? = null

    init {
        // Lets stickers draw past their own bounds instead of being clipped.
        clipChildren = false
    }

    /**
     * The same instance is set on every sticker, so all of them report through it to
     * onStickerListener.
     */
    private val internalListener = object : StickerEventListener {
        override fun onStickerMoved(imgStickerView: IMGStickerView, motionEvent: MotionEvent) {
            onStickerListener?.onStickerMoved(imgStickerView, motionEvent)

            // For example, in a view 800 high the sticker is recentred once its top y reaches at
            // least 800 - g, or its bottom edge y + height is at most g; the same test applies
            // horizontally with width.
            val g = IMGStickerView.G
            // 检查边界
            if (imgStickerView.y + imgStickerView.height - g <= 0 ||
                imgStickerView.y + g >= height ||
                imgStickerView.getX() + imgStickerView.width - g <= 0 ||
                imgStickerView.getX() + g >= width
            ) {
                // 移回中心
                imgStickerView.setX(width / 2f - (imgStickerView.width / 2))
                // Centres by the container's size: a width of 1080 and a sticker width of 301 give
                // x = 540 - 150 = 390, because the sticker's half size is rounded down by Int
                // division.
                imgStickerView.y = height / 2f - (imgStickerView.height / 2)
                onMoveCenter?.invoke(imgStickerView)
            }
        }

        override fun onStickerTouched(imgStickerView: IMGStickerView, motionEvent: MotionEvent) {
            onStickerListener?.onStickerTouched(imgStickerView, motionEvent)
        }

        override fun onStickerTextChanged(imgStickerView: IMGStickerView, text: c_2?) {
            onStickerListener?.onStickerTextChanged(imgStickerView, text)
        }

        override fun onStickerDataChanged(imgStickerView: IMGStickerView, data: IMGStickerData) {
            onStickerListener?.onStickerDataChanged(imgStickerView, data)
        }

        override fun onStickerEvent(code: Int) {
            onStickerListener?.onStickerEvent(code)
        }

        override fun onStickerSelected(imgStickerView: IMGStickerView?) {
            onStickerListener?.onStickerSelected(imgStickerView)
        }

        override fun onStickerDeselected(imgStickerView: IMGStickerView?) {
            onStickerListener?.onStickerDeselected(imgStickerView)
        }

        override fun onStickerReordered(imgStickerView: IMGStickerView, motionEvent: MotionEvent) {
            onStickerListener?.onStickerReordered(imgStickerView, motionEvent)
            // Removing and re-adding with the same layout params appends the sticker as the last
            // child, so the FrameLayout draws it above all the others.
            val params = imgStickerView.layoutParams
            removeView(imgStickerView)
            addView(imgStickerView, params)
        }

    }

    /**
     * 中心区域
     */
    var onMoveCenter: ((IMGStickerView) -> Unit)? = null

    var onShow: ((IMGStickerView) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null
    var onStickerListener: StickerEventListener? = null

    private fun initSticker(
        stickerView: IMGStickerView?, centerX: Float, centerY: Float, stickerData: IMGStickerData?
    ): IMGStickerView? {
        // A null view adds nothing and returns null.
        stickerView ?: return null

        stickerView.setHasTitle(false)
        stickerView.titleContent = titleContent
        titleStartIcon?.let { stickerView.titleStartIcon = it }
        titleBgRes?.let { stickerView.titleBgRes = it }

        stickerView.setShowType(1)
        stickerView.setStickerData(stickerData)
        stickerView.setOnStickerListener(internalListener)

        stickerView.tag = stickerView.hashCode()

        // Float.MAX_VALUE, the default in addSticker, means no position was given; only when both
        // coordinates are real does a pre-draw listener receive the requested centre.
        if (centerX != Float.MAX_VALUE && centerY != Float.MAX_VALUE) {
            stickerView.viewTreeObserver.addOnPreDrawListener(
                StickerPreDrawListener(
                    stickerView, centerX, centerY
                )
            )
        }
        stickerView.setX(this.scrollX.toFloat())
        stickerView.y = this.scrollY.toFloat()
        addView(stickerView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })

        // Scale, rotation and flip from saved data are applied after the view is attached.
        if (null != stickerData) {
            stickerView.setScale(stickerData.scale)
            stickerView.setRotation(stickerData.rotate)
            stickerView.setFlip(stickerData.isFlip)
        }
        stickerView.e(this)
        stickerView.show()
        return stickerView
    }

    private fun showSticker(sticker: IMGStickerView?) {
        sticker ?: return
        // The previous selection is dismissed before the new sticker is handled, so only one
        // sticker at a time is kept as current.
        dismissSticker(currentSticker)
        if (sticker.isShowing()) {
            currentSticker = sticker
        } else if (!sticker.isShowing()) {
            sticker.show()
        }
        onShow?.invoke(sticker)
    }

    override fun <V> a(v: V) where V : View?, V : a_2? {
        // Views that are not IMGStickerView become null, which showSticker ignores.
        showSticker(v as? IMGStickerView)
    }

    override fun <V : View?> b(v: V?): Boolean where  V : a_2? {
        v?: return true
        val isSticker = v is IMGStickerView
        dismissSticker(v as? IMGStickerView)
        v.d(this)
        (v.parent as? ViewGroup)?.removeView(v)
        if (isSticker) {
            // x holds the type stored by addSticker or addTextSticker. Only types 1 and 2 were
            // counted on add, so only they are uncounted here, and the count never goes below 0.
            val type = (v as IMGStickerView).x
            if (type == 2 || type == 1) {
                stickerCount--
                if (stickerCount < 0) {
                    stickerCount = 0
                }
            }
        }
        // Reports true in every case, including null.
        return true
    }

    fun addSticker(
        source: Any?, type: Int = 2,
        centerX: Float = Float.MAX_VALUE,
        centerY: Float = Float.MAX_VALUE,
        stickerData: IMGStickerData? = null
    ): IMGStickerView? {
        if (type == 1 || type == 2) {
            // The check and the increment both happen before the sticker is built. Type 2 is the
            // default, and any other type, such as 3 for text, bypasses the limit.
            if (stickerCount >= maxCount) {
                // 1: 表情数量超过上限
                onStickerListener?.onStickerEvent(1)
                return null
            }
            stickerCount++
        }
        val sticker = StickerImageView(context)
        sticker.x = type
        sticker.setStickerData(stickerData)
        sticker.setSource(source)
        return initSticker(sticker, centerX, centerY, stickerData)
    }

    fun addImageSticker(
        source: Any?,
        centerX: Float,
        centerY: Float,
        stickerData: IMGStickerData? = null
    ): IMGStickerView? {
        return addSticker(source, 1, centerX, centerY, stickerData)
    }

    fun addTextSticker(
        source: Any?, centerX: Float, centerY: Float, data: IMGStickerData?
    ): IMGStickerView? {
        val sticker = StickerTextImageView(context)
        // Type 3 is stored but never counted, so text stickers are not limited by maxCount.
        sticker.x = 3
        sticker.setStickerData(data)
        sticker.setSource(source)
        return initSticker(sticker, centerX, centerY, data)
    }

    fun clearStickers() {
        // Stickers are dismissed before their views are removed. The count is reset here because b
        // is not called for them.
        removeAllStickers()
        removeAllViews()
        stickerCount = 0
    }

    fun isCurrentSticker(sticker: IMGStickerView): Boolean {
        // Compares by identity, not equality.
        return sticker === currentSticker
    }

    fun removeAllStickers() {
        for (i in 0 until childCount) {
            dismissSticker(getChildAt(i) as IMGStickerView)
        }
        currentSticker = null
    }

    fun dismissSticker(sticker: a_2?) {
        sticker ?: return
        // dismiss runs only if the sticker is showing. currentSticker is still cleared and
        // onDismiss still fires for any non-null sticker, even one that was not current.
        if (sticker.isShowing()) {
            sticker.dismiss()
        }
        currentSticker = null
        onDismiss?.invoke()
    }

    override fun <V> onDismiss(v: V) where V : View?, V : a_2? {
        dismissSticker(v)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.actionMasked?.let {
            when (it) {
                MotionEvent.ACTION_DOWN -> {
                    // A down event that reaches the container itself, such as a tap on empty space
                    // that no child consumed, deselects the current sticker; the event still goes
                    // on to FrameLayout.
                    dismissSticker(currentSticker)
                }
                else -> {}
            }
        }
        return super.onTouchEvent(event)
    }

    fun onRelease() {

    }

    fun setTitleStrRes(@StringRes strRes: Int, iconRes: Int, titleBg: Int) {
        // initSticker reads these values, so only stickers added after this call get the new
        // title.
        titleContent = ResourceLoader.getString(strRes)
        titleStartIcon = iconRes
        titleBgRes = titleBg
    }
}
