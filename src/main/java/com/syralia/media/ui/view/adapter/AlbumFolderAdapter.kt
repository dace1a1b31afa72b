/*
 * Binds album folder rows from a cursor into a RecyclerView. Each bind turns the current cursor
 * row into a Folder with FolderLoaderManager.fromCursor. It then loads the cover through the
 * configured image loader and fills in the title, the item count and a badge showing how many
 * items are selected, taken from countProvider. A click on a row passes the bound Folder to
 * onItemClickListener. Every row uses the single FolderViewHolder layout.
 */
package com.syralia.media.ui.view.adapter

import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syralia.ext.bindClick
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.Folder
import com.syralia.media.core.manager.FolderLoaderManager
import com.syralia.media.core.widget.ImageViewEx
import com.syralia.media.core.widget.recyclerview.RecyclerViewCursorAdapter
import com.syralia.media.ui.R
import com.syralia.utils.ResourceLoader

/**
 * 相册文件夹列表适配器
 */
class AlbumFolderAdapter : RecyclerViewCursorAdapter<RecyclerView.ViewHolder>(null) {

    /**
     * 文件夹点击事件
     */
    var onItemClickListener: ((folder: Folder) -> Unit)? = null

    /**
     * 按文件夹 id 返回已选数量
     */
    var countProvider: ((id: String) -> Int?)? = null

    private val allText = ResourceLoader.getString(R.string.media_ui_all)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, cursor: Cursor?) {
        // A null cursor or a holder of another type leaves the row unbound.
        cursor ?: return
        if (holder !is FolderViewHolder) return
        val folder = FolderLoaderManager.fromCursor(cursor)
        // The click is wired only if a listener exists at bind time; the lambda reads the field
        // again, so a listener swapped in later is still called.
        onItemClickListener?.let {
            holder.itemView.bindClick {
                onItemClickListener?.invoke(folder)
            }
        }

        holder.icon.setCornerSizes(8)
        // With no image loader configured, no cover is loaded; a folder without a uri uses the
        // default drawable as its source.
        MediaConfig.imageLoader?.loadImageCrop(
            context = holder.icon.context,
            width = thumbSize,
            height = thumbSize,
            placeholder = R.drawable.media_ui_ic_album_default_video,
            imageView = holder.icon,
            source = folder.uri ?: R.drawable.media_ui_ic_album_default_video
        )

        // A null id is looked up as ""; a missing provider or a null result counts as 0, which
        // hides the badge.
        val selectCount = countProvider?.invoke(folder.id.orEmpty()) ?: 0
        holder.tvSelectCount.setVisibleOrGone(selectCount > 0)
        holder.tvSelectCount.text = "$selectCount"
        // Id "-1" marks the aggregate folder and shows the localized "all" label; a null name
        // shows as empty.
        holder.tvTitle.text = if (folder.id == "-1") allText else folder.name ?: ""
        holder.tvCount.text = folder.count.toString()
    }

    override fun getItemViewType(position: Int, cursor: Cursor?): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FolderViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.media_ui_frag_item_album_dir,
                parent,
                false
            )
        )
    }

    /**
     * Set at construction, before any bind, and used as both the width and the height of the
     * cropped thumbnail.
     */
    private val thumbSize = 64.toAdaptedIntCompact()

    internal class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageViewEx by lazy { itemView.findViewById(R.id.icon) }
        val tvSelectCount: TextView by lazy { itemView.findViewById(R.id.media_ui_tv_select_count) }
        val tvCount: TextView by lazy { itemView.findViewById(R.id.tv_count) }
        val tvTitle: TextView by lazy { itemView.findViewById(R.id.tv_title) }
    }
}
