/*
 * Wraps MagicIndicator as either a tab strip or a dot row tied to a ViewPager or a ViewPager2.
 * Assigning viewPager or viewPager2 triggers bindPager, which builds a new navigator from the
 * current style and properties. It then reattaches page listeners that forward scroll and
 * selection events to MagicIndicator and then to onPageSelected. The navigator is only built
 * there, so style has no effect until the next pager assignment.
 */
package com.syralia.media.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.utils.ResourceLoader
import navigator.NavigatorAdapter
import navigator.PagerIndicator
import navigator.PagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class IndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MagicIndicator(context, attrs) {

    var onPageSelected: ((Int) -> Unit)? = null

    // properties
    var data: List<Any>? = null
    /**
     * This list is only checked for being non-empty, and any entry at all wraps every title in a
     * badge container.
     */
    var badge: List<String>? = null

    // 指示器移动量
    var indicatorOffsetY: Int = 0

    /**
     * The dot count comes from data, or 0 when data is null, and the dots are drawn in
     * selectCircleColor.
     */
    private fun createCircleNavigator(): CircleNavigator {
        val circleNavigator = CircleNavigator(context).apply {
            setCircleCount(data?.size ?: 0)
            circleColor = selectCircleColor
        }
        return circleNavigator
    }

    private fun createCommonNavigator(): CommonNavigator {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.apply {
            // A null fixed counts as true.
            setAdjustMode(fixed ?: true)
            adapter = object : NavigatorAdapter() {
                override fun getCount(): Int {
                    return data?.size ?: 0
                }

                override fun getTitleView(context: Context, index: Int): PagerTitleView {
                    // A null item gives an empty title, so a null entry still takes up a tab.
                    val title = run {
                        val item = data?.get(index)
                        when (item) {
                            null -> ""
                            is Int -> {
                                ResourceLoader.getString(item)
                            }
                            else -> {
                                item.toString()
                            }
                        }
                    }
                    val defaultView = IndicatorItemTitleView(context)
                    defaultView.apply {
                        text = title
                        setPaddingRelative(
                            padding.toAdaptedIntCompact(), 0, padding.toAdaptedIntCompact(), 0
                        )
                        normalColor = normalTextColor
                        normalSize = this@IndicatorView.textSize
                        selectedColor = selectTextColor
                        selectedSize = selectTextSize
                        selectBold = this@IndicatorView.selectBold
                        // Tapping a title moves whichever pager is bound to that index, and the
                        // unbound pager is null and skipped.
                        setOnClickListener {
                            viewPager?.currentItem = index
                            viewPager2?.currentItem = index
                        }
                    }

                    val pagerTitleView: PagerTitleView = defaultView

                    // With a non-empty badge list, the configured title is placed inside a
                    // BadgePagerTitleView whose badge is not cancelled automatically.
                    return if (!badge.isNullOrEmpty()) {
                        BadgePagerTitleView(context).apply {
                            clipChildren = false
                            innerPagerTitleView = pagerTitleView
                            isAutoCancelBadge = false
                        }

                    } else {
                        defaultView
                    }


                }

                override fun getPagerIndicator(context: Context): PagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    indicator.apply {
                        // MODE_EXACTLY makes the line exactly lineWidth wide rather than following
                        // the title width.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        // The line sizes pass through toAdaptedIntCompact, while yOffset below
                        // takes indicatorOffsetY unchanged.
                        lineHeight = this@IndicatorView.lineHeight.toAdaptedIntCompact().toFloat()
                        lineWidth = this@IndicatorView.lineWidth.toAdaptedIntCompact().toFloat()
                        roundRadius = this@IndicatorView.roundRadius.toAdaptedIntCompact().toFloat()
                        startInterpolator = AccelerateInterpolator()
                        endInterpolator = DecelerateInterpolator()
                        setColors(lineColor)
                        yOffset = indicatorOffsetY.toFloat()
                    }

                    return indicator
                }


            }
        }


        return commonNavigator

    }

    var fixed: Boolean? = true

    // 线宽
    var lineWidth: Float = 20.0f

    // 线高
    var lineHeight: Float = 3.0f

    // 圆角
    var roundRadius: Float = 360.0f

    // 左右padding
    var padding: Int = 10

    // 指示器颜色
    var lineColor: Int = Color.parseColor("#000000")

    // 十六进制颜色  不选中的文字颜色
    var normalTextColor: Int = Color.parseColor("#87888A")

    // 选中颜色
    var selectTextColor: Int = Color.parseColor("#000000")

    //  不选中的圆点颜色
    var normalCircleColor: Int = Color.parseColor("#cccccc")

    // 选中的圆点颜色
    var selectCircleColor: Int = Color.parseColor("#999999")

    // 普通颜色字大小
    var textSize: Int = 14

    // 选中颜色字大小
    var selectTextSize: Int = 14

    // 选中时是否加粗
    var selectBold = true

    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    private fun bindPager() {
        // Any style other than 1 yields the tab navigator.
        setNavigator(if (style == 1) createCircleNavigator() else createCommonNavigator())
        // Removing the listener before adding it keeps a ViewPager that is bound again from
        // receiving each event twice.
        viewPager?.removeOnPageChangeListener(onPageChangeListener)
        viewPager?.addOnPageChangeListener(onPageChangeListener)
        // The previous ViewPager2 callback is dropped first. The new one is stored in
        // pageChangeCallback only when viewPager2 is non-null, because the safe call skips
        // building the argument.
        pageChangeCallback?.let { viewPager2?.unregisterOnPageChangeCallback(it) }
        viewPager2?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                this@IndicatorView.onPageScrollStateChanged(state)

            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                this@IndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels)

            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The first call is MagicIndicator's own method, which moves the indicator, and
                // the second runs the caller's lambda property of the same name.
                this@IndicatorView.onPageSelected(position)
                onPageSelected?.invoke(position)
            }


        }.also { pageChangeCallback = it })
    }

    /**
     * Created once and reused across bindings, so removeOnPageChangeListener finds the same
     * instance that was added.
     */
    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
            this@IndicatorView.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
            this@IndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels)

        }

        override fun onPageSelected(position: Int) {
            this@IndicatorView.onPageSelected(position)
            onPageSelected?.invoke(position)
        }


    }

    // 适配Viewpager  style: 0-常规滚动类型 1-圆点类型
    var style: Int = 0


    // 跟viewPager2联动
    var viewPager2: ViewPager2? = null
        set(value) {
            // Unregisters from the outgoing ViewPager2 before the field changes, since bindPager
            // only sees the new pager.
            field?.let { old -> pageChangeCallback?.let { old.unregisterOnPageChangeCallback(it) } }
            field = value
            bindPager()
        }

    // 跟viewPager联动
    var viewPager: ViewPager? = null
        set(value) {
            // Detaches from the outgoing ViewPager before rebinding, for the same reason.
            field?.removeOnPageChangeListener(onPageChangeListener)
            field = value
            bindPager()
        }

}
