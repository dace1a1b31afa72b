/*
 * Manages a fixed row of album slots that the user fills with picked media, keeping a parallel
 * per-bucket pick count and a cache of preview bitmaps. A slot counts as filled when its uri has a
 * non-blank path, and at most one slot carries state 1, the slot the next pick goes into.
 * fillPlaceholders creates the slots first; after that, selectAlbum, deselectAlbum and
 * applyResults change slots and bucket counts together, and each ends by calling
 * selectFirstUnfilled to move the cursor. The companion checks (type set, size limits, path
 * equality) do not touch this state, and release recycles any cached previews.
 */
package com.syralia.media.ui.presenter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap

import com.syralia.ext.isNotNullOrBlank
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.Album
import com.syralia.media.core.bean.MimeType
import com.syralia.media.ui.R
import com.syralia.media.ui.view.adapter.AlbumResultAdapter
import com.syralia.utils.MediaFileUtils
import com.syralia.utils.ResourceLoader

class AlbumPhotoActPresenter : BasePresenter() {

    // state: 1 选中, 0 未选中
    private val albums = mutableListOf<Album>()
    /**
     * Counts filled slots per bucketId. A null bucketId is a valid key here; the "-1" bucket is
     * not stored but computed in getCountForBucket.
     */
    private val bucketCounts = mutableMapOf<String?, Int>()
    /**
     * Holds bitmaps from the last buildPreviewBitmaps call; they are recycled before the next
     * decode and in release.
     */
    private val bitmaps = mutableListOf<Bitmap>()
    companion object {


        // Type 1 gives the video set, type 2 the combined album set, and any other value,
        // including 0 or negatives, gives every type.
        fun getMimeTypes(dataType: Int): Set<MimeType> {
            return when (dataType) {
                1 -> MimeType.ofVideo()
                2 -> MimeType.ofVideoAlbumImageAll()
                else -> MimeType.ofAll()
            }
        }

        /**
         * 判断是否是相册
         */
        fun isVideoAlbum(item: Album?): Boolean {
            // Despite its doc comment, this returns true only when the item's uri path exists and
            // passes isNotNullOrBlank, so it acts as the filled-slot test used throughout.
            item?.let {

                return it.uri?.path?.isNotNullOrBlank() ?: false
            }
            return false
        }

        /**
         * 判断是否小于最小尺寸
         */
        fun isTooSmall(context: Context?, item: Album?): Boolean {
            // A missing uri rejects the item without showing any message.
            if (item?.uri == null) {
                return true
            }
            item?.let {
                val maxSize = 100
                // Known dimensions are checked directly; for example, 1080x100 is rejected because
                // the height is not above 100. Otherwise the bounds are read from the uri.
                if (it.width > 0 && it.height > 0) {
                    if (it.width <= maxSize || it.height <= maxSize) {
                        MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_album_min_size)
                        return true
                    }
                } else {
                    // If no file path resolves, or the bounds cannot be read, the item is rejected
                    // silently.
                    MediaFileUtils.getFilePath(it.uri) ?: return true
                    val option = ResourceLoader.getUriBoundsWithContext(context, it.uri) ?: return true
                    if (option.outWidth <= maxSize || option.outHeight <= maxSize) {
                        MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_album_min_size)
                        return true
                    }
                }
            }



