/*
 * Queries the external MediaStore Files collection with a CursorLoader and turns the result into
 * Media lists. onCreateLoader builds the SQL selection from mediaType, mimeTypes and bucketId,
 * adding a minimum duration for audio. onLoadFinished first hands the raw cursor to
 * cursorListener, then walks it in dispatchMediaList, converting each row with cursorToMedia and
 * dropping rows whose path lacks one of the suffixes. The loader belongs to the fragment when one
 * is given, otherwise to the activity. Filters are read only when the loader is created, so
 * setMimeTypeFilter and restart re-run the query.
 */
package com.syralia.media.core.manager

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns
import android.provider.MediaStore.MediaColumns
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.syralia.ext.isNotNullOrBlank
import com.syralia.media.core.AppContextHolder
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.Album
import com.syralia.media.core.bean.Media
import com.syralia.media.core.bean.MimeType
import com.syralia.utils.LogUtils
import com.syralia.utils.MediaFileUtils
import java.io.File

/**
 * 类功能描述: 媒体信息加载生成器
 */
@Suppress("DEPRECATION")
class MediaLoaderManager(private val fragment: Fragment? = null, private val activity: FragmentActivity? = null
) : LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * 加载结果回调
     */
    var mediaListListener: ((List<Media>?) -> Unit)? = null
    var cursorListener: ((Cursor?) -> Unit)? = null
    var loadResetListener: (() -> Unit)? = null

    /**
     * 媒体筛选类型
     */
    var mediaType = TYPE_IMAGE
    /**
     * bucket-id
     */
    var bucketId : String ?= null

    /**
     * 进行二次筛选的后缀名
     */
    private val suffixes by lazy { mutableListOf<String>() }

    /**
     * Prefers the fragment's context; requireContext throws when the fragment is not attached.
     */
    private val context : Context?
    get() = fragment?.requireContext() ?: activity

    companion object {
        /**
         * setSuffixes, setMimeTypeFilter, restart and destroy all use this id, so they act on one
         * loader per LoaderManager.
         */
        private const val DEFAULT_LOADER_ID = 1

        /**
         * Sorts newest first by date taken; onCreateLoader uses a name sort for audio instead.
         */
        private const val SORT_ORDER = "datetaken DESC"

        /**
         * 文件类型： 音频
         */
        const val TYPE_AUDIO = 0
        /**
         * 视频
         */
        const val TYPE_VIDEO = 1

        /**
         * 图片
         */
        const val TYPE_IMAGE = 2
        /**
         * 文件
         */
        const val TYPE_FILE = 3

        private const val NO_SORT_TYPE = 0
        private const val DEFAULT_SORT_TYPE = 1

        /**
         * [dataType] 为 1 时生成 [Album]，否则生成 [Media]
         */
        private fun buildItem(type: Int, data: Cursor,dataType : Int = 1,isConvertPath : Boolean,context: Context?) : Any {
            // Unguarded reads like these need the column in the cursor; onCreateLoader passes a
            // null projection, so the query returns all of the collection's columns.
            val id = data.getLong(data.getColumnIndex(MediaStore.MediaColumns._ID))
            val mimeType = data.getString(data.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE))
            val bucketId = data.getString(data.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID))
            var artist = ""
            var duration = 0L
            var albumId = -1L
            /**
             * 媒体时长（单位：毫秒）、专辑ID、艺术家名（音频）
             */
            when (type) {
                TYPE_AUDIO -> {
                    // Artist and album id are guarded, so a row that cannot supply them keeps ""
                    // and -1. An album id of -1 later makes getAlbumArtPath return null.
                    try {
                        artist = data.getString(data.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)) ?: ""
                        albumId = data.getLong(data.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    duration = data.getLong(data.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION))
                }
                TYPE_VIDEO -> {
                    duration = data.getLong(data.getColumnIndex(MediaStore.Video.VideoColumns.DURATION))
                }
                else -> {

                }
            }

            // The collection is chosen by substring of the mime type, tested in order image,
            // video, audio. For example, "video/mp4" with id 7 gives the external video uri ending
            // in 7, and any other type falls back to the external Files uri.
            val uri = ContentUris.withAppendedId(
                when {
                    mimeType.contains("image") -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    mimeType.contains("video") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI

                    mimeType.contains("audio") -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> {
                        MediaStore.Files.getContentUri("external")
                    }
                }, id
            )
            var path : String ?= null
            // Only cursorToMedia asks for the path; resolving it through MediaFileUtils is per-row
            // work, and the Album built below takes no path.
            if (isConvertPath) {
                path = MediaFileUtils.getFilePath(uri, context)
            }
            val title = data.getString(data.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
            val size = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.SIZE))
            var width = 0
            var height = 0
            // Width and height default to 0 when unreadable and are passed only to Album.
            try {
                width = data.getInt(data.getColumnIndex(MediaStore.MediaColumns.WIDTH))
                height = data.getInt(data.getColumnIndex(MediaStore.MediaColumns.HEIGHT))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return if (dataType == 1) {
                Album(
                    id = id,
                    bucketId = bucketId,
                    title = title,
                    mimeType = mimeType,
                    uri = uri,
                    size = size,
                    duration = duration,
                    width = width,
                    height = height,
                )
            } else {
                // Each Media row with a non-negative album id triggers a separate content query
                // for the art path.
                val albumCoverPath = getAlbumArtPath(albumId)
                return Media(
                    id = id,
                    bucketId = bucketId,
                    title = title,
                    mimeType = mimeType,
                    path = path,
                    uri = uri,
                    size = size,
                    duration = duration,
                    albumId = albumId,
                    albumCoverPath = albumCoverPath,
                    artist = artist,
                )
            }
        }

        @SuppressLint("Recycle")
        fun getAlbumArtPath(albumId: Long): String?{
            // Negative ids skip the query, including the -1 default for non-audio rows.
            if (albumId < 0) return null
            val cr = AppContextHolder.appContext.contentResolver

            val albumArtPath = arrayOf(MediaStore.Audio.Albums.ALBUM_ART)

            val cur: Cursor? = cr.query(
                Uri.parse("content://media/external/audio/albums/$albumId"),
                albumArtPath, null, null, null)

            var path: String? = null
            cur?.let {
                    // Reads only the first column of the first row. The path is kept only if a
                    // file exists there, so a stale entry gives null.
                    if (it.count > 0 && it.columnCount > 0) {
                        it.moveToNext()
                        path = cur.getString(0)
                    }
                    it.close()
                    val pathFile = if (path != null) File(path ?: return null) else null
                    path = if (pathFile?.exists() == true) {
                        path
                    } else {
                        null
                    }
            }
            return path
        }

        fun cursorToAlbum(type: Int, data: Cursor,context: Context?): Album {
            // The cast holds because dataType 1 makes buildItem return an Album, and the 0 passed
            // by cursorToMedia makes it return a Media.
            return buildItem(type, data,1,false,context) as Album
        }

        fun cursorToMedia(type: Int, data: Cursor,context: Context?): Media {
            return buildItem(type, data,0,true,context) as Media
        }

        @Suppress("unused")
        fun mediaToAlbum(item: Media): Album {
            // Width and height are not carried over, so they take whatever defaults Album has.
            return Album(
                id = item.id,
                bucketId = item.bucketId,
                title = item.title,
                mimeType = item.mimeType,
                uri = item.uri,
                size = item.size,
                duration = item.duration,
            )
        }
    }

    /**
     * mime-type过滤
     */
    private var mimeTypes: MutableSet<MimeType>? = null

    fun setSuffixes(vararg format: String) {
        suffixes.clear()
        suffixes.addAll(format)
        // initLoader creates a loader only if none exists under DEFAULT_LOADER_ID; an existing
        // loader is kept and its query is not rebuilt.
        loaderManager?.initLoader(DEFAULT_LOADER_ID, null, this)
    }

    fun destroy() {
        loaderManager?.destroyLoader(DEFAULT_LOADER_ID)
    }

    private fun buildSelection(duration: Int? = null): String {
        val builder = StringBuilder()
        // Rows with size 0 are always excluded, and every later clause is joined to this one with
        // " and ".
        builder.append(MediaColumns.SIZE)
        builder.append(">")
        builder.append(0)

        val mimeTypeStr = StringBuilder()
        // Each name is followed by "','" and the last three characters are cut off. For example,
        // names image/jpeg and image/png become mime_type in ('image/jpeg','image/png'). An empty
        // or null set adds no clause.
        mimeTypes?.forEach {
            mimeTypeStr.append(it.mMimeTypeName)
            mimeTypeStr.append("'").append(",").append("'")
        }
        if (mimeTypeStr.isNotEmpty()) {
            mimeTypeStr.delete(mimeTypeStr.length - 3, mimeTypeStr.length)
            builder.append(" and ")
            builder.append(MediaColumns.MIME_TYPE)
            builder.append(" in ('$mimeTypeStr')")
        }


        val condition = StringBuilder()
        // Every branch writes a clause. It is wrapped in parentheses so the "or" of the mixed case
        // stays inside it, giving (media_type = image or media_type = video) and not binding
        // loosely with the size clause.
        when (mediaType) {
            TYPE_AUDIO -> {
                condition.append(FileColumns.MEDIA_TYPE)
                condition.append(" = ")
                condition.append(FileColumns.MEDIA_TYPE_AUDIO)
            }
            TYPE_VIDEO -> {
                condition.append(FileColumns.MEDIA_TYPE)
                condition.append(" = ")
                condition.append(FileColumns.MEDIA_TYPE_VIDEO)
            }
            TYPE_IMAGE -> {
                condition.append(FileColumns.MEDIA_TYPE)
                condition.append(" = ")
                condition.append(FileColumns.MEDIA_TYPE_IMAGE)
            }
            else -> {
                /**
                 * 图片和视频
                 */
                condition.append(FileColumns.MEDIA_TYPE)
                condition.append(" = ")
                condition.append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)

                condition.append(" or ")

                condition.append(FileColumns.MEDIA_TYPE)
                condition.append(" = ")
                condition.append(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)

            }
        }
        if (condition.isNotEmpty()) {
            builder.append(" and ")
            builder.append("($condition)")
        }

        /**
         * if bucket-id is not blank and not "-1" (all media), filter by bucket
         */
        if (this.bucketId?.isNotNullOrBlank() == true && this.bucketId != "-1") {
            builder.append(" and ")
            builder.append(" bucket_id = ")
            builder.append(this.bucketId)
        }

        // A minimum duration is added only when it is positive and only for audio or video.
        // onCreateLoader passes MediaConfig.delayMs for audio and 0 otherwise, so video gets no
        // minimum; a delayMs of 30000 appends duration>=30000.
        if (null != duration) {
            if (duration > 0) {
                when (mediaType) {
                    TYPE_AUDIO,TYPE_VIDEO -> {
                        builder.append(" and ")
                        builder.append(FileColumns.DURATION)
                        builder.append(">=")
                        builder.append("$duration")
                    }
                    else -> {}

                }
            }
        }
        return builder.toString()
    }

    @Deprecated("旧版音乐媒体库专用")
    private fun buildLegacySelection(): String {
        val condition = StringBuilder()
        if (condition.length > 1) {
            condition.deleteCharAt(condition.length - 1)
        }

        val selection = StringBuilder()
        val mimeTypeFilter: Boolean? = null
        if (mimeTypeFilter == true) {
            selection.append(MediaColumns.MIME_TYPE)
            selection.append(" in ")
            selection.append("(")
            selection.append(condition)
            selection.append(")")
            selection.append(" and ")
        }

        when (mediaType) {
            TYPE_VIDEO,TYPE_AUDIO -> {
                selection.append(MediaStore.MediaColumns.DURATION)
                selection.append(">=${MediaConfig.delayMs}")
            }
            else -> {}
        }
        return selection.toString()
    }

    fun setMimeTypeFilter(mimeTypeSet :Set<MimeType>? = null) {
        // A null argument empties an existing set, which removes the mime clause from the next
        // selection.
        mimeTypes?.clear()
        if (null != mimeTypeSet) {
            if (null == mimeTypes) {
                mimeTypes = mutableSetOf()
            }
            mimeTypes?.addAll(mimeTypeSet)
        }
        loaderManager?.restartLoader(DEFAULT_LOADER_ID, null, this)
    }

    fun restart() {
        // onCreateLoader ignores args, so Bundle.EMPTY behaves like null here.
        loaderManager?.restartLoader(DEFAULT_LOADER_ID, Bundle.EMPTY, this)
    }

    private val loaderManager : LoaderManager?
        get() {
            // The fragment's LoaderManager wins when both owners are given, which ties the loader
            // to the fragment's lifecycle.
            var aManager : LoaderManager ?=fragment?.let { LoaderManager.getInstance(it) }
            if (null == aManager) {
                aManager = activity?.let { LoaderManager.getInstance(it) }
            }
            return aManager
        }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val collection: Uri
        val sortOrder: String?
        var duration = 0
        when (mediaType) {
            TYPE_IMAGE -> {
                collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                sortOrder = SORT_ORDER
            }
            TYPE_VIDEO -> {
                collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                sortOrder = SORT_ORDER
            }
            TYPE_AUDIO -> {
                collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                duration = MediaConfig.delayMs
                // Audio is sorted by display name and is the only type given a minimum duration.
                sortOrder = "_display_name"
            }
            else -> {
                collection = MediaStore.Files.getContentUri("external")
                sortOrder = SORT_ORDER
            }
        }

        // The query always targets the external Files collection with a null projection, and
        // mediaType narrows rows only through the selection. context!! throws if neither owner is
        // set.
        val uri: Uri = MediaStore.Files.getContentUri("external")
        return CursorLoader(context!!,uri,null,buildSelection(duration),null,sortOrder)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (DEFAULT_LOADER_ID != loader.id) {
            return
        }
        // The raw cursor reaches cursorListener before dispatchMediaList moves its position
        // through every row.
        cursorListener?.invoke(data)
        LogUtils.logInfo("photo count:${data?.count}")
        dispatchMediaList(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        loadResetListener?.invoke()
    }

    /**
     * 将查询结果转换为媒体列表并回调
     */
    private fun dispatchMediaList(data: Cursor?) {

        // Without a list listener no rows are converted, so path lookups and album-art queries are
        // skipped.
        if (null == mediaListListener) {
            return
        }

        val musicData = mutableListOf<Media>()
        // A null or empty cursor still delivers an empty list, never null.
        if (null == data || data.count<=0) {
            this.mediaListListener?.invoke(musicData)
            return
        }

        // moveToFirst followed by moveToNext visits each row exactly once, starting from the first
        // row wherever the cursor was left.
        data.moveToFirst()
        addMatchingMedia(data, musicData)
        while (data.moveToNext()) {
        addMatchingMedia(data, musicData)
    }
        this.mediaListListener?.invoke(musicData)

    }

    private fun addMatchingMedia(
        data: Cursor,
        musicData: MutableList<Media>
    ) {
        // The path is resolved inside cursorToMedia for each row before the suffix test runs.
        val item = cursorToMedia(mediaType, data, activity)
        val path = item.path
        // With no suffixes set, every row is kept.
        if (suffixes.isEmpty()) {
            musicData.add(item)
            return
        }
        // The suffix match ignores case, and rows without a path are dropped; for example, suffix
        // mp3 keeps /music/Song.MP3.
        val matchesSuffix = suffixes.any {
            null != path && path.endsWith(it, true)
        }
        if (matchesSuffix) {
            musicData.add(item)
        }
    }
}
