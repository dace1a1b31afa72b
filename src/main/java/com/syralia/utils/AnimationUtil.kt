/*
 * Runs fire-and-forget property animations on views: alpha fades, horizontal slides across the
 * full screen width taken from ScreenUtil, and height changes. Height animations target a Wrap
 * around the view, because ObjectAnimator resolves the "height" property name to Wrap's
 * getHeight/setHeight. Those rewrite the layout params and request a layout on each frame.
 * Optional callbacks run once the animation ends.
 */
package com.syralia.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * Description: 动画
 */
internal object AnimationUtil {

    const val TRANSLATION_X = "translationX"
    const val TRANSLATION_Y = "translationY"
    const val ALPHA = "alpha"

    const val SCALE_X = "scaleX"
    const val SCALE_Y = "scaleY"

    /**
     * Default length in milliseconds for every animation here, unless a caller passes its own
     * duration.
     */
    const val DURATION = 300L

    fun fadeOut(view: View?) {
        ObjectAnimator.ofFloat(view, ALPHA, 1f, 0f)
                .setDuration(DURATION)
                .start()
    }


    fun fadeIn(view: View?) {
        ObjectAnimator.ofFloat(view, ALPHA, 0f, 1f)
                .setDuration(DURATION)
                .start()
    }

    //高度动画改变,执行完后进行回调
    fun animateHeightWithCallback(
            view: View, duration: Long = DURATION, height: Int = 0,
            onAnimationEnd: (() -> Unit)? = null
    ) {
        // Starts from the view's current measured height, not its layout-param height, so a view
        // laid out with WRAP_CONTENT still animates from its real size.
        val animator = ObjectAnimator.ofInt(Wrap(view), HEIGHT_PROPERTY, view.height, height)
                .setDuration(duration)
        // The callback runs only from onAnimationEnd; starting, cancelling or repeating triggers
        // nothing else here.
        animator.addListener(SingleAnimatorEndListener(onAnimationEnd))
        animator.start()
    }

    fun slideLeft(leftView: View, RightView: View, time: Long=DURATION) {
        val set = AnimatorSet()
        // With a 1080-pixel screen, the left view moves from 0 to -1080 while the right view moves
        // from 1080 to 0, both together over the same duration.
        set.play(ObjectAnimator.ofFloat(leftView, TRANSLATION_X, 0f, -ScreenUtil.width.toFloat()))
                .with(ObjectAnimator.ofFloat(RightView, TRANSLATION_X, ScreenUtil.width.toFloat(), 0f))
        set.duration = time
        set.start()

    }

    fun slideRight(leftView: View, RightView: View, time: Long=DURATION) {
        val set = AnimatorSet()
        set.play(ObjectAnimator.ofFloat(leftView, TRANSLATION_X, -ScreenUtil.width.toFloat(), 0f))
                .with(ObjectAnimator.ofFloat(RightView, TRANSLATION_X, 0f, ScreenUtil.width.toFloat()))
        set.duration = time
        set.start()
    }


    fun animateHeight(view: View, starHeight: Int = 0, height: Int, duration: Long = DURATION) {
        ObjectAnimator.ofInt(Wrap(view), HEIGHT_PROPERTY, starHeight, height).setDuration(duration).start()
    }

    fun animateHeightInSet(
            view: View,
            startHeight: Int = 0, endHeight: Int, onAnimationEnd: (() -> Unit)? = null
    ) {
        // Unlike animateHeightWithCallback, the start height is given explicitly and the duration
        // is fixed at DURATION.
        val wrap = Wrap(view)
        val set = AnimatorSet()
        set.play(ObjectAnimator.ofInt(wrap, HEIGHT_PROPERTY, startHeight, endHeight))
        set.duration = DURATION
        set.addListener(SetAnimatorEndListener(onAnimationEnd))
        set.start()
    }

    private class SetAnimatorEndListener(private val onAnimationEnd: (() -> Unit)?) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            onAnimationEnd?.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    private class SingleAnimatorEndListener(private val onAnimationEnd: (() -> Unit)?) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            onAnimationEnd?.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }


    private const val HEIGHT_PROPERTY = "height"


}
