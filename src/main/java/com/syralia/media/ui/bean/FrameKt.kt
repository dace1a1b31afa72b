/*
 * Converts the UI Frame bean to and from the FrameDB, Effect and Filter entities through
 * positional constructor calls. Going to an entity, a null dataBaseId becomes 0L.
 */
@file:JvmName("FrameKt")

package com.syralia.media.ui.bean

import com.syralia.media.core.db.entity.Effect
import com.syralia.media.core.db.entity.Filter
import com.syralia.media.core.db.entity.FrameDB

fun Frame.toFrameDB(): FrameDB {
    return FrameDB(dataBaseId ?: 0L, id, classId, name, path, srcUrl, thumbnailUrl, state)
}

/**
 * Coming back, the entity id goes into dataBaseId and sourceId into id, and the entity kind fixes
 * the type. The selected, effectType and effectFilterType fields fall back to their defaults.
 */
fun FrameDB.toFrame(): Frame {
    return Frame(sourceId, name, thumbnailUrl, srcUrl, classId, path, id, Frame.TYPE_FRAME, state)
}

fun Effect.toFrame(): Frame {
    return Frame(sourceId, name, thumbnailUrl, srcUrl, classId, path, id, Frame.TYPE_EFFECTS, state)
}

fun Frame.toEffect(): Effect {
    return Effect(dataBaseId ?: 0L, id, classId, name, path, srcUrl, thumbnailUrl, state)
}

fun Frame.toFilter(): Filter {
    return Filter(dataBaseId ?: 0L, id, classId, name, path, srcUrl, thumbnailUrl, state)
}

fun Filter.toFrame(): Frame {

    return Frame(sourceId, name, thumbnailUrl, srcUrl, classId, path, id, Frame.TYPE_FILTER, state)
}
