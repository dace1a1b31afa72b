/*
 * Shows emoji categories as a vertical panel, with a TabLayout of category icons above a
 * ViewPager2 of category pages, and keeps the two in step both ways. Selecting a tab moves the
 * pager, and a page-change callback selects the matching tab when the user swipes. setData needs a
 * FragmentActivity: it builds a new adapter, rebuilds one tab per item in list order so tab
 * indexes match page positions, then gives the adapter the copied list. Placeholders, callbacks
 * and the delete flag are read when icons and pages are created, so set them before setData.
 */
package com.syralia.media.ui.widget.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.MediaConfig
import com.syralia.media.ui.R
import com.syralia.media.ui.view.adapter.BaseFragStateAdapter
import com.syralia.utils.ResourceLoader

class EmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The lazy lookup works because init inflates the layout before this is first touched.
     */
    private val tabLayout by lazy { findViewById<TabLayout>(R.id.emoji_tab) }

    private val viewPager by lazy { findViewById<ViewPager2>(R.id.emoji_vp) }

    /**
     * Cleared and refilled by each setData, so the adapter always receives this same list
     * instance.
     */
    private val data = arrayListOf<EmojiData>()

    private var adapter: BaseFragStateAdapter<EmojiData>? = null

    /**
     * Used as the loading image for remote tab icons and passed to collection pages.
     */
    var loadingPlaceholder: Int? = null

    private var errorPlaceholder: Int? = null

    /**
     * When set, it builds every tab view instead of createIconView; it gets no item, so it cannot
     * tell categories apart.
     */
    var onCreateTabView: (() -> View)? = null

    var onClickAddEmoji: (() -> Unit)? = null
    var onClickDelete: ((EmojiData) -> Unit)? = null
    var onClickEmoji: ((EmojiData) -> Unit)? = null

    private var showDelete = true

    /**
     * Covers swipes. The resulting onTabSelected sets the pager to the page it is already on, and
     * an already-selected tab only reaches onTabReselected, which does nothing.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            tabLayout.getTabAt(position)?.select()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.media_ui_emoji_view_emoji, this, true)
        orientation = VERTICAL
        setBackgroundColor(ResourceLoader.getColor(R.color.media_ui_cl_12161a))
        // With no indicator, the selected tab is shown through its custom view's selected state,
        // set in the listener below.
        tabLayout.setSelectedTabIndicator(null)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
                tab.customView?.isSelected = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
        // onAttachedToWindow unregisters before registering again, so this early registration is
        // not doubled.
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
    }

    private fun createIconView(item: EmojiData): ImageView {
        return ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(40.toAdaptedIntCompact(), 40.toAdaptedIntCompact())
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setBackgroundResource(R.drawable.media_ui_emoji_selector_emoji_catalog)
            val padding = 4.toAdaptedIntCompact()
            setPaddingRelative(padding, padding, padding, padding)
            // Built-in categories show a local icon resource, the others load their icon remotely
            when (item.id) {
                -3L, -1L, -2L -> {
                    val iconResId = item.iconResId
                    if (iconResId != null) {
                        setImageResource(iconResId)
                    } else {
                        // With neither an icon nor an error placeholder, resource 0 is set and the
                        // icon stays empty.
                        setImageResource(errorPlaceholder ?: 0)
                    }
                }
                else -> MediaConfig.imageLoader?.loadWithPlaceholders(
                    this,
                    item.iconUrl ?: item.iconPath,
                    loadingPlaceholder,
                    errorPlaceholder
                )
            }
        }
    }

    /**
     * Each call replaces the previous adapter. The factory builds pages on demand: id -3 gets a
     * system emoji page, and any other id, including -1 and -2, gets a collection page.
     */
    private fun initAdapter(context: FragmentActivity) {
        adapter = BaseFragStateAdapter<EmojiData>(context).apply {
            itemFactory = { item, position ->
                when (item.id) {
                    -3L -> {
                        SystemEmojiFrag.newInstance(item, this@EmojiView.onClickDelete, this@EmojiView.onClickEmoji).apply {
                            // Read once, when the page is created, so later setShowDelete calls do
                            // not reach existing pages.
                            deleteEnabled = this@EmojiView.isShowDelete()
                        }
                    }
                    else -> {
                        CollectEmojiFrag.newInstance(item, this@EmojiView.onClickAddEmoji, this@EmojiView.onClickDelete, this@EmojiView.onClickEmoji, this@EmojiView.loadingPlaceholder, this@EmojiView.errorPlaceholder)
                    }
                }
            }
        }
        viewPager.adapter = adapter
    }

    fun isShowDelete(): Boolean = showDelete

    fun setShowDelete(show: Boolean) { showDelete = show }

    fun getErrorPlaceholder(): Int? {
        return errorPlaceholder
    }

    fun setErrorPlaceholder(placeholder: Int?) {
        errorPlaceholder = placeholder
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Unregistering first keeps one registration when the view is attached again after a
        // detach.
        viewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
    }

    fun setClassBackgroundColor(@ColorInt color: Int) {
        tabLayout.setBackgroundColor(color)
    }

    fun setClassBackgroundResource(@DrawableRes resId: Int) {
        tabLayout.setBackgroundResource(resId)
    }

    fun setCurrentItem(position: Int) {
        // Negative positions are ignored, and other values go straight to the pager.
        if (position < 0) return
        viewPager.currentItem = position
    }

    /**
     * An empty list leaves no tabs and an empty adapter.
     */
    fun setData(context: FragmentActivity, data: List<EmojiData>) {
        initAdapter(context)
        tabLayout.removeAllTabs()
        this.data.clear()
        this.data.addAll(data)
        data.forEach {
            val tabView = tabLayout.newTab()
            val view = onCreateTabView?.invoke() ?: createIconView(it)
            tabLayout.addTab(tabView.setCustomView(view))
        }
        adapter?.setNewData(this.data)
    }

}
