/*
 * Parcelable UI copy of a core Folder that also tracks how many of its files are selected.
 * Conversion goes both ways through toFolder and the companion's toAlbumFolder overloads, and
 * selectCount is never passed across in either direction.
 */
package com.syralia.media.ui.bean

import android.os.Parcelable
import com.syralia.media.core.bean.Folder
import kotlinx.parcelize.Parcelize

@Parcelize
data class AlbumFolder(

        /** 媒体文件目录ID */
        var id: String? = "0",

        /** 目录名称 */
        var name: String? = null,

        /** 封面文件路径 */
        var coverPath: String? = null,

        /** 目录下文件数量 */
        var count: Long? = null,

        /** 已选中的文件数量 */
        var selectCount: Long? = 0

) : Parcelable {

        /**
         * Builds a Folder from the four shared fields; selectCount is left behind.
         */
        fun toFolder(): Folder {
                return Folder(id = id, name = name, coverPath = coverPath, count = count)
        }

        companion object {

                fun toAlbumFolder(folders: List<Folder>?): List<AlbumFolder> {
                    val folderList = ArrayList<AlbumFolder>()
                    // Null or empty input gives a fresh empty list, never null.
                    if (folders.isNullOrEmpty()) {
                        return folderList
                    }

                    folders.forEach {
                        folderList.add(toAlbumFolder(it))
                    }

                    return folderList
                }

                /**
                 * selectCount takes its default of 0 here.
                 */
                fun toAlbumFolder(folder: Folder): AlbumFolder {
                    return AlbumFolder(
                            id = folder.id,
                            name = folder.name,
                            coverPath = folder.coverPath,
                            count = folder.count
                    )
                }
        }
}
