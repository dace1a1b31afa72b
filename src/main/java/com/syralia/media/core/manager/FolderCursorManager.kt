/*
 * Queries MediaStore Files for media buckets and turns the rows into a folder list headed by a
 * synthetic ALL row. buildSelection builds the WHERE text from size, MIME set, media type and an
 * optional minimum duration. Below Android Q it also appends a GROUP BY on bucket_id, so the
 * provider returns one row per bucket with a COUNT(*) column. From Q on, the base projection
 * returns one row per file, and loadInBackground counts and dedupes buckets itself. Both branches
 * return a MergeCursor whose first row is ALL, holding the total count and a cover item, followed
 * by the per-bucket rows.
 */
package com.syralia.media.core.manager

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.loader.content.CursorLoader
import com.syralia.media.core.bean.MimeType

/**
 * Loads the media folders (buckets), with an extra "ALL" row in front.
 */
class FolderCursorManager(context: Context, type: Int, formatSet: Set<MimeType>? = null) :
    CursorLoader(
        context, EXTERNAL_URI, getProjection(), buildSelection(type, formatSet), null, SORT_ORDER
    ) {

    companion object QueryHelper {

        /**
         * This bucket id is given to the synthetic ALL row so callers can tell it apart from real
         * buckets.
         */
        const val ALL_BUCKET_ID = "-1"
        private const val ALL_NAME = "ALL"

        /**
         * The legacy COUNT(*) alias and the count column of every returned row share this name.
         */
        const val COUNT_COLUMN = "count"
        /**
         * Newest first, so on Q and later the first row seen for each bucket is its newest item,
         * and that item becomes the bucket's cover.
         */
        private const val SORT_ORDER = MediaStore.MediaColumns.DATE_TAKEN + " DESC"
        private val EXTERNAL_URI: Uri = MediaStore.Files.getContentUri("external")
        /**
         * Every row the loader returns has this shape in both branches: the five base columns plus
         * count.
         */
        private val PROJECTION_LEGACY = arrayOf(
            MediaStore.Files.FileColumns._ID,
            "bucket_id",
            "bucket_display_name",
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            COUNT_COLUMN
        )
        /**
         * Used below Q together with the GROUP BY suffix; the alias makes the aggregate readable
         * under COUNT_COLUMN.
         */
        private val PROJECTION_COUNT = arrayOf(
            MediaStore.Files.FileColumns._ID,
            "bucket_id",
            "bucket_display_name",
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            "COUNT(*) AS $COUNT_COLUMN"
        )
        private val PROJECTION_BASE = arrayOf(
            MediaStore.Files.FileColumns._ID,
            "bucket_id",
            "bucket_display_name",
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE
        )

        /**
         * This tests the same SDK level as buildSelection, so the projection with COUNT(*) is only
         * used when GROUP BY is appended.
         */
        private fun getProjection(): Array<String> {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) PROJECTION_BASE else PROJECTION_COUNT
        }

        /**
         * type 0 selects audio, 1 video, 2 image, and any other value image or video; the
         * constructor never passes duration.
         */
        fun buildSelection(type: Int, formatSet: Set<MimeType>?, duration: Int? = null): String? {
            var boolean = false
            val selection = StringBuilder()
            selection.append(MediaStore.Files.FileColumns.SIZE).append(">0")
            val mimeType = StringBuilder()
            // Each MIME gets a trailing quote, comma and quote: for {image/jpeg, image/png},
            // dropping the last three characters leaves image/jpeg','image/png, which becomes in
            // ('image/jpeg','image/png').
            formatSet?.forEach { item ->
                mimeType.append(item.mMimeTypeName).append("'").append(",").append("'")
            }
            if (mimeType.isNotEmpty()) {
                mimeType.delete(mimeType.length - 3, mimeType.length)
                selection.append(" and ").append(MediaStore.Files.FileColumns.MIME_TYPE)
                    .append(" in (" + "'$mimeType" + "')")
            }
            val mediaType = StringBuilder()
            when (type) {
                0 -> {
                    mediaType.append(MediaStore.Files.FileColumns.MEDIA_TYPE)
                        .append(" = ")
                        .append(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)
                }
                1 -> {
                    mediaType.append(MediaStore.Files.FileColumns.MEDIA_TYPE)
                        .append(" = ")
                        .append(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                }
                2 -> {
                    mediaType.append(MediaStore.Files.FileColumns.MEDIA_TYPE)
                        .append(" = ")
                        .append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
                }

                else -> {
                    mediaType.append(MediaStore.Files.FileColumns.MEDIA_TYPE)
                        .append(" = ")
                        .append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
                        .append(" or ")
                        .append(MediaStore.Files.FileColumns.MEDIA_TYPE)
                        .append(" = ")
                        .append(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                }
            }

            // Every branch of the when appends, so this always runs, and the parentheses keep the
            // default branch's or from binding with the earlier and terms.
            if (mediaType.isNotEmpty()) {
                selection.append(" and " + "(" + "$mediaType" + ")")
            }

            //添加最短时长限制
            if (duration != null && duration > 0 && (type == 0 || type == 1)) {
                selection.append(" and ")
                selection.append(MediaStore.MediaColumns.DURATION)
                selection.append(">=" + duration)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                boolean = true
            }
            // The appended ') GROUP BY (bucket_id' is balanced by the parentheses the provider
            // places around the selection.
            if (!boolean) {
                selection.append(") GROUP BY (bucket_id")
            }
            return selection.toString()
        }
    }

    override fun loadInBackground(): Cursor? {
        val result = super.loadInBackground()
        val allAlbum = MatrixCursor(PROJECTION_LEGACY)
        val mutableCursor: Cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // First pass on Q and later: count the rows for each bucket id across the whole
            // result.
            val countMap = HashMap<Long, Long>()

            result?.apply {
                while (moveToNext()) {
                    val bucketId = getLong(getColumnIndex("bucket_id"))
                    var count = countMap[bucketId]
                    if (count == null) {
                        count = 0L
                    }
                    countMap[bucketId] = ++count
                }
            }

            val mergedCursor = MatrixCursor(PROJECTION_LEGACY)
            var path: String? = ""
            var mime = ""
            var id = -1L
            var sum = 0
            // moveToFirst rewinds the cursor, since the counting pass left it past the end.
            if (result?.moveToFirst() == true) {
                val set = hashSetOf<Long>()
                do {
                    val bucketIdColumn = result.getColumnIndex("bucket_id")
                    val bucketId = result.getLong(bucketIdColumn)
                    // The set keeps only the first, and therefore newest, row for each bucket.
                    if (!set.contains(bucketId)) {
                        val ominId = result.getLong(result.getColumnIndex(MediaStore.Files.FileColumns._ID))
                        val minAlbumName =
                            result.getString(result.getColumnIndex("bucket_display_name"))
                        val minAlbumImage = result.getString(result.getColumnIndex("_data"))
                        val minAlbumMime = result.getString(result.getColumnIndex("mime_type"))
                        // The !! holds because the counting pass saw every bucket id that this
                        // pass can meet.
                        val bucketCount = countMap[bucketId]!!
                        // mime is empty until the first bucket is added, so the ALL row takes the
                        // first bucket's cover item.
                        if (TextUtils.isEmpty(mime)) {
                            path = minAlbumImage
                            mime = minAlbumMime
                            id = ominId;
                        }
                        mergedCursor.addRow(
                            arrayOf(
                                ominId.toString(),
                                bucketId.toString(),
                                minAlbumName,
                                minAlbumImage,
                                minAlbumMime,
                                bucketCount.toString()
                            )
                        )
                        set.add(bucketId)
                        // Summing the per-bucket counts gives the number of rows in result.
                        sum += bucketCount.toInt()
                    }
                } while (result.moveToNext())
            }

            // With no rows, the ALL row keeps id -1, an empty path and mime, and a count of 0.
            allAlbum.addRow(
                arrayOf(
                    id.toString(), ALL_BUCKET_ID, ALL_NAME, path, mime, sum.toString()
                )
            )

            // The provider cursor carries the observer the loader registered for reloads, so it
            // is closed together with the returned cursor.
            object : MergeCursor(arrayOf(allAlbum, mergedCursor)) {
                override fun close() {
                    super.close()
                    result?.close()
                }
            }
        } else {
            // Below Q each row is already a bucket carrying its count, so the ALL total is the sum
            // of those counts.
            var count = 0
            var mime = ""
            var path: String? = ""
            var id = -1L
            result?.apply {
                while (moveToNext()) {
                    count += getInt(getColumnIndex(COUNT_COLUMN))
                }
                // moveToFirst rewinds after the summing loop, so the ALL cover comes from the
                // first, newest row.
                if (moveToFirst()) {
                    path = getString(getColumnIndex("_data"))
                    mime = getString(getColumnIndex("mime_type"))
                    id = getLong(getColumnIndex("_id"))
                }
            }
            allAlbum.addRow(
                arrayOf(
                    id.toString(), ALL_BUCKET_ID, ALL_NAME, path, mime, count.toString()
                )
            )
            // Here the provider cursor is merged directly, and its columns match allAlbum because
            // the COUNT(*) alias is named count.
            MergeCursor(arrayOf(allAlbum, result))
        }
        return mutableCursor
    }

}
