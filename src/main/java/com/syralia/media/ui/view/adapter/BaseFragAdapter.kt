/*
 * Serves one fragment per data item in a ViewPager, built by itemFactory and remembered by
 * position so callers can reach it through getFragment.
 */
package com.syralia.media.ui.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

@Deprecated("")
open class BaseFragAdapter<T>(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private val fragments = LinkedHashMap<String, Fragment>()

    // 数据
    var items: MutableList<T> = mutableListOf()

    var itemFactory: ((item: T, position: Int) -> Fragment)? = null

    /**
     * Returns only fragments this adapter created through getItem, and null otherwise.
     */
    fun getFragment(position: Int): Fragment? {
        return fragments[position.toString()]
    }

    fun setData(data: List<T>) {
        this.items.clear()
        this.items.addAll(data)

        notifyDataSetChanged()
    }

    /// 元素数量
    override fun getCount(): Int = items.size

    /// 元素
    override fun getItem(position: Int): Fragment {
        // Without a factory an empty Fragment is returned, and each call overwrites the cached
        // entry for that position.
        val frag = itemFactory?.invoke(items[position], position) ?: Fragment()

        fragments[position.toString()] = frag
        return frag
    }


}
