/*
 * Shows a paged image carousel with a row of dot indicators. setBanner loads the adapter and
 * builds one dot per banner, and the page callback then highlights the matching dot. While the
 * view is attached, auto-scroll advances one page every three seconds. Taps reach
 * dispatchBannerAction, which onClickItem may intercept.
 */
package app.selmera.base.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.selmera.base.R
import app.selmera.base.mvp.ui.adapter.BannerAdapter
import app.selmera.base.util.DeepLinkRouter
import app.selmera.base.util.SpanUtils
import app.selmera.comp.base.bean.Banner
import app.selmera.lib.base.util.ClickUtils
import app.selmera.router.RouterNavigation

class BannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private const val AUTO_SCROLL_DELAY_MS = 3000L
    }

    private val viewPager by lazy { findViewById<ViewPager2>(R.id.bannerVp) } // 图片显示
    private val indicatorContainer by lazy { findViewById<LinearLayout>(R.id.indicatorContainer) } // 底部小圆点
    private val adapter = BannerAdapter(context) // 数据适配器

    /**
     * Returning true consumes the tap so the default routing is skipped; p is the banner's index
     * in the adapter list, or -1 if it is absent.
     */
    var onClickItem: ((banner: Banner, p: Int) -> Boolean)? = null // 外部可以拦截banner点击事件
    val banner: List<Banner> // 获取所有banner数据
        get() = adapter.banners

    init {
        inflate(context, R.layout.base_view_banner_container, this)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) { // 滑动时修改底部圆点的显示
                super.onPageSelected(position)
                // 更新所有indicatorContainer子View的显示
                indicatorContainer.let { indicator ->
                    val childCount = indicator.childCount
                    if (childCount > 0) {
                        for (i in 0 until childCount) {
                            // The modulo maps positions beyond the dot count back onto a dot, e.g.
                            // position 7 with 3 dots highlights dot 1.
                            val isSelected = i == position % indicator.childCount
                            (indicator.getChildAt(i) as ImageView).setImageResource(getIndicatorRes(isSelected))
                        }
                    }
                }
            }
        })
        adapter.itemClickListener = {
            dispatchBannerAction(it)
        }
        viewPager.adapter = adapter
    }

    private fun getIndicatorRes(isSelected: Boolean) =
        if (isSelected) R.drawable.base_dot_10x5_3dp else R.drawable.base_dot_5x5

    private fun dispatchBannerAction(banner: Banner) {
        // Only action type 1 with non-empty params is handled, and taps that
        // ClickUtils.isFastClick flags are dropped.
        if (banner.actionType != 1 || TextUtils.isEmpty(banner.actionParams) || ClickUtils.isFastClick())
            return
        if (onClickItem?.invoke(banner, adapter.banners.indexOf(banner)) == true)
            return
        when {
            TextUtils.isEmpty(banner.actionParams) -> return // 活动跳转参数
            // Params starting with "woya" go to the in-app deep-link router, and anything else
            // opens as a browser URL.
            banner.actionParams.startsWith("woya") -> {
                DeepLinkRouter.handleUri(Uri.parse(banner.actionParams)) // 跳转app内页
            }

            else -> {
                RouterNavigation.openBrowserUrl(banner.actionParams) // 打开链接
            }
        }
    }

    fun scrollToNext() {
        // Setting currentItem through the property uses ViewPager2's default smooth scroll.
        viewPager.currentItem++
    }

    // 自动滚动
    private val autoScrollRunnable = Runnable {
        scrollToNext()
        // Re-posting from inside the runnable repeats the scroll every AUTO_SCROLL_DELAY_MS until
        // stopAutoScroll removes it.
        startAutoScroll()
    }

    /**
     * 开启自动滚动
     */
    fun startAutoScroll() {
        // Removing any pending callback first keeps repeated calls from stacking several timers
        // and speeding up the scroll.
        stopAutoScroll()
        if (adapter.banners.isNullOrEmpty()) {
            return
        }
        postDelayed(autoScrollRunnable, AUTO_SCROLL_DELAY_MS)
    }

    /**
     * 结束自动滚动
     */
    fun stopAutoScroll() {
        removeCallbacks(autoScrollRunnable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    /**
     * 添加数据
     */
    fun setBanner(banners: List<Banner>?) {
        // The adapter also receives the pager, and the dots are built from adapter.banners after
        // this call rather than from the argument, which may be null.
        adapter.setBanners(banners, viewPager)
        indicatorContainer.removeAllViews()
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            SpanUtils.dpToPx(2), 0, SpanUtils.dpToPx(2), 0
        ) // 设置圆点之间的间距
        adapter.banners.forEachIndexed { index, _ ->
            val imageView = ImageView(context)
            imageView.layoutParams = layoutParams
            // The first dot is drawn as selected up front.
            imageView.setImageResource(getIndicatorRes(index == 0)) // 默认选中第一个
            indicatorContainer.addView(imageView)
        }
    }
}
