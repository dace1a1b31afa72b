/*
 * Shrinks a focus indicator's square layout size from focusSize toward minSize as interpolatedTime
 * goes from 0 to 1, placing it relative to stored margins. The view is hidden one second after
 * startFocus. The dp defaults are replaced, once the view has been laid out, by its width and
 * twice that width.
 */
package com.syralia.media.core.camera

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import com.syralia.utils.DimensionUtils

/**
 * 自定义对焦动画
 */
class FocusAnimation(private val focusView: View) : Animation() {

    /**
     * 放大动画容器宽度
     */
    private var focusSize = DimensionUtils.dpToPxInt(150)
    /**
     * 缩小动画容器宽度
     */
    private var minSize = DimensionUtils.dpToPxInt(65)

    /**
     * 承载对焦动画view的原始距离左侧距离
     */
    private var oldMarginLeft = 0
    /**
     * 承载对焦动画view的原始距离顶部距离
     */
    private var oldMarginTop = 0

    /**
     * 获取初始尺寸
     */
    init {
        focusView.post {
            initSize()
        }
    }

    private fun initSize() {
        minSize = focusView.width
        focusSize = minSize * 2
    }

    private fun hideView() {
        focusView.visibility = View.GONE
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val layoutParams = focusView.layoutParams as FrameLayout.LayoutParams
        //计算当前大小
        var curWidth = (focusSize * (1 - interpolatedTime)).toInt()
        //不能比初始尺寸小
        if (curWidth < minSize) {
            curWidth = minSize
        }
        layoutParams.width = curWidth
        layoutParams.height = curWidth
        // Once the width is clamped to minSize, the margins are not changed. Example with minSize
        // 100 and focusSize 200: at t = 0.25 the width is 150, marginStart becomes oldMarginLeft -
        // 75 and topMargin becomes oldMarginTop + 18. From t = 0.5 onward the width stays at 100.
        if (curWidth == minSize) {
            focusView.layoutParams = layoutParams
            return
        }
        //需要减去宽度的一半，然后计算偏移修正
        layoutParams.marginStart = oldMarginLeft - curWidth / 2
        layoutParams.topMargin = oldMarginTop + curWidth / 8
        focusView.layoutParams = layoutParams
    }

    private val hideRunnable = Runnable {
        hideView()
    }

    /**
     * 取消对焦动画
     */
    fun cancelFocus() {
        focusView.removeCallbacks(hideRunnable)
        focusView.clearAnimation()
        cancel()
    }

    /**
     * 开始对焦动画
     */
    fun startFocus(oldMarginLeft: Int, oldMarginTop: Int) {
        this.oldMarginLeft = oldMarginLeft
        this.oldMarginTop = oldMarginTop
        // Removing any pending hideRunnable first means only one hide is ever pending. This method
        // only stores margins and schedules hiding; it does not call startAnimation.
        cancelFocus()
        focusView.postDelayed(hideRunnable, 1000)
    }
}
