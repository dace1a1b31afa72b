/*
 * Pages through a list of media entities in a ViewPager2, building one fragment per entity and
 * choosing the video or image fragment with isVideo. The list comes from the "medias" extra and
 * the first page shown from the "POSITION" extra. addEntities, removeEntity and refreshEntity
 * change data and then notify the adapter. Until initView sets the adapter, the safe calls skip
 * those notifications.
 */
package app.selmera.album.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import app.selmera.album.R
import app.selmera.album.databinding.AlbumActivityPreviewBinding
import app.selmera.base.extension.activityExtraWithDefault
import app.selmera.base.extension.setArgumentsFrom
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.viewbindingdelegate.viewBindingActivity
import app.selmera.lib.base.util.LogUtils

/**
 * preview all image
 */
abstract class BasePreviewActivity<T : Any> : Base2Activity(R.layout.album_activity_preview) {
    abstract fun getImageFragment(): BasePreviewImageFragment<T>
    abstract fun getVideoFragment(): BasePreviewVideoFragment<T>
    open fun onPageChanged(position: Int, isLast: Boolean) {}

    private val binding by viewBindingActivity(AlbumActivityPreviewBinding::bind)
    /**
     * This list backs the adapter directly, so change it through the methods below, which notify
     * the adapter of each change.
     */
    val data: ArrayList<T> by activityExtraWithDefault("medias", arrayListOf())
    private val position by activityExtraWithDefault("POSITION", 0)

    /**
     * Maps an entity id to an offset added to it to form the page's item id; an absent entry means
     * an offset of 0.
     */
    private val pageIdMap = mutableMapOf<Long, Long>()

    protected val _toolbar by lazy { binding.toolbar }

    open var isVideo: (T) -> Boolean = { false }
    open var isGif: (T) -> Boolean = { false }
    abstract fun getEntityId(entity: T): Long

    fun addEntities(entities: List<T>) {
        // The new items go at the end, so the inserted range starts at the old size: adding 3
        // items to 10 notifies positions 10 to 12.
        val start = data.size
        data.addAll(entities)
        binding.viewPager.adapter?.notifyItemRangeInserted(start, entities.size)
    }

    fun removeEntity(position: Int) {
        data.removeAt(position)
        binding.viewPager.adapter?.notifyItemRemoved(position)
    }

    fun refreshEntity(position: Int) {
        val id = getEntityId(data[position])
        // force refresh entity
        pageIdMap[id] = id + System.currentTimeMillis()
        binding.viewPager.adapter?.notifyItemChanged(position)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.viewPager.setOffscreenPageLimit(1)
        val vp = binding.viewPager
        // getItemId and containsItem use the same id formula, so pages still in data keep matching
        // ids and their fragments are kept.
        vp.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return data.size
            }

            override fun containsItem(itemId: Long): Boolean {
                // Scans data in order on each lookup, so the cost grows with the list size.
                return data.firstOrNull {
                    val entityId = getEntityId(it)
                    entityId + (pageIdMap[entityId] ?: 0L) == itemId
                } != null
            }

            override fun getItemId(position: Int): Long {
                val entity = data[position]
                val entityId = getEntityId(entity)
                return entityId + (pageIdMap[entityId] ?: 0L)
            }

            override fun createFragment(position: Int): Fragment {
                val entity = data[position]
                LogUtils.logDebug("preview createFragment:$position, $entity")
                return if (isVideo(entity)) {
                    // Each fragment receives its entity and its position, the position as a
                    // string.
                    getVideoFragment().setArgumentsFrom("entity" to entity, "tagIndex" to position.toString())
                } else {
                    getImageFragment().setArgumentsFrom("entity" to entity, "tagIndex" to position.toString())
                }
            }
        }
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Swipe back is enabled only on the first or the last page.
                this@BasePreviewActivity.setSwipeBackEnable(position == 0 || position == data.size - 1)
                onPageChanged(position, position == data.size - 1)
            }
        })
        // Opens at the requested position without a scroll animation.
        vp.setCurrentItem(position, false)
    }

    private var _overridePendingBack = false
    /**
     * Returns _overridePendingBack, which starts as false.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return _overridePendingBack
    }
}
