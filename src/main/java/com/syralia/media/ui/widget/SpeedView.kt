/*
 * Shows a fixed row of five speed choices in a rounded translucent card, using a horizontal
 * RecyclerView driven by SpeedAdapter. The constructor builds the menus and passes them through
 * setData, which splits the card's width evenly among the items and waits for a layout when the
 * width is not yet known. Callbacks assigned to onSelect go straight to the adapter, and
 * getSelectItem reads the selected menu back from it.
 */
package com.syralia.media.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Menu
import com.syralia.media.ui.view.adapter.SpeedAdapter
import com.syralia.utils.DimensionUtils
import com.syralia.utils.ResourceLoader

class SpeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CardView(context, attrs, defStyleAttr) {
    private val adapter = SpeedAdapter()

    private val recycler = RecyclerView(context).apply {
        setHasFixedSize(true)
        itemAnimator = DefaultItemAnimator()
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = this@SpeedView.adapter
        // Width wraps the items and gravity centers the row inside the card, whose FrameLayout
        // base takes these params.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }
    }

    private var onSelectListener : ((Float, Float) -> Unit)? = null
    /**
     * The backing field keeps the getter in step with what the adapter was given.
     */
    var onSelect : ((Float, Float) -> Unit)?
        get() = onSelectListener
        set(value) {
            onSelectListener = value
            adapter.speedListener = value
        }

    fun getSelectItem(): Menu? {
        return adapter.getSelectedMenu()
    }

    init {
        setCardBackgroundColor(ResourceLoader.getColor(R.color.media_ui_cl_7f000000))
        radius = DimensionUtils.dpToPxInt(4).toFloat()
        elevation = 0f
        addView(recycler)
        val speeds = mutableListOf<Menu>()
        // Each string resource maps by index to a value and a tag; the tag list is the value list
        // reversed, so index 0 pairs value 0.5 with tag 2.0, and index 2, which starts selected,
        // has 1.0 for both.
        listOf(
            R.string.media_ui_camera_very_slow,
            R.string.media_ui_camera_slow,
            R.string.media_ui_camera_normal,
            R.string.media_ui_camera_fast,
            R.string.media_ui_camera_very_fast,)
            .asSequence()
            .mapIndexed { index, strRes ->
                Menu(
                    id = index,
                    content = ResourceLoader.getString(strRes),
                    selected = index == 2,
                    value = listOf("0.5", "0.75", "1.0", "1.5", "2.0")[index],
                    tag = listOf("2.0", "1.5", "1.0", "0.75", "0.5")[index],
                )
            }
            .forEach {
                speeds.add(it)
            }

        setData(speeds)
    }

    fun setData(data: MutableList<Menu>) {
        adapter.setNewData(data)
        // Returning here also keeps the width split below from dividing by zero.
        if (data.isNullOrEmpty()) {
            return
        }
        // Items share the view's width evenly, so wait for layout if it is not known yet.
        if (!ViewCompat.isLaidOut(this) || isLayoutRequested()) {
            // Inside the constructor the view has not been laid out yet, so the first setData call
            // always takes this path.
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // One-shot: removing itself first means later layout passes keep the computed
                    // width.
                    removeOnLayoutChangeListener(this)
                    // Integer division: a 503 px card with five items gives each one 100 px,
                    // leaving 3 px unused.
                    adapter.itemWidth = this@SpeedView.width / adapter.getData().size
                    adapter.notifyDataSetChanged()
                }
            })
        } else {
            adapter.itemWidth = width / adapter.getData().size
            adapter.notifyDataSetChanged()
        }
    }

    fun reset() {


    }

}
