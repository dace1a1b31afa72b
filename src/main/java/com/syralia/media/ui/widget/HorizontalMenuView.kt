/*
 * Shows a horizontal strip of capture modes and reports the chosen Menu to onSelectItemListener.
 * The init block sets a horizontal LinearLayoutManager and a MenuAdapter over menus, routes the
 * parent's selected-position callback into notifySelected, and fills the list through setStyle.
 * Later calls to setStyle rebuild the items in place.
 */
package com.syralia.media.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Menu
import com.syralia.media.ui.view.adapter.MenuAdapter
import com.syralia.utils.ResourceLoader
import com.syralia.utils.RtlUtil
import kotlin.math.abs

class HorizontalMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AutoLocateHorizontalView(context, attrs, defStyleAttr) {

    companion object {
        const val STYLE_ALL = 0
        const val STYLE_CAMERA = 1
        const val STYLE_VIDEO = 2

        /**
         * Maps a selected position to a menu item. In RTL a negative position such as -1 becomes 1
         * before the bounds check, and any position still outside 0 until size is dropped without
         * calling the listener.
         */
        private fun notifySelected(view: HorizontalMenuView, position: Int) {
            var pos = position
            // RTL 布局下取绝对值
            if (RtlUtil.isRtl()) {
                pos = abs(pos)
            }

            if (view.menus.isEmpty() || pos < 0 || pos >= view.menus.size) {
                return
            }

            view.onSelectItemListener?.invoke(view.menus[pos])
        }

    }

    private val menus: MutableList<Menu>
    private var adapter: MenuAdapter?

    init {
        menus = ArrayList()
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = MenuAdapter(context, menus, this)
        setAdapter(adapter)
        overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        setOnSelectedPositionChangedListener { position -> notifySelected(this, position) }
        setStyle()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setData(data: List<Menu>) {
        // The list is cleared and refilled rather than replaced, so the list handed to MenuAdapter
        // in init is the one being edited.
        menus.clear()
        menus.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    var onSelectItemListener: ((item: Menu) -> Unit)? = null

    /**
     * While the view is disabled, every touch is reported as consumed and never reaches the list,
     * so the list can neither scroll nor change its selection.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (isEnabled) {
            return super.dispatchTouchEvent(ev)
        }
        return true

    }

    override fun onDetachedFromWindow() {
        // Cleared on detach, so a view that is attached again sends no selections until a listener
        // is set again.
        onSelectItemListener = null
        super.onDetachedFromWindow()

    }

    fun setStyle(style: Int = STYLE_ALL) {
        val names = mutableListOf<Int>()
        val values = mutableListOf<Int>()
        when (style) {
            // 仅拍摄
            STYLE_CAMERA -> {
                values += 0
                names += R.string.media_ui_camera
            }
            //仅录制
            STYLE_VIDEO -> {
                values += 1
                names += R.string.media_ui_video
            }
            //全拍
            else -> {
                values += 0
                values += 1

                names += R.string.media_ui_camera
                names += R.string.media_ui_video
            }
        }
        // Pairs values and names by index. The default style gives (0, camera string) and (1,
        // video string), and any style other than the two constants falls into that default
        // branch.
        setData(values.mapIndexed { index, i ->
            Menu(
                i, ResourceLoader.getString(names[index])
            )
        })
    }
}
