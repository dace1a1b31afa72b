/*
 * Supplies ViewPager2 pages built from a generic data list, with the same fill and factory flow as
 * the ViewPager adapters. It also keeps each created fragment in a map keyed by the position's
 * text. Callers can reach those pages later through getFragment or forEachFragment. Entries are
 * added only when createFragment runs.
 */
package com.syralia.media.ui.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

open class BaseFragStateAdapter<T> : FragmentStateAdapter {
    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)
    constructor(fragment: Fragment) : super(fragment)
    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle) : super(fragmentManager, lifecycle)

    /**
     * Fragment创建方式
     */
    var itemFactory: ((data: T, position: Int) -> Fragment)? = null

    var data = mutableListOf<T>()

    /**
     * 缓存已经创建了的Fragment
     */
    private val fragmentCache : HashMap<String, Fragment> = HashMap()

    /**
     * 追加数据
     */
    fun addData(data:List<T>?) {
        if (data == null) {
            return
        }
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 设置新数据
     */
    fun setNewData(data: List<T>?) {
        if (data == null) {
            return
        }
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun createFragment(position: Int): Fragment {
        // Creating a page again for the same position overwrites its entry, so the map holds the
        // latest fragment for each position. Nothing here removes entries, and the HashMap keeps
        // strong references to them.
        return (itemFactory?.invoke(data[position], position) ?: Fragment()).also {
            fragmentCache[position.toString()] = it
        }
    }

    /**
     * 遍历Fragment缓存
     */
    fun forEachFragment(block: (Fragment) -> Unit) {
        // Cached fragments are visited in no set order, since HashMap keeps none.
        fragmentCache.forEach {
            block(it.value)
        }
    }

    /**
     * Returns null for a position whose fragment has not been created.
     */
    fun getFragment(position: Int): Fragment? {
        // Position 3 looks up the key "3".
        return fragmentCache[position.toString()]
    }
}
