/*
 * Binds a cursor of album media into grid cells in a RecyclerView. Each row becomes an Album and
 * is shown with a cropped thumbnail, a selection badge and an optional mask. Selection state lives
 * outside the adapter: callers push a key-to-Album map through selectData and toggle selectMode,
 * and both setters force a full rebind. Taps go back out through callbacks, one for the whole cell
 * and one each for select and unselect on the state corner.
 */
package com.syralia.media.ui.view.adapter

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syralia.ext.bindClick
import com.syralia.ext.makeGone
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.Album
import com.syralia.media.core.manager.MediaLoaderManager
import com.syralia.media.core.widget.recyclerview.RecyclerViewCursorAdapter
import com.syralia.media.ui.R
import com.syralia.utils.ScreenUtil

class AlbumMediaAdapter(val context: Context) :
        RecyclerViewCursorAdapter<RecyclerView.ViewHolder>(null) {

    companion object {

        private const val VIEW_TYPE_MEDIA = 1

        private const val VIEW_TYPE_ALBUM = 2
    }

    /**
     * Assigning this redraws every bound cell, because mask visibility in onBindViewHolder depends
     * on this flag.
     */
    var selectMode: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var unselectCallback: ((album: Album) -> Unit)? = null

    var selectCallback: ((album: Album) -> Unit)? = null

    var itemClickCallback: ((album: Album, position: Int) -> Unit)? = null

    /**
     * A null assignment is ignored, so the previous map and the current cells stay as they are; a
     * non-null map replaces it and rebinds all rows.
     */
    var selectData: Map<String, Album>? = null
        set(value) {
            value?.let {
                field = it
                notifyDataSetChanged()
            }
        }

    var spanCount: Int = 2

    private val maxItemWidth = 65.toAdaptedIntCompact()

    /**
     * item宽度
     */
    var itemWidth: Int = ScreenUtil.width / 3
        set(value) {
            // The initializer writes the backing field directly, so the clamp applies only to
            // later assignments; for example, setting 300 while maxItemWidth is 200 stores 200.
            field = value
            if (value > maxItemWidth) {
                field = maxItemWidth
            }
        }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, cursor: Cursor?) {
        cursor ?: return

        if (holder is MediaViewHolder) {
            // Each bind builds a new Album from the cursor row, so the callbacks below capture
            // this row's album.
            val album = MediaLoaderManager.cursorToAlbum(spanCount, cursor, context)

            val stateContainer = holder.stateContainer
            val tvCount = holder.tvCount
            val ivState = holder.ivState
            val mask = holder.mask

            // The listener is attached only if a callback exists at bind time, but the callback is
            // read again at tap time, together with the holder's current layout position.
            if (itemClickCallback != null) {
                holder.itemView.bindClick {
                    itemClickCallback?.invoke(album, holder.layoutPosition)
                }
            }


            // Nothing is loaded when no image loader is configured, and the crop size is itemWidth
            // in both dimensions.
            MediaConfig.imageLoader?.let { loader ->
                val placeHolder = R.drawable.media_ui_ic_album_default_video
                loader.loadImageCrop(holder.icon.context,
                        itemWidth, itemWidth, placeHolder, holder.icon, album.uri ?: placeHolder)
            }
            // Selection is looked up by album key; a hit shows its number in the count badge
            // instead of the state icon.
            val selectAlbum = selectData?.get(album.key)
            val isSelect = selectAlbum != null
            tvCount.setVisibleOrGone(isSelect)
            ivState.setVisibleOrGone(!isSelect)
            tvCount.text = selectAlbum?.number

            // isSelect is captured at bind time, so the tap dispatches according to the map that
            // was current when this cell was last bound.
            stateContainer.bindClick {
                if (isSelect) {
                    unselectCallback?.invoke(album)
                } else {
                    selectCallback?.invoke(album)
                }
            }

            // Outside select mode no cell is masked; inside it, only unselected cells get the
            // mask.
            if (selectMode) {
                mask.setVisibleOrGone(!isSelect)
            } else {
                mask.makeGone()
            }
        }
    }

    /**
     * Returns false for a null item or when no map has been set.
     */
    fun isSelected(item: Album?): Boolean {
        item ?: return false

        return selectData?.get(item.key) != null
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        // Every view type inflates the same photo layout into a MediaViewHolder.
        when (viewType) {
            else -> {
                view =
                        LayoutInflater.from(parent.context).inflate(R.layout.media_ui_frag_item_album_photo, parent,
                                false)
                return MediaViewHolder(view)
            }
        }
    }

    fun resetItem(item: Album?) {
        item ?: return

        // Clearing selectMode goes through its setter, so this also triggers a full rebind.
        selectMode = false
        item.state = 0
    }


    override fun getItemViewType(position: Int, cursor: Cursor?): Int {
        return VIEW_TYPE_ALBUM
    }

    /**
     * Each view is looked up once, on first access, and then reused for every later bind of this
     * holder.
     */
    internal class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val icon: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.media_ui_album_icon)
        }

        val stateContainer: View by lazy {
            itemView.findViewById<View>(R.id.media_ui_album_state_container)
        }

        val tvCount: TextView by lazy {
            itemView.findViewById<TextView>(R.id.media_ui_album_count)
        }

        val ivState: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.media_ui_album_state)
        }

        val mask: View by lazy {
            itemView.findViewById<View>(R.id.media_ui_album_mask)
        }
    }

}