            return false
        }

        /**
         * 判断是否超过最大文件大小限制
         */
        fun isTooLarge(item: Album?): Boolean {
            item?.let {
                // A size above 20971520 is rejected, and the message is formatted with the number
                // 20.
                val maxSize = 20971520L
                if (it.size > maxSize) {
                    MediaConfig
                        .messageHandler
                        ?.showMessage(String.format(ResourceLoader.getString(R.string.media_ui_album_max_file_size), 20))
                    return true
                }
                return false
            }
            return false
        }

        // Paths are compared ignoring case. The result is false when either album is null or the
        // first has no usable path, so two empty slots never match.
        fun isSamePath(it: Album?, item: Album?): Boolean {
            if (it == null || item == null) {
                return false
            }

            it?.let {

                if (it.uri?.path?.isNotNullOrBlank() == true) {
                    if (it.uri?.path?.equals(item.uri?.path, true) == true) {
                        return true
                    }
                }

            }
            return false
        }
    }

    private fun resetStates() {
        albums.forEach {
            it.state = 0
        }
    }

    /**
     * Copies only identity and media fields; path, width, height, key and number stay as they were
     * on the target.
     */
    private fun copyAlbum(source: Album, target: Album) {
        target.bucketId = source.bucketId
        target.title = source.title
        target.mimeType = source.mimeType
        target.uri = source.uri
        target.size = source.size
        target.duration = source.duration
    }

    /**
     * Returns the first slot with state 1, or null when none is marked.
     */
    private fun findSelected(): Album? {
        albums.forEach {
            if (it.state == 1) {
                return it
            }
        }
        return null
    }

    private fun recycleBitmaps() {
        bitmaps.forEach { it.recycle() }
        bitmaps.clear()
    }

    /**
     * Empties every slot and resets all bucket counts, so later counting starts from zero.
     */
    private fun clearSelection() {
        albums.forEach {
            it.state = 0
            it.path = null
            it.uri = null
        }
        bucketCounts.clear()
    }

    /**
     * Moves the cursor to the first slot with no uri and returns its index. For example, with 3
     * slots where 0 and 1 are filled, it marks slot 2 and returns 2. When every slot is filled, no
     * slot is marked and the last index is returned. With no slots, it returns 0.
     */
    private fun selectFirstUnfilled(): Int {
        if (albums.isEmpty()) {
            return 0
        }

        resetStates()

        albums.forEachIndexed { index, album ->
            if (album.uri == null) {
                album.state = 1
                return index
            }
        }

        return albums.size - 1
    }

    private fun selectIndex(index: Int) {
        if (albums.isNotEmpty() && index in albums.indices) {
            albums[index].state = 1
        }
    }

    override fun release() {
        super.release()
        recycleBitmaps()
    }

    /**
     * Appends count empty slots. Slot 0 is then marked without clearing other states, so call this
     * before any picks are made.
     */
    fun fillPlaceholders(count: Int) {
        if (count > 0) {
            var i = 0
            do {
                albums.add(Album())
                i++
            } while (i < count)
        }
        selectIndex(0)
    }

    /**
     * Returns the live backing list, so callers see later slot changes.
     */
    fun getAlbums(): List<Album> {
        return albums
    }

    fun getSelectedList(): ArrayList<Album> {
        return ArrayList<Album>().apply {
            addAll(getSelectedAlbums())
        }
    }

    /**
     * Also rewrites each filled album's number to its 1-based position among filled slots. This is
     * a side effect every time it is called.
     */
    fun getSelectedAlbums(): List<Album> {
        return albums.filter { isVideoAlbum(it) }
            .mapIndexedNotNull { index, album ->
                album.number = (index + 1).toString()
                album
            }
    }

    /**
     * Keyed by album.key in slot order. Albums sharing a key keep only the last one, but each
     * still gets a number.
     */
    fun getSelectedMap(): Map<String, Album> {
        val map = linkedMapOf<String, Album>()
        albums.filter { isVideoAlbum(it) }
            .forEachIndexed { index, album ->
                album.number = (index + 1).toString()
                map[album.key] = album
            }
        return map
    }

    fun getCountForBucket(bucketId: String?): Int {
        if (bucketId == null) {
            return 0
        }
        // "-1" asks for the total of filled slots rather than one bucket's count.
        if ("-1" == bucketId) {
            return getSelectedAlbums().size
        }
        return bucketCounts[bucketId] ?: 0
    }

    fun getAlbumCountText(): String {
        return String.format(ResourceLoader.getString(R.string.media_ui_album_video_album_count), albums.size)
    }

    fun isAlbumAt(index: Int, result: List<Album?>?): Boolean {
        if (index < 0 || result.isNullOrEmpty() || index >= result.size) {
            return false
        }
        return isVideoAlbum(result[index])
    }

    fun isFullySelected(): Boolean {
        if (albums.isEmpty()) {
            return false
        }
        return albums.none { it.uri == null }
    }

    fun isAllFilled(): Boolean {
        if (albums.isEmpty()) {
            return false
        }
        return albums.none { it.uri == null }
    }

    fun hasSelection(): Boolean {
        return albums.any { isVideoAlbum(it) }
    }

    /**
     * The returned list is the internal cache, which the next call or release recycles. Callers
     * must not keep these bitmaps beyond that.
     */
    fun buildPreviewBitmaps(): List<Bitmap> {
        val list = getSelectedList()
        val maxSize = albums.size
        recycleBitmaps()
        bitmaps.addAll(
            VideoAlbumPreviewPresenter.decodePreviews(list, maxSize)
        )
        return bitmaps
    }

    /**
     * Writes the item into the slot marked state 1 and counts it under its bucket. Returns (index
     * filled, next cursor index). If no slot is marked, nothing is written and the first value is
     * 0.
     */
    fun selectAlbum(item: Album?): Pair<Int, Int> {
        if (item == null) {
            return Pair(0, 0)
        }

        var selectedIndex = 0
        for (i in albums.indices) {
            val album = albums[i]
            if (album.state != 1) {
                continue
            }
            selectedIndex = i
            copyAlbum(item, album)
            val count = bucketCounts[item.bucketId] ?: 0
            bucketCounts[item.bucketId] = count + 1
            break
        }

        return Pair(selectedIndex, selectFirstUnfilled())
    }

    /**
     * Replaces all slots with the given results in order. Only min(slots, results) entries are
     * copied: with 4 slots and 2 results, slots 0 and 1 fill and 2 is returned. Null leaves
     * everything as it was and returns 0.
     */
    fun applyResults(data: MutableList<Album>?): Int {
        if (data == null) {
            return 0
        }

        clearSelection()
        if (data.isNotEmpty()) {
            for (i in albums.indices) {
                if (i >= data.size) {
                    break
                }
                val result = data[i]
                copyAlbum(result, albums[i])
                val count = bucketCounts[result.bucketId] ?: 0
                bucketCounts[result.bucketId] = count + 1
            }
        }

        return selectFirstUnfilled()
    }

    /**
     * Finds the first slot whose path matches the item, empties it and lowers its bucket count.
     * The adapter entry at that index is removed, and the emptied slot object is appended to the
     * end of albums. Returns (matched index, next cursor).
     */
    fun deselectAlbum(item: Album?, adapter: AlbumResultAdapter): Pair<Int, Int> {
        if (item == null) {
            return Pair(0, 0)
        }

        var selectedIndex = 0
        var removedAlbum: Album? = null

        for (i in albums.indices) {
            val it = albums[i]
            if (!isSamePath(it, item)) {
                continue
            }

            selectedIndex = i
            it.path = null
            it.uri = null
            removedAlbum = it
            val count = bucketCounts[item.bucketId] ?: 0
            // A stored count below zero is reset to 0; otherwise it is decremented.
            bucketCounts[item.bucketId] = if (count < 0) 0 else count - 1
            break
        }

        removedAlbum?.let {
            adapter.remove(selectedIndex)
            albums.add(it)
        }

        return Pair(selectedIndex, selectFirstUnfilled())
    }

    /**
     * Returns the filled albums, renumbered from 1, under "callback_select_data".
     */
    fun buildCallbackIntent(): Intent {
        return Intent().apply {
            val list = ArrayList<Album>()
            list.addAll(getSelectedAlbums())
            putParcelableArrayListExtra("callback_select_data", list)
        }
    }
}
