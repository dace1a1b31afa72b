/*
 * Room entity table row with an id that Room auto-assigns when inserted as 0, plus nullable
 * reference, text fields and integer state.
 */
package com.syralia.media.core.db.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class Filter(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var sourceId: Long? = null,
    var classId: Long? = null,
    var name: String? = null,
    var path: String? = null,
    var srcUrl: String? = null,
    var thumbnailUrl: String? = null,
    var state: Int = 0,
) {
    /**
     * Room skips this constructor; callers get id 0, so inserting it lets Room generate the key.
     */
    @Ignore
    constructor() : this(0)
}
