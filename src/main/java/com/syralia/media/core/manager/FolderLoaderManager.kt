/*
 * Loads media folders through the activity's LoaderManager, using a FolderCursorManager built from
 * the current type and mime-type set as the loader. Raw cursors go to loadFinishedListener and
 * resets go to loadResetListener. Callers turn single rows into Folder objects with fromCursor.
 * Because type and mimeTypes are read only in onCreateLoader, changing them needs restart or
 * setMimeTypeFilter; load does not apply them when the loader already exists.
 */
package com.syralia.media.core.manager

import android.annotation.SuppressLint
import android.content.ContentUris
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.syralia.media.core.bean.Folder
import com.syralia.media.core.bean.MimeType
import com.syralia.utils.LogUtils

/**
 * 类功能描述: 文件夹加载
 */
class FolderLoaderManager(private val owner : AppCompatActivity) : LoaderManager.LoaderCallbacks<Cursor> {

    companion object {
        /**
         * load, restart, setMimeTypeFilter and destroy all use this one id, so they all act on the
         * same loader within this activity.
         */
        private const val LOADER_ID = 2
        /**
         * 根据[data]构造[Folder]对象
         */
        @SuppressLint("Range")
        fun fromCursor(data :Cursor)  : Folder {
            val fid = data.getString(data.getColumnIndex(MediaStore.MediaColumns._ID))
            val bucketId = data.getString(data.getColumnIndex("${MediaStore.MediaColumns.BUCKET_ID}"))
            val path = data.getString(data.getColumnIndex("${MediaStore.MediaColumns.DATA}"))
            val bucketName = data.getString(data.getColumnIndex("${MediaStore.MediaColumns.BUCKET_DISPLAY_NAME}"))
            // Reads a column named count, so the cursor must supply it alongside the MediaStore
            // columns above.
            val count = data.getLong(data.getColumnIndex("count"))
            val mimeType = data.getString(data.getColumnIndex("${MediaStore.MediaColumns.MIME_TYPE}"))
            
            // An id of "-1" gives a null uri. Otherwise the mime type picks the collection: id
            // "42" with "video/mp4" gives the external video uri ending in 42, and a type that is
            // neither image nor video falls back to the external Files uri.
            val uri =  if ("-1" != fid) {
                when {
                    mimeType.startsWith("image/") -> ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                          fid.toLong()
                    )
                    mimeType.startsWith("video/") -> ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                          fid.toLong()
                    )
                    else -> {
                        ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"),  fid.toLong())
                    }
                }
            } else {
                null
            }

            // The row's _ID becomes id, its bucket id becomes fid, and its data path becomes the
            // cover path.
            return Folder(
                id = fid,
                name = bucketName,
                fid = bucketId,
                coverPath = path,
                count = count,
                uri = uri
            )
        }

    }

    private var mimeTypes: MutableSet<MimeType>? = null

    /**
     * 加载器
     */
    var loadFinishedListener: ((Cursor?) -> Unit)? = null
    var loadResetListener: (() -> Unit)? = null

    /**
     * 类别 也是对加载结果的筛选
     */
    var type = 2

    /**
     * 销毁
     */
    fun destroy() {
        LoaderManager.getInstance(owner).destroyLoader(LOADER_ID)
    }

    /**
     * 加载文件夹
     */
    fun load() {
        // initLoader keeps a loader already registered under LOADER_ID, so a changed type is not
        // applied here; restart does that.
        LoaderManager.getInstance(owner).initLoader(LOADER_ID, null, this)
    }

    /**
     * 设置mime-type过滤，注意使用该方法后如果需要改变筛选条件
     * 需要再次传入[mimeTypeSet]
     */
    fun setMimeTypeFilter(mimeTypeSet :Set<MimeType>? = null) {
        // A null argument empties an existing set but does not null it. The first non-null
        // argument creates the set.
        mimeTypes?.clear()
        if (null != mimeTypeSet) {
            if (null == this.mimeTypes) {
                this.mimeTypes = mutableSetOf()
            }
            this.mimeTypes?.addAll(mimeTypeSet)
        }
        // restartLoader replaces an existing loader with LOADER_ID, so a new filter or type takes
        // effect at once.
        LoaderManager.getInstance(owner).restartLoader(LOADER_ID,null,this)
    }

    /**
     * 重新加载
     */
    fun restart() {
        // onCreateLoader ignores its args, so Bundle.EMPTY here behaves the same as the null
        // passed by setMimeTypeFilter.
        LoaderManager.getInstance(owner).restartLoader(LOADER_ID,Bundle.EMPTY,this)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // Callbacks for any other loader id are ignored.
        if (LOADER_ID != loader.id) {
            return
        }

        loadFinishedListener?.invoke(data)
        LogUtils.logInfo("folder count:${data?.count}")
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return FolderCursorManager(owner , type , mimeTypes)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        loadResetListener?.invoke()
    }
}
